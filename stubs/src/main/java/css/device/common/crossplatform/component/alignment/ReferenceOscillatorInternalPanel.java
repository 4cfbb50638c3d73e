package css.device.common.crossplatform.component.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.screens.component.ChangeObserver;
import css.device.common.screens.component.ServicePanel;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Stand-in for the host's reference oscillator alignment tab; the procedure belongs to the host,
 * so this is a titled panel with a note.
 */
public class ReferenceOscillatorInternalPanel extends ServicePanel implements ChangeObserver<DeviceMode> {

    private static final long serialVersionUID = 1L;

    public ReferenceOscillatorInternalPanel() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Reference Oscillator Alignment"));
        add(new JLabel("The reference oscillator alignment procedure is provided by the host application."), BorderLayout.NORTH);
    }

    @Override
    public void updateValue(final DeviceMode mode) {
    }

    @Override
    public void init() {
    }

    @Override
    public void decode(final FspRealTimeDataObject object) {
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.emptySet();
    }
}
