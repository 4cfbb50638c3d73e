package pnm.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the host's screen frame: an internal frame that can be locked while the screen waits
 * for the device; a locked frame shows a wait cursor and its glass pane takes the mouse input.
 */
public class UIInternalFrame extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    public UIInternalFrame(final String title) {
        super(title, true, true, true, true);
        final JPanel glass = new JPanel();
        glass.setOpaque(false);
        final MouseAdapter swallow = new MouseAdapter() {
        };
        glass.addMouseListener(swallow);
        glass.addMouseMotionListener(swallow);
        glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setGlassPane(glass);
    }

    public void lockWindow() {
        getGlassPane().setVisible(true);
    }

    public void unlockWindow() {
        getGlassPane().setVisible(false);
    }

    public boolean isLocked() {
        return getGlassPane().isVisible();
    }
}
