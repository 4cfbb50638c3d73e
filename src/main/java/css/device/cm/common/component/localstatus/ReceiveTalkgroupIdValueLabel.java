/*
 * Label that shows the receive talkgroup id from real-time data, starting with and resetting to
 * the not-available text.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.component.localstatus.state.TalkgroupId;
import css.device.cm.common.fsp.StatusCommand;
import css.device.common.crossplatform.component.ServiceValueLabel;

public class ReceiveTalkgroupIdValueLabel extends ServiceValueLabel {

	private static final long serialVersionUID = -1038992814707094130L;
	private final static CssLogger LOG = CssLogger.getCssLogger(ReceiveTalkgroupIdValueLabel.class);

	public ReceiveTalkgroupIdValueLabel() {
		super(TalkgroupId.NOT_AVAILABLE.toString());
	}

	public ReceiveTalkgroupIdValueLabel(String labelText) {
		super(TalkgroupId.NOT_AVAILABLE.toString(), labelText);
	}

	@Override
	public void init() {
		this.setValue(TalkgroupId.NOT_AVAILABLE.toString());
	}

	/**
	 * The parameter is only checked for presence, and the shown text is formatted by TalkgroupId
	 * from the whole data payload. If the parameter is null or the lookup throws
	 * NotFoundException, the label keeps its current text and the miss is logged at debug level.
	 */
	@Override
	public void decode(FspRealTimeDataObject data) {
		try {
			if (data.getValue(StatusCommand.RECEIVE_TALKGROUP_ID.getName()) != null) {
				this.setValue(TalkgroupId.getLabelText(data.getData()));
			}
		} catch (NotFoundException e) {
			LOG.debug("Could not find desired parameters in data: " + data.toString());
		}
	}
}
