/*
 * Builds an internal frame once, with three tabs for battery equalization, reference oscillator
 * and console wireline alignment, and shows it whenever the operation is selected. The mode panel
 * holds the tabs and supplies a start-session task, and three components are registered with it as
 * observers. While the frame is open, two other menu items are disabled. Closing only hides the
 * frame and re-enables those items, so the same frame and its state are reused on the next
 * selection.
 */
package css.device.cm.grv;

import css.core.util.CssLogger;
import css.device.cm.grv.alignment.TxWirelineComponent;
import css.device.common.crossplatform.component.alignment.AlignmentModePanel;
import css.device.common.crossplatform.component.alignment.BatteryEqualizationInternalPanel;
import css.device.common.crossplatform.component.alignment.ReferenceOscillatorInternalPanel;
import css.device.common.crossplatform.component.alignment.RxWirelineComponent;
import css.device.common.crossplatform.component.alignment.WirelineSaveInternalPanel;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.ModePanel;
import css.device.common.screens.component.ServiceInternalFrame;
import css.device.common.service.session.Task;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;

/**
 * This internal frame screen supports various GRV specific alignment procedures, such as battery equalization, reference oscillator,
 * RX and TX wireline alignments.
 */
public class AlignmentScreen implements OperationHandlerIfc {

	private static final String BATTERY_EQUALIZATION_TAB_LABEL = "Battery Equalization";

	private static final String REFERENCE_OSCILLATOR_ALIGNMENT_TAB_LABEL = "Reference Oscillator Alignment";

	private static final String WIRELINE_ALIGNMENT_TAB_LABEL = "Console Wireline Alignment";

	private static final String RX_WIRELINE_BORDER_LABEL = "Rx (Output) Wireline Level Line 2 (1 kHz)";

	private static final String AUDIO_OUT_LEVEL_LABEL = "Console Audio Out Level";

	private String name = "Alignment Screen";

	private static final CssLogger LOG = CssLogger.getCssLogger(AlignmentScreen.class);

	/**
	 * Created lazily on the first init and then kept, since the close handler only hides it.
	 */
	private JInternalFrame frame;

	private void init() {
		// Construction happens only while the field is null. Later calls skip straight to
		// disabling the menu items and showing the existing frame.
		if (frame == null) {
			final ModePanel modePanel = new AlignmentModePanel() {
				private static final long serialVersionUID = -3165439027424313781L;

				@Override
				public Task getStartTask() {
					// The task sends the start-session key with protocol connection type and
					// transmission type parameters, both generated from byte 0. A nonzero return
					// code is only logged as a warning.
					return Task.of((returnCode, result) -> {
						if (returnCode != 0) {
							AlignmentScreen.LOG.warn("Real Time Status Session Error");
						}
					}, AlignmentOperation.START_SESSION.getKey(),
						AlignmentCommandConfiguration.PROTOCOL_CONNECTION_TYPE.generate((byte) 0),
						AlignmentCommandConfiguration.TRANSMISSION_TYPE.generate((byte) 0));
				}
			};

			final BatteryEqualizationInternalPanel batteryEqualizationPanel = new BatteryEqualizationInternalPanel();
			final ReferenceOscillatorInternalPanel referenceOscillatorPanel = new ReferenceOscillatorInternalPanel();
			final WirelineSaveInternalPanel wirelineSavePanel = new WirelineSaveInternalPanel() {
				private static final long serialVersionUID = -5210554659650623055L;
			};

			// The Rx component is customised only through its border title and value label.
			final RxWirelineComponent<Void> rxWirelineComponent = new RxWirelineComponent<Void>() {
				private static final long serialVersionUID = 474268548229574641L;

				@Override
				protected String getBorderTitle() {
					return RX_WIRELINE_BORDER_LABEL;
				}

				@Override
				protected String getRxValueLabel() {
					return AUDIO_OUT_LEVEL_LABEL;
				}
			};
			final TxWirelineComponent<?> txWirelineComponent = new TxWirelineComponent<>();
			// Both wireline components sit on the save panel, which becomes the third tab.
			wirelineSavePanel.add(rxWirelineComponent);
			wirelineSavePanel.add(txWirelineComponent);

			modePanel.add(BATTERY_EQUALIZATION_TAB_LABEL, batteryEqualizationPanel);
			modePanel.add(REFERENCE_OSCILLATOR_ALIGNMENT_TAB_LABEL, referenceOscillatorPanel);
			modePanel.add(WIRELINE_ALIGNMENT_TAB_LABEL, wirelineSavePanel);

			// Only the reference oscillator panel and the two wireline components are registered
			// as observers. The battery equalization tab is not.
			modePanel.registerObserver(referenceOscillatorPanel);
			modePanel.registerObserver(rxWirelineComponent);
			modePanel.registerObserver(txWirelineComponent);
			frame = new ServiceInternalFrame<ModePanel>(modePanel, name) {

				private static final long serialVersionUID = 3517832736397315287L;

				@Override
				protected InternalFrameListener getFrameListener() {
					return new InternalFrameAdapter() {
						@Override
						public void internalFrameClosing(InternalFrameEvent event) {
							// Hides without disposing, and the field keeps the frame, so reopening
							// shows the same instance. The two menu items disabled in init are
							// re-enabled here, and the names must match those used there.
							event.getInternalFrame().setVisible(false);
							EngineUtilities.getMainApplicationWindow().enableMenuItem("Test_And_Measurement_Screen");
							EngineUtilities.getMainApplicationWindow().enableMenuItem("Local_Status_Screen");
						}
					};
				}
			};

			// Bounds are set only at creation, so a reopened frame keeps the position and size it
			// last had.
			frame.setBounds(0, 0, 715, 565);
		}

		// These items are disabled on every open, mirroring the re-enable in the close handler.
		EngineUtilities.getMainApplicationWindow().disableMenuItem("Test_And_Measurement_Screen");
		EngineUtilities.getMainApplicationWindow().disableMenuItem("Local_Status_Screen");
		frame.setVisible(true);
	}

	@Override
	public void operationSelected(String name, Object argument) {
		// init creates and shows Swing components, so it runs on the event dispatch thread, either
		// directly or queued. The name and argument are unused.
		if (SwingUtilities.isEventDispatchThread())
			init();
		else
			SwingUtilities.invokeLater(() -> init());
	}
}
