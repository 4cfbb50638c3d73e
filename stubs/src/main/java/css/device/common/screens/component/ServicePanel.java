package css.device.common.screens.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.service.session.Session;

import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Stand-in for the host's service panel: a panel that a service frame initialises when shown,
 * feeds every real-time frame and tells when it closes.
 */
public abstract class ServicePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public abstract void init();

    public abstract void decode(FspRealTimeDataObject object);

    public abstract Set<StatusBarComponent> getStatusBarComponents();

    public FrameClosingListener getFrameClosingListener() {
        return () -> {
        };
    }

    /**
     * Asks the frame that holds this panel to close.
     */
    public FrameClosingListener getFrameRequestClosingListener() {
        return () -> {
            final JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
            if (frame != null) {
                frame.doDefaultCloseAction();
            }
        };
    }

    public Session getSession() {
        return Session.getInstance();
    }

    /**
     * Sets up a component the host's way and hands the same component back.
     */
    public static class ComponentWrapper<T extends JComponent> {

        private final T component;

        public ComponentWrapper(final T component) {
            this.component = component;
        }

        public ComponentWrapper<T> setToolTipCode(final String toolTipCode) {
            component.setToolTipText(toolTipCode);
            return this;
        }

        public ComponentWrapper<T> setBorder(final Border border) {
            component.setBorder(border);
            return this;
        }

        public T build() {
            return component;
        }
    }

    /**
     * A component and the message the frame's status line shows while the mouse is over it.
     */
    public static class StatusBarComponent {

        private final JComponent component;
        private final String message;

        public StatusBarComponent(final JComponent component, final String message) {
            this.component = component;
            this.message = message;
        }

        public JComponent getComponent() {
            return component;
        }

        public String getMessage() {
            return message;
        }
    }
}
