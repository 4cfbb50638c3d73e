package css.device.common.crossplatform.component.alignment;

import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.ModePanel;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.service.session.Operation;
import css.device.common.service.session.Task;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host's alignment mode panel: the mode panel of the alignment session; the
 * screen gives the start task.
 */
public abstract class AlignmentModePanel extends ModePanel {

    private static final long serialVersionUID = 1L;

    private static final String SERVICEABLE_MODE_NOTE = "Note: When the alignment is completed, return the station to Normal Mode.";
    private static final String NOT_SERVICEABLE_MODE_NOTE = "Note: The station must be set to Service Mode to perform the alignment procedures.";

    @Override
    public String getDefaultModeNote() {
        return NOT_SERVICEABLE_MODE_NOTE;
    }

    @Override
    public String getModeNote(final DeviceMode mode) {
        return mode.isServiceable() ? SERVICEABLE_MODE_NOTE : NOT_SERVICEABLE_MODE_NOTE;
    }

    @Override
    public Set<Operation> getOperations() {
        return new HashSet<>(EnumSet.allOf(AlignmentOperation.class));
    }

    @Override
    public Integer getStopSessionKey() {
        return AlignmentOperation.STOP_SESSION.getKey();
    }

    @Override
    public boolean isModeOperable(final DeviceMode mode) {
        return mode != DeviceMode.CONFIGURATION && mode != DeviceMode.INITIAILIZATION && mode != DeviceMode.NA;
    }

    @Override
    public Task getAdditionalTask() {
        return null;
    }
}
