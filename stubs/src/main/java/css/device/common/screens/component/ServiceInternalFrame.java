package css.device.common.screens.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.service.session.Session;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.util.EngineUtilities;

/**
 * Stand-in for the host's service frame: an internal frame on the host desktop that initialises
 * every service panel inside when shown, feeds them each real-time frame while shown, runs their
 * closing listeners when closing (inner panels before their container), and shows the status
 * message of the control under the mouse.
 */
public class ServiceInternalFrame<T extends ServicePanel> extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    private final JLabel statusLine = new JLabel(" ");
    private final Consumer<FspRealTimeDataObject<?>> receiver = frame -> getServicePanels().forEach(p -> p.decode(frame));
    private boolean statusLineBound;

    public ServiceInternalFrame(final T content, final String title) {
        super(title, true, true, true, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
        getContentPane().add(statusLine, BorderLayout.SOUTH);
        addInternalFrameListener(new InternalFrameAdapter() {

            @Override
            public void internalFrameClosing(final InternalFrameEvent e) {
                // Inner panels first, so that their last requests go while their container's
                // session is open.
                final List<ServicePanel> panels = getServicePanels();
                Collections.reverse(panels);
                panels.forEach(panel -> panel.getFrameClosingListener().actionPerformed());
            }
        });
        final InternalFrameListener frameListener = getFrameListener();
        if (frameListener != null) {
            addInternalFrameListener(frameListener);
        }
    }

    protected InternalFrameListener getFrameListener() {
        return null;
    }

    @Override
    public void setVisible(final boolean visible) {
        final boolean showing = visible && !isVisible();
        if (visible && getParent() == null) {
            EngineUtilities.getMainApplicationWindow().getDesktop().add(this);
        }
        super.setVisible(visible);
        if (showing) {
            bindStatusLine();
            Session.getInstance().addReceiver(receiver);
            getServicePanels().forEach(ServicePanel::init);
        } else if (!visible) {
            Session.getInstance().removeReceiver(receiver);
        }
    }

    private void bindStatusLine() {
        if (statusLineBound) {
            return;
        }
        statusLineBound = true;
        for (ServicePanel panel : getServicePanels()) {
            for (ServicePanel.StatusBarComponent item : panel.getStatusBarComponents()) {
                item.getComponent().addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseEntered(final MouseEvent e) {
                        statusLine.setText(item.getMessage());
                    }

                    @Override
                    public void mouseExited(final MouseEvent e) {
                        statusLine.setText(" ");
                    }
                });
            }
        }
    }

    private List<ServicePanel> getServicePanels() {
        final List<ServicePanel> panels = new ArrayList<>();
        collect(getContentPane(), panels);
        return panels;
    }

    private static void collect(final Container container, final List<ServicePanel> panels) {
        for (Component child : container.getComponents()) {
            if (child instanceof ServicePanel) {
                panels.add((ServicePanel) child);
            }
            if (child instanceof Container) {
                collect((Container) child, panels);
            }
        }
    }
}
