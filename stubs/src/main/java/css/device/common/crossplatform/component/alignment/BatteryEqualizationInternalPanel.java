package css.device.common.crossplatform.component.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.screens.component.ServicePanel;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Stand-in for the host's battery equalization tab; the procedure belongs to the host, so this is
 * a titled panel with a note.
 */
public class BatteryEqualizationInternalPanel extends ServicePanel {

    private static final long serialVersionUID = 1L;

    public BatteryEqualizationInternalPanel() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Battery Equalization"));
        add(new JLabel("The battery equalization procedure is provided by the host application."), BorderLayout.NORTH);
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
