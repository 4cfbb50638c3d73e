/*
 * Opens the local status content in an internal frame when its operation is selected, doing the
 * Swing work on the event dispatch thread. A main method shows the same content in a plain window
 * instead. operationSelected routes to init, which wraps a new LocalStatusContent in a
 * ServiceInternalFrame whose close handler hides and disposes the frame and then clears the field.
 */
package css.device.cm.conv;

import css.device.cm.conv.localstatus.LocalStatusContent;
import css.device.common.screens.component.ServiceInternalFrame;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.util.OperationHandlerIfc;

public class LocalStatusScreen implements OperationHandlerIfc {

	private String screenName = "Local Status Screen";
	private JInternalFrame frame;
	private JFrame testFrame;

	/**
	 * Builds a fresh frame and content on every call without checking the existing field. It
	 * creates Swing components, so it must run on the event dispatch thread.
	 */
	private void init() {

		frame = new ServiceInternalFrame<LocalStatusContent>(new LocalStatusContent(), screenName) {

			private static final long serialVersionUID = -1082286609739428711L;

			@Override
			protected InternalFrameListener getFrameListener() {
				return new InternalFrameAdapter() {

					@Override
					public void internalFrameClosing(final InternalFrameEvent ife) {
						final JInternalFrame internalFrame = ife.getInternalFrame();
						internalFrame.setVisible(false);
						internalFrame.dispose();
						// Clearing the field drops the screen's reference to the closed frame.
						LocalStatusScreen.this.frame = null;
					}
				};
			}
		};
		// Places the frame at the desktop origin with a 730 by 866 pixel size.
		frame.setBounds(0, 0, 730, 866);
		frame.setVisible(true);
	}

	/**
	 * OperationHandlerIfc method.
	 */
	@Override
	public void operationSelected(String name, Object argument) {
		// Calls init directly when already on the event thread, otherwise queues it there. The
		// name and argument are ignored.
		if (SwingUtilities.isEventDispatchThread()) {
			init();
		} else {
			SwingUtilities.invokeLater(this::init);
		}
	}

	/**
	 * Standalone launch puts the content into a scrolling JFrame that exits the JVM on close.
	 * Packing and showing are queued onto the event thread.
	 */
	public static void main(String[] args) {
		LocalStatusScreen localStatusScreen = new LocalStatusScreen();
		LocalStatusContent localStatusContent = new LocalStatusContent();
		localStatusScreen.testFrame = new JFrame();
		localStatusScreen.testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		localStatusScreen.testFrame.getContentPane().add(new JScrollPane(localStatusContent), BorderLayout.CENTER);
		SwingUtilities.invokeLater(() -> {
			localStatusScreen.testFrame.pack();
			localStatusScreen.testFrame.setVisible(true);
		});
	}
}
