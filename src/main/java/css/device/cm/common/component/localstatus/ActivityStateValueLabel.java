package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.component.localstatus.state.ActivityState;
import css.device.cm.common.fsp.StatusCommand;
import css.device.common.crossplatform.component.ServiceValueLabel;

/**
 * Label used to display the activity state of a repeater. When decoding a new
 * real time data on repeater state using decode(FspRealTimeDataObject object)
 * method, appropriate state will be set as the label value.
 */
public class ActivityStateValueLabel extends ServiceValueLabel {

  private static final long serialVersionUID = -3410898390230026203L;
  private static final CssLogger LOG = CssLogger.getCssLogger(ActivityStateValueLabel.class);

  /**
   * public constructor
   */
  public ActivityStateValueLabel() {
    // Starts as not available until the first real time data is decoded.
    super(ActivityState.NOT_AVAILABLE.toString());
  }

  /**
   * public constructor
   */
  public ActivityStateValueLabel(final String name) {
    super(ActivityState.NOT_AVAILABLE.toString(), name);
  }

  @Override
  public void init() {
    // Resets to the not-available state so a stale value is not shown before new data arrives.
    setValue(ActivityState.NOT_AVAILABLE.toString());
  }

  @Override
  public void decode(final FspRealTimeDataObject object) {
    try {
      // Only the first byte of the activity state parameter is used as the state code; an unknown
      // code or missing parameter leaves the previous label value in place.
      setValue(ActivityState.findByCode(
          ((byte[]) object.getValue(StatusCommand.REPEATER_ACTIVITY_STATE.getName()))[0]).toString());
    } catch (NotFoundException e) {
      LOG.debug("Could not find desired parameters in data: " + object.toString());
    }
  }

}
