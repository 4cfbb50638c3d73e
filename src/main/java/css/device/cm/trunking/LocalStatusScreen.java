/*
 * Opens the Local Status window as an internal frame each time the operation is selected, building
 * the frame on the Swing event thread wherever the call comes from. The frame wraps a new
 * LocalStatusContent and gets a closing listener that hides the frame, disposes it and clears the
 * stored reference, so the field holds a frame only while one is open.
 */
package css.device.cm.trunking;

import css.device.cm.trunking.localstatus.LocalStatusContent;
import css.device.common.screens.component.ServiceInternalFrame;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.util.OperationHandlerIfc;

public class LocalStatusScreen implements OperationHandlerIfc
{

    /**
     * Set by init and cleared to null on close; each new selection overwrites it with a fresh
     * frame.
     */
    private ServiceInternalFrame<LocalStatusContent> frame;

    @Override
    public void operationSelected(final String operationLabel, final Object arg)
    {
        // Swing components must be created on the event dispatch thread, so calls from other
        // threads are queued rather than run directly.
        if (SwingUtilities.isEventDispatchThread())
            init();
        else
            SwingUtilities.invokeLater(this::init);
    }

    private void init()
    {
        // Create the ServiceInternalFrame Panel.
        frame = new ServiceInternalFrame<LocalStatusContent>(new LocalStatusContent(), "Local Status Screen")
        {
            private static final long serialVersionUID = 5397391454083042463L;

            @Override
            protected InternalFrameListener getFrameListener()
            {
                return new InternalFrameAdapter()
                {
                    @Override
                    public void internalFrameClosing(final InternalFrameEvent e)
                    {
                        JInternalFrame jFrame = e.getInternalFrame();
                        jFrame.setVisible(false);
                        jFrame.dispose();
                        // Clearing the field drops the reference to the disposed frame.
                        LocalStatusScreen.this.frame = null;
                    }
                };
            }
        };

        // The frame is placed at the top-left corner, 750 pixels wide by 866 high.
        frame.setBounds(0, 0, 750, 866);
        frame.setVisible(true);
    }
}
