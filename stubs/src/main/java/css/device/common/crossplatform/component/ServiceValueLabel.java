package css.device.common.crossplatform.component;

import css.device.common.screens.component.ServicePanel;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

/**
 * Stand-in for the host's value label: a service panel showing one value.
 */
public abstract class ServiceValueLabel extends ServicePanel {

    private static final long serialVersionUID = 1L;

    private final JLabel label;

    public ServiceValueLabel(final String value) {
        this(value, null);
    }

    public ServiceValueLabel(final String value, final String toolTipCode) {
        setLayout(new BorderLayout());
        label = new JLabel(value);
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                BorderFactory.createEmptyBorder(1, 3, 1, 2)));
        add(label, BorderLayout.CENTER);
        label.setToolTipText(toolTipCode);
        setToolTipText(toolTipCode);
    }

    public void setValue(final String value) {
        label.setText(value);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.emptySet();
    }
}
