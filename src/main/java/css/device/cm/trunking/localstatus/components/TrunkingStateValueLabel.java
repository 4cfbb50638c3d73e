/*
 * Shows the trunking state taken from the first byte of the TRUNKING_STATE parameter in a
 * real-time status frame, using the TrunkingState text for that byte. Before any data arrives, and
 * after init, it shows the not-available text. If the parameter is absent, decode logs at debug
 * level and leaves the last value shown.
 */
package css.device.cm.trunking.localstatus.components;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.trunking.localstatus.status.TrunkingState;
import css.device.common.crossplatform.component.ServiceValueLabel;

/**
 * This label uses the command TRUNKING_STATE.
 * 
 * @see StatusCommand#TRUNKING_STATE
 */
public class TrunkingStateValueLabel extends ServiceValueLabel
{
    private static final long serialVersionUID = -6056080457313010599L;

    private static final CssLogger LOG = CssLogger.getCssLogger(TrunkingStateValueLabel.class);

    public TrunkingStateValueLabel(String key)
    {
        super(TrunkingState.NOT_AVAILABLE.toString(), key);
    }

    @Override
    public void init()
    {
        setValue(TrunkingState.NOT_AVAILABLE.toString());
    }

    /**
     * The decode will decode byte corresponding with parameter TRUNKING_STATE and
     * display the string representation from the Trunking enumeration.
     */
    @Override
    public void decode(FspRealTimeDataObject data)
    {
        try
        {
            byte[] bytes = (byte[]) data.getValue(StatusCommand.TRUNKING_STATE.getName());
            // Only byte 0 is read, so the array must hold at least one byte.
            TrunkingState trunkingState = TrunkingState.findByCode(bytes[0]);
            setValue(trunkingState.toString());
        }
        catch(NotFoundException e)
        {
            LOG.debug("Could not find desired parameters in data: " + data.toString()); //$NON-NLS-1$
        }
    }
}
