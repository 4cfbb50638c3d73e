/*
 * Shows a single test-and-measurement internal frame that holds a mode panel with a Test Pattern
 * tab. The frame is built on the first selection and reused afterwards, because closing it only
 * hides it. While the frame is shown, the Alignment and Local Status menu items are disabled, and
 * closing the frame enables them again.
 */
package css.device.cm.grv;

import css.device.cm.grv.measurement.TestAndMeasurementModePanel;
import css.device.cm.grv.measurement.TestPatternPanel;
import css.device.common.crossplatform.component.mode.ModePanel;
import css.device.common.screens.component.ServiceInternalFrame;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;

/**
 * This internal frame screen transmits the GRV test patterns.
 */
public class TestAndMeasurementScreen implements OperationHandlerIfc {

	private static final String TEST_PATTERN_TAB_LABEL = "Test Pattern";

	private String name = "Test and Measurement Screen";

	private JInternalFrame frame;

	private void init() {
		// The close listener hides the frame but never clears this field, so every later selection
		// reuses the same panels and whatever state they hold.
		if (frame == null) {
			final ModePanel modePanel = new TestAndMeasurementModePanel();
			final TestPatternPanel testPatternPanel = new TestPatternPanel();
			modePanel.add(TEST_PATTERN_TAB_LABEL, testPatternPanel);
			// The test pattern panel is registered as an observer of the mode panel, so it
			// receives the mode panel's changes.
			modePanel.registerObserver(testPatternPanel);
			frame = new ServiceInternalFrame<ModePanel>(modePanel, name) {

				private static final long serialVersionUID = -2745161097384426470L;

				@Override
				protected InternalFrameListener getFrameListener() {
					return new InternalFrameAdapter() {
						@Override
						public void internalFrameClosing(InternalFrameEvent event) {
							event.getInternalFrame().setVisible(false);
							// These names must match the ones passed to disableMenuItem in init,
							// or the items would stay disabled after the frame closes.
							EngineUtilities.getMainApplicationWindow().enableMenuItem("Alignment_Screen");
							EngineUtilities.getMainApplicationWindow().enableMenuItem("Local_Status_Screen");
						}
					};
				}
			};

			frame.setBounds(0, 0, 715, 400);
		}

		// As with the Alignment screen, the comparator holds one session at a time, so the
		// Alignment and Local Status screens stay unavailable while this screen is shown.
		EngineUtilities.getMainApplicationWindow().disableMenuItem("Alignment_Screen");
		EngineUtilities.getMainApplicationWindow().disableMenuItem("Local_Status_Screen");
		frame.setVisible(true);
	}

	@Override
	public void operationSelected(String name, Object argument) {
		// init creates and shows Swing components, so it runs at once when already on the event
		// dispatch thread and is queued with invokeLater from any other thread.
		if (SwingUtilities.isEventDispatchThread())
			init();
		else
			SwingUtilities.invokeLater(() -> init());
	}
}
