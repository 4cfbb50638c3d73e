/*
 * Base panel for local status screens that opens a two-way real time session when init runs and
 * ends that session when the frame closes. Subclasses choose which operations the session carries
 * through getLocalStatusOperations. The start task sends three command configurations. Error codes
 * arriving in received data can show an error popup and request that the frame close. decode does
 * nothing, and the status bar gets no components.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.common.fsp.StatusOperation;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.screens.component.FrameClosingListener;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.Operation;
import css.device.common.service.session.SessionException;
import css.device.common.service.session.Task;

import java.util.Collections;
import java.util.Set;

/**
 * Panel used as base for modules related to local status tables.
 */
public abstract class LocalStatusServicePanel extends ServicePanel {
  
  private static final long serialVersionUID = -354712119608777460L;
  private static final CssLogger LOG = CssLogger.getCssLogger(LocalStatusServicePanel.class);
  
  @Override
  public void init() {
    // Called with the result of the session start; any nonzero status shows an error popup and
    // asks the frame to close.
    Task startRtsTask = Task.of((status, info) -> {
      if (status != 0) {
        LOG.warn("Real Time Status Session Error");
        new ErrorPopup().display(-262182);
        getFrameRequestClosingListener().actionPerformed();
      }
    }, 2002, AlignmentCommandConfiguration.PROTOCOL_CONNECTION_TYPE.generate((byte) 0),
        AlignmentCommandConfiguration.TRANSMISSION_TYPE.generate((byte) 0),
        StatusCommand.CRITICAL_MESSAGE_SUPPORT.generate((byte) 1));
    try {
      // Called for each data item received in the session.
      getSession().startTwoWayCommunication(data -> {
        if (data == null) {
          LOG.error("Data is null");
          return;
        }
        switch (data.getError()) {
        case 0:
          break;
        // The popup shows the same code that was received, and then the frame is asked to close.
        case -262160:
          new ErrorPopup().display(-262160);
          getFrameRequestClosingListener().actionPerformed();
          break;
        case -262184:
          LOG.info("Device is being reset");
          break;
        // Every other error code is ignored without logging.
        default:
          break;
        }
      }, getLocalStatusOperations(), startRtsTask);
    } catch (SessionException e) {
      // Only logged: the panel stays open but receives no data.
      LOG.warn("Cannot establish two way communication.", e);
    }
  }
  
  protected abstract Set<Operation> getLocalStatusOperations();
  
  @Override
  public void decode(final FspRealTimeDataObject object) {
  }
  
  @Override
  public Set<StatusBarComponent> getStatusBarComponents() {
    return Collections.emptySet();
  }
  
  @Override
  public FrameClosingListener getFrameClosingListener() {
    // Ends the session with a task keyed by the stop-comparator operation; a nonzero status is
    // only logged.
    return () -> {
      getSession().terminateTwoWayCommunication(
          Task.of((status, info) -> {
            if (status != 0) {
              LOG.warn("Error " + status + " occurred while trying to close session");
            }
          }, StatusOperation.STOP_COMPARATOR_RTS_SESSION.getKey()));
    };
  }
  
}
