package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.component.localstatus.state.ComparatorState;
import css.device.cm.common.fsp.StatusCommand;
import css.device.common.crossplatform.component.ServiceValueLabel;

/**
 * Label used to display the state of a comparator. When decoding a new
 * real time data on comparator state using decode(FspRealTimeDataObject object)
 * method, appropriate state will be set as the label value.
 */
public class ComparatorStateValueLabel extends ServiceValueLabel {

  private static final long serialVersionUID = 3473547894415191039L;
  private static final CssLogger LOG = CssLogger.getCssLogger(ComparatorStateValueLabel.class);

  /**
   * public constructor
   */
  public ComparatorStateValueLabel() {
    // Shown until the first comparator state arrives.
    super(ComparatorState.NOT_AVAILABLE.toString());
  }

  /**
   * public constructor
   */
  public ComparatorStateValueLabel(final String name) {
    super(ComparatorState.NOT_AVAILABLE.toString(), name);
  }

  @Override
  public void init() {
    // Resets to not available so the label does not show a value from an earlier session.
    setValue(ComparatorState.NOT_AVAILABLE.toString());
  }

  @Override
  public void decode(final FspRealTimeDataObject object) {
    try {
      // Only the first byte of the pattern transmission parameter is read as the comparator state
      // code; if it cannot be found, the label keeps its last value.
      setValue(ComparatorState.findByCode(
          ((byte[]) object.getValue(StatusCommand.V52_AND_1031HZ_PATTERN_TRANSMISSION.getName()))[0])
              .toString());
    } catch (NotFoundException e) {
      LOG.debug("Could not find desired parameters in data: " + object.toString());
    }
  }

}
