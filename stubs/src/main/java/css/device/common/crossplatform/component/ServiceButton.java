package css.device.common.crossplatform.component;

import css.device.common.screens.component.ServicePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Set;

import javax.swing.JButton;

/**
 * Stand-in for the host's service button: a service panel holding one button.
 */
public abstract class ServiceButton extends ServicePanel {

    private static final long serialVersionUID = 1L;

    private final JButton button;
    private String statusMessage;

    public ServiceButton(final String label) {
        setLayout(new BorderLayout());
        button = new JButton(label);
        add(button, BorderLayout.CENTER);
    }

    public void addActionListener(final ActionListener listener) {
        button.addActionListener(listener);
    }

    public void setStatusMessage(final String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public void setToolTipText(final String text) {
        button.setToolTipText(text);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.singleton(new StatusBarComponent(button, statusMessage));
    }
}
