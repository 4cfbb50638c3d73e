package css.device.cm.grv;

import css.device.cm.grv.localstatus.LocalStatusTabbedPane;
import css.device.common.screens.component.ServiceInternalFrame;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.util.OperationHandlerIfc;

/**
 * Opens the GRV Local Status internal frame, with its Local Status and Decoder Message tabs, when
 * its operation is selected; a new frame and content are built on every selection.
 */
public class LocalStatusScreen implements OperationHandlerIfc {

	private String screenName = "Local Status Screen";
	private JInternalFrame frame;

	private void init() {

		// A new frame on every selection; selecting again while one is open leaves two frames, and
		// this field keeps only the newest.
		frame = new ServiceInternalFrame<LocalStatusTabbedPane>(new LocalStatusTabbedPane(), screenName) {

			private static final long serialVersionUID = 6410385294726129413L;

			@Override
			protected InternalFrameListener getFrameListener() {
				return new InternalFrameAdapter() {

					@Override
					public void internalFrameClosing(final InternalFrameEvent ife) {
						final JInternalFrame internalFrame = ife.getInternalFrame();
						internalFrame.setVisible(false);
						// Hidden, then disposed, so a closed frame is never shown again.
						internalFrame.dispose();
						// Cleared so this handler holds no disposed frame.
						LocalStatusScreen.this.frame = null;
					}
				};
			}
		};
		// Placed at the top-left of its desktop, 730 by 866 pixels.
		frame.setBounds(0, 0, 730, 866);
		frame.setVisible(true);
	}

	/**
	 * OperationHandlerIfc method.
	 */
	@Override
	public void operationSelected(String name, Object argument) {
		// Swing components must be created on the event dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) {
			init();
		} else {
			SwingUtilities.invokeLater(this::init);
		}
	}
}
