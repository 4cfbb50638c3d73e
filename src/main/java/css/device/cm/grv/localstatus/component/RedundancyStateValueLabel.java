/*
 * Label that shows the redundancy state. It starts with, and is reset by init to, the
 * NOT_AVAILABLE text. On each real-time frame it reads the REDUNDANCY_STATE bytes, maps the first
 * byte through RedundancyState.findByCode and shows that state's text.
 */
package css.device.cm.grv.localstatus.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.grv.localstatus.status.RedundancyState;
import css.device.common.crossplatform.component.ServiceValueLabel;

public class RedundancyStateValueLabel extends ServiceValueLabel {

  private static final long serialVersionUID = 7013071140746424999L;
  
  private static final CssLogger LOG = CssLogger.getCssLogger(RedundancyStateValueLabel.class);
  
  public RedundancyStateValueLabel() {
    super(RedundancyState.NOT_AVAILABLE.toString());
  }

  public RedundancyStateValueLabel(String toolTipText) {
    super(RedundancyState.NOT_AVAILABLE.toString(), toolTipText);
  }

  @Override
  public void init() {
    setValue(RedundancyState.NOT_AVAILABLE.toString());
  }

  @Override
  public void decode(FspRealTimeDataObject realTimeData) {
    try {
      final byte[] raw = (byte[]) realTimeData.getValue(StatusCommand.REDUNDANCY_STATE.getName());
      // Only the first byte of the value is used; any further bytes are ignored.
      setValue(RedundancyState.findByCode(raw[0]).toString());
    } catch (NotFoundException e) {
      // A frame without the redundancy value is logged at debug level and leaves the shown state
      // unchanged.
      LOG.debug("Could not find desired parameters in data: " + realTimeData.toString());
    }
  }

}
