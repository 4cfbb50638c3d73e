package css.device.common.screens.component;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the host's tabbed pane of service panels.
 */
public class ServiceInternalMutableTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;
}
