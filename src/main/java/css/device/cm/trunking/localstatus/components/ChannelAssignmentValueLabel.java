/*
 * Shows the channel assignment from a real-time status frame as text. decode reads the
 * CHANNEL_ASSIGNMENT bytes: the first byte selects the assignment. For a TDMA voice channel, the
 * second byte selects a TDMA state that is appended after it. The label starts with the
 * not-available text and init resets it to that.
 */
package css.device.cm.trunking.localstatus.components;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.trunking.localstatus.status.ChannelAssignment;
import css.device.cm.trunking.localstatus.status.TDMAState;
import css.device.common.crossplatform.component.ServiceValueLabel;

public class ChannelAssignmentValueLabel extends ServiceValueLabel
{

    private static final long serialVersionUID = -7238804606332534913L;

    private static final CssLogger LOG = CssLogger.getCssLogger(ChannelAssignmentValueLabel.class);

    public ChannelAssignmentValueLabel(String valuename)
    {
        super(ChannelAssignment.NOT_AVAILABLE.toString(), valuename);
    }

    @Override
    public void init()
    {
        setValue(ChannelAssignment.NOT_AVAILABLE.toString());
    }

    @Override
    public void decode(FspRealTimeDataObject data)
    {
        try
        {
            // The array needs at least one byte, and a second one whenever the first byte is the
            // TDMA voice channel code.
            byte[] bytes = (byte[]) data.getValue(StatusCommand.CHANNEL_ASSIGNMENT.getName());
            ChannelAssignment channelAssignment = ChannelAssignment.findByCode(bytes[0]);
            if (channelAssignment == ChannelAssignment.TDMA_VOICE_CHANNEL)
            {
                // A known state shows "<assignment> <state>"; an undefined state code shows
                // not-available rather than the assignment alone.
                TDMAState tdmaState = TDMAState.findByCode(bytes[1]);
                if (tdmaState == null)
                    setValue(ChannelAssignment.NOT_AVAILABLE.toString()); // tdmaState is null for an undefined code
                else
                    setValue(channelAssignment.toString() + " " + tdmaState.toString());
            }
            else
                setValue(channelAssignment.toString());
        }
        catch(NotFoundException e)
        {
            // A missing parameter leaves the previous value on screen and is only logged at debug
            // level.
            LOG.debug("Could not find desired parameters in data: " + data.toString()); //$NON-NLS-1$
        }
    }
}
