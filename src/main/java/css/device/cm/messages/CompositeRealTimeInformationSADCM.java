package css.device.cm.messages;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.util.CssLogger;

import java.util.Vector;

/**
 * CompositeRealTimeInformationSADCM.
 * 
 * This real time message format can vary depending on the number of
 * subsites and aliases.
 * 
 *
 */
public class CompositeRealTimeInformationSADCM extends FspRealTimeDataObject<Byte> {
 
    /**
     * A package needs at least subsite number, link delay and alias length bytes before parsing
     * continues.
     */
    private static final int MINBYTESPERPACKAGE = 3;
    /**
     * An alias length of 255 means the alias is unchanged, so no name bytes follow.
     */
    public static final int NOUPDATETOSUBSITEALIAS = 0xFF;
    // Current read position in the message data.
    private transient int messagePosition = 0;
    private static final byte MESSAGE_OPCODE = 0x26;
    private static final int LINK_DELAY_UPPER_BOUND = 180;
    private transient Vector<CompositeRealTimeInformationData> compositeRealTimeInformation = null;

    
    private static final CssLogger LOG = CssLogger.getCssLogger(CompositeRealTimeInformationSADCM.class);
    
    /**
     * @return the translation data
     */
    @Deprecated
    public static Object[] getTranslationInfo()
    {
        return new Object[]{3018, new Byte("0"),
                MESSAGE_OPCODE, null, null, null, null,
                CompositeRealTimeInformationSADCM.class};
    }

    /**
     * It will need to parse for the received data from the protocol.  
     */
    @Override
    public void setData(byte[] g_data) {
        super.setData(g_data);
        // Clearing both caches makes the next getter reparse the new data.
        data = null;
        compositeRealTimeInformation = null;
    }


    @Override
    protected Byte getDecodedMessage(Byte... data) {
        return null;
    }

    private void parseData() {
        compositeRealTimeInformation = new Vector<CompositeRealTimeInformationData>();
        messagePosition = 0;
        // Trailing bytes fewer than three are ignored without a warning.
        while(moreConfigurationData()) {
            
            CompositeRealTimeInformationData packet = new CompositeRealTimeInformationData();

            packet.subSiteNumber = getPacketSubsiteNumber();
            packet.linkDelay = getPacketLinkDelay();
            packet.aliasLength = getPacketAliasLength();
            packet.subsiteAliasName = null;
            if(NOUPDATETOSUBSITEALIAS != packet.aliasLength) {
                // If the declared alias runs past the end, the name stays null and the position
                // does not move, so the next package starts inside the alias bytes.
                packet.subsiteAliasName = getPacketSubsiteAlias(packet.aliasLength);
            }
                 
            compositeRealTimeInformation.add(packet);
        }
    }

    private Boolean moreConfigurationData() {
        return messagePosition + MINBYTESPERPACKAGE <= getFspData().length;
    }

    private int getPacketSubsiteNumber() {

        int result = 0;
        if(messagePosition + 1 <= getFspData().length) {
            //byte to int conversion
            result = 0xFF & getFspData()[messagePosition];
            messagePosition++;
        }else {
            
            LOG.warn("Malformed Packet");
        }

        return  result;
    }

    private int getPacketLinkDelay() {

        int result = 0;
        if(messagePosition + 1 <= getFspData().length) {
            //byte to int conversion
            result = 0xFF & getFspData()[messagePosition];
            if(result > LINK_DELAY_UPPER_BOUND) {

                // Values above 180 are only logged; the value is still returned.
                LOG.warn("Link Delay value out of bounds.");
            }
            messagePosition++;
        }else {
           
            LOG.warn("Malformed Packet");
        }

        return  result;
    }

    private int getPacketAliasLength() {

        int result = 0;
        if(messagePosition + 1 <= getFspData().length) {
            //byte to int conversion
            result = 0xFF & getFspData()[messagePosition];
            messagePosition++;
        }else {
      
            LOG.warn("Malformed Packet");
        }

        return  result;
    }

    private String getPacketSubsiteAlias(int length) {

        String result = null;
        
        if (NOUPDATETOSUBSITEALIAS != length) {
            if(messagePosition + length <= getFspData().length) {
                
                // Decodes with the platform default charset.
                result = new String(getFspData(), messagePosition, length);
                messagePosition += length;
            }
            else {
                
                LOG.warn("Malformed Packet");
            }
        }

        return  result;
    }

    public int getSubsitesNumber() {

        // Parsing is lazy and happens once per setData.
        if(null == compositeRealTimeInformation) parseData();
        return compositeRealTimeInformation.size();
    }

    public int getSubSiteNumber(int index) {

        if(null == compositeRealTimeInformation) parseData();
        // An index outside the parsed packages throws ArrayIndexOutOfBoundsException.
        return compositeRealTimeInformation.elementAt(index).subSiteNumber;
    }

    public int getLinkDelay(int index) {

        if(null == compositeRealTimeInformation) parseData();
        return compositeRealTimeInformation.elementAt(index).linkDelay;
    }

    public String getSubsiteAlias(int g_index) {

        if(null == compositeRealTimeInformation) parseData();
        return compositeRealTimeInformation.elementAt(g_index).subsiteAliasName;
    }

    /**
     * Returns the message data, cached on first access.
     */
    private byte[] getFspData() {
        if(data == null) {
            data = super.getData();
        }
        
        return data;
    }  

    private byte[] data;
    

    /**
     * Class for storing each package of information
     * 
     * It will have the following structure:
     * 
     * A package will be from the Subsite number to the alias name.
     * 
     * Example with the subsite alias name:
     * 
     * subsite number | link delay | alias length | alias name |
     * -------------------------------------------------------
     *       1        |      14    |        3     |     AAA    |
     * -------------------------------------------------------
     * 
     * Example without the subsite alias name:
     * 
     * subsite number | link delay | alias length | alias name |
     * -------------------------------------------------------
     *       1        |      14    |       255    |            |
     * -------------------------------------------------------
     * 
     */
    private static class CompositeRealTimeInformationData {

        public int subSiteNumber;
        public int linkDelay;
        public int aliasLength;
        public String subsiteAliasName;
    }
}
