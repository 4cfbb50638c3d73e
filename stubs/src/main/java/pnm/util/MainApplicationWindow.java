package pnm.util;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Stand-in for the host's main window: a desktop for the service frames and one menu whose items
 * are named by their operations and call their handlers.
 */
public class MainApplicationWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    private final JDesktopPane desktop = new JDesktopPane();
    private final JMenu menu = new JMenu("Service");
    private final Map<String, JMenuItem> items = new LinkedHashMap<>();

    public MainApplicationWindow(final String title) {
        super(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        final JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);
        getContentPane().add(desktop, BorderLayout.CENTER);
        setSize(1000, 900);
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    public JMenuItem addMenuItem(final String operation, final String label, final OperationHandlerIfc handler) {
        final JMenuItem item = new JMenuItem(label);
        item.setName(operation);
        item.addActionListener(e -> handler.operationSelected(operation, null));
        items.put(operation, item);
        menu.add(item);
        return item;
    }

    public JMenuItem getMenuItem(final String operation) {
        return items.get(operation);
    }

    public void enableMenuItem(final String operation) {
        setMenuItemEnabled(operation, true);
    }

    public void disableMenuItem(final String operation) {
        setMenuItemEnabled(operation, false);
    }

    private void setMenuItemEnabled(final String operation, final boolean enabled) {
        final JMenuItem item = items.get(operation);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }
}
