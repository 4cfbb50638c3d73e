/*
 * Decodes a real-time message whose payload is a run of three-byte subsite records. Record n
 * starts at byte n*3. Each per-index getter checks that record n is complete, then masks and
 * shifts one byte of it to pull out a field. Out-of-range indexes log a warning and return 0. The
 * payload is fetched once through getFspData and then reused. getSubsitesNumber reports how many
 * records there are, and getDecodedMessage wraps exactly one three-byte record in a
 * CompositeSubsiteState.
 */
package css.device.cm.messages;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.util.CssLogger;
import css.device.cm.common.component.localstatus.message.CompositeSubsiteState;

/**
 * 
 * CompositeRealTimeInformationSStateCM.
 * 
 *
 */
public class CompositeRealTimeInformationSStateCM extends FspRealTimeDataObject<CompositeSubsiteState> {
    private static final long serialVersionUID = 1L;
    private static final int BYTESPERSUBSITE = 3;
    private static final byte MESSAGE_OPCODE = 0x25;
    private static final CssLogger LOG = CssLogger.getCssLogger(CompositeRealTimeInformationSStateCM.class);
    private static final int EIGHT_BIT_MASK = 0xFF;
    private static final int FOUR_BIT_MASK = 0x0F;
    
    @Deprecated
    public static Object[] getTranslationInfo()
    {
        return new Object[]{3018, new Byte("0"),
                MESSAGE_OPCODE, null, null, null, null,
                CompositeRealTimeInformationSStateCM.class};
    }
    
    /**
     * Holds the payload after the first call to getFspData. It stays null until then.
     */
    private byte[] data;
    
    public int getSubSiteNumber(int index) {
    	
    	byte result = 0;
    	// Integer division counts only complete records. A 7-byte payload gives 7/3 = 2, so only
    	// index 0 or 1 is read, and the trailing byte is never touched.
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            result = getFspData()[index* BYTESPERSUBSITE];
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	// Masking turns the signed byte into 0..255. A stored 0xC8 returns 200 instead of -56.
    	return result & EIGHT_BIT_MASK;
    }
    
    public int getSubSiteState(int index) {
    	int result = 0;
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            // The byte is sign-extended to int before >>>, and the mask keeps only the top four
            // bits of the second byte. With 0xA5 the shift gives 0x0FFFFFFA, and & 0x0F leaves 10.
            result = (getFspData()[index* BYTESPERSUBSITE + 1] >>> 4) & FOUR_BIT_MASK;
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	return result;
    }
    
    public int getLvc0(int index) {
    	int result = 0;
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            // Bit 3 of the second byte, while getLvc1 reads bit 2. With 0xA5 (1010 0101) this
            // getter returns 0 and getLvc1 returns 1.
            result = (getFspData()[index*BYTESPERSUBSITE + 1] >>> 3) & 0x01;
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	return result;
    }
    
    public int getLvc1(int index) {
    	int result = 0;
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            result = (getFspData()[index*BYTESPERSUBSITE + 1] >>> 2) & 0x01;
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	return result;
    }
    
    public int getVoteDisable(int index) {
    	int result = 0;
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            // The third byte holds one flag per bit from 7 down to 3, read by this getter and the
            // four after it. Bit 7 still comes out as 0 or 1 despite sign extension, because of
            // the & 0x01. A byte of 0x80 gives 1 here and 0 for the others.
            result = (getFspData()[index*BYTESPERSUBSITE + 2] >>> 7) & 0x01;
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	return result;
    }
    
    public int getForceVote(int index) {
    	int result = 0;
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            result = (getFspData()[index*BYTESPERSUBSITE + 2] >>> 6) & 0x01;
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	return result;
    }
    
    public int getVotedSubsiteFdma(int index) {
    	int result = 0;
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            result = (getFspData()[index*BYTESPERSUBSITE + 2] >>> 5) & 0x01;
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	return result;
    }
    
    public int getVs0(int index) {
    	int result = 0;
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            result = (getFspData()[index*BYTESPERSUBSITE + 2] >>> 4) & 0x01;
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	return result;
    }
    
    public int getVs1(int index) {
    	int result = 0;
    	if(getFspData().length / BYTESPERSUBSITE > index && index >= 0) {
            result = (getFspData()[index*BYTESPERSUBSITE + 2] >>> 3) & 0x01;
    	}else {
    		
    		LOG.warn("Malformed Message");
    	}
    	return result;
    }
    
    public int getSubsitesNumber() {
    	
    	int length = getFspData().length;
    	int packages = length / BYTESPERSUBSITE;
    	
    	// A 9-byte payload gives 3 records. A 10-byte payload has remainder 1, and an empty one
    	// has no records, so both report 0. The per-index getters do not apply this remainder
    	// rule.
    	if(0 != length % BYTESPERSUBSITE || 0 == packages) {
    		LOG.warn("Malformed packet");
    		packages = 0;
    	}
    	return packages;
    }

    /**
     * Returns the message data, cached on first access.
     */
    private byte[] getFspData() {
        // Only the first call asks the superclass for the data. Later calls return the same array.
        if(data == null) {
            data = super.getData();
        }
        
        return data;
    }


	@Override
	protected CompositeSubsiteState getDecodedMessage(Byte... bytes) {
		// Only a slice of exactly one record length is decoded. Any other length returns null.
		if( bytes.length == BYTESPERSUBSITE){ 
			return new CompositeSubsiteState(bytes);
		}
		return null;
	}
}
