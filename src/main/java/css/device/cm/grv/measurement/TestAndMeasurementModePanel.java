/*
 * Adapts the generic ModePanel to the measurement session: it decides which device modes the panel
 * can run in, which note to show for a mode, which operations it uses, and which tasks open and
 * stop its session. The start task opens the session with two configuration commands. If the
 * comparator answers with the session-open error code, the callback shows an error popup and asks
 * the frame to close.
 */
package css.device.cm.grv.measurement;

import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.grv.fsp.CommonOperation;
import css.device.cm.grv.measurement.fsp.MeasurementCommandConfiguration;
import css.device.cm.grv.measurement.fsp.MeasurementOperation;
import css.device.common.crossplatform.component.mode.ModePanel;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.service.session.Command;
import css.device.common.service.session.Operation;
import css.device.common.service.session.Task;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TestAndMeasurementModePanel extends ModePanel {

	private static final long serialVersionUID = 9067329729270471085L;
	private static final CssLogger LOG = CssLogger.getCssLogger(TestAndMeasurementModePanel.class);
	private static final String SERVICEABLE_MODE_NOTE = "Note: When service and measurements are completed, return the station to Normal Mode.";
	private static final String NOT_SERVICEABLE_MODE_NOTE = "Note: The station must be set to Service Mode to transmit ASTRO and Analog  Test patterns";
	/**
	 * Only this error value from the start task leads to a popup and a frame close; any other
	 * nonzero error is just logged.
	 */
	private static final int SESSION_OPEN_ERROR_CODE = -262145;

	@Override
	public String getDefaultModeNote() {
		return NOT_SERVICEABLE_MODE_NOTE;
	}

	@Override
	public String getModeNote(DeviceMode mode) {
		// Serviceable modes get the note about returning to Normal Mode; every other mode gets the
		// same note as the default.
		return mode.isServiceable() ? SERVICEABLE_MODE_NOTE : NOT_SERVICEABLE_MODE_NOTE;
	}

	@Override
	public Set<Operation> getOperations() {
		// The enum set is copied into a HashSet typed by Operation so that a constant from the
		// other enum, CommonOperation, can be added to it.
		Set<Operation> operations = new HashSet<>(EnumSet.allOf(MeasurementOperation.class));
		operations.add(CommonOperation.COMPARATOR_MODE_GET);
		return operations;
	}

	@Override
	public Integer getStopSessionKey() {
		return MeasurementOperation.STOP_SESSION.getKey();
	}

	@Override
	public boolean isModeOperable(DeviceMode mode) {
		// Any other mode, null included, counts as operable, because each test is a plain
		// inequality.
		return mode != DeviceMode.CONFIGURATION && mode != DeviceMode.INITIAILIZATION && mode != DeviceMode.NA;
	}

	@Override
	public Task getStartTask() {
		// Both configuration commands are generated with the byte value 0, and
		// startSessionCallbackHandling receives the session's answer.
		return Task.of(this::startSessionCallbackHandling, MeasurementOperation.START_SESSION.getKey(),
							MeasurementCommandConfiguration.PROTOCOL_CONNECTION_TYPE.generate((byte) 0),
							MeasurementCommandConfiguration.TRANSMISSION_TYPE.generate((byte) 0));
	}
	
	/**
	 * An error of 0 needs no action here; a nonzero error is logged, and only the session-open
	 * code also ends the frame.
	 */
	private void startSessionCallbackHandling( int error, List<Command<?>> result ) {
		if ( error != 0 ) {
			LOG.warn( "Real Time Status Session Error" );
			if ( error == SESSION_OPEN_ERROR_CODE ) {
				LOG.warn( "Real Time session is already opened." );
				new ErrorPopup().display( "Cannot open Measurement session. The comparator can only have one session open." );
				getFrameRequestClosingListener().actionPerformed();
			}
		}
	}

	@Override
	public Task getAdditionalTask() {
		return null;
	}

}
