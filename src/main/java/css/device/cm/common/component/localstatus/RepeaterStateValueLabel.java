/*
 * Label that shows the repeater state decoded from real-time data, starting with and resetting to
 * the not-available state's text.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.component.localstatus.state.RepeaterState;
import css.device.cm.common.fsp.StatusCommand;
import css.device.common.crossplatform.component.ServiceValueLabel;

public class RepeaterStateValueLabel extends ServiceValueLabel {

	private static final long serialVersionUID = 2974152309023356075L;
	private final static CssLogger LOG = CssLogger.getCssLogger(RepeaterStateValueLabel.class);

	public RepeaterStateValueLabel() {
		super(RepeaterState.NOT_AVAILABLE.toString());
	}

	public RepeaterStateValueLabel(String labelText) {
		super(RepeaterState.NOT_AVAILABLE.toString(), labelText);
	}

	@Override
	public void init() {
		this.setValue(RepeaterState.NOT_AVAILABLE.toString());

	}

	/**
	 * A missing or empty state, like a NotFoundException, leaves the current text unchanged.
	 */
	@Override
	public void decode(FspRealTimeDataObject data) {
		try {
			// The parameter value is cast to a byte array; any other value type would throw
			// ClassCastException, which this catch does not handle.
			final byte[] state = ((byte[]) data.getValue(StatusCommand.REPEATER_STATE.getName()));
			if (state != null && state.length > 0) {
				// Only the first byte is read and findByCode maps it to the RepeaterState whose
				// text is shown; any further bytes are ignored.
				this.setValue(RepeaterState.findByCode(state[0]).toString());
			}
		} catch (NotFoundException e) {
			LOG.debug("Could not find desired parameters in data: " + data.toString());
		}
	}

}
