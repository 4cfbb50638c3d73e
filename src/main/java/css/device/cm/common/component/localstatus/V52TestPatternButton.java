package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.common.component.localstatus.state.ComparatorState;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.common.fsp.StatusOperation;
import css.device.common.crossplatform.component.StartStopServiceButton;
import css.device.common.service.session.Command;
import css.device.common.service.session.Task;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The V.52 Test Pattern button starts disabled and is enabled or disabled depending on the comparator state
 * received from the real time updates. If starting or stopping the pattern fails the button notifies it with a popup.
 * When the pattern is active the button issues the stop pattern operation, and after a successful stop
 * it issues the start pattern operation again.
 */
public class V52TestPatternButton extends StartStopServiceButton {

    private static final long serialVersionUID = -8761193200556653052L;

    private static final CssLogger LOG = CssLogger.getCssLogger(V52TestPatternButton.class);

    private static final String START_V52_TEST_BUTTON_LABEL = "Start V.52 Test Pattern";
    private static final String STOP_V52_TEST_BUTTON_LABEL = "Stop V.52 Test Pattern";
    private static final String START_V52_TEST_BUTTON_TOOLTIP = "Starts the V.52 Test Pattern transmission.";
    private static final String STOP_V52_TEST_BUTTON_TOOLTIP = "Stops the V.52 Test Pattern transmission.";
    private static final String V52TEST_BUTTON_STATUS_MSG = "Click the button to initiate/terminate the V.52 pattern transmission.";

    public V52TestPatternButton() {
        super(START_V52_TEST_BUTTON_LABEL, STOP_V52_TEST_BUTTON_LABEL);
        setToolTipText(START_V52_TEST_BUTTON_TOOLTIP, Action.START);
        setToolTipText(STOP_V52_TEST_BUTTON_TOOLTIP, Action.STOP);
        setStatusMessage(V52TEST_BUTTON_STATUS_MSG);
        setEnabled(false);

        addActionListener(this::startV52TestPattern, Action.START);
        addActionListener(this::stopV52TestPattern, Action.STOP);
    }

    /**
     * Sends the start V.52 pattern action using the configured accessor so it can be perfomed.
     * The send operation is triggered disabling the button until the response callback is received.
     *
     * @param event the action event that triggered this method to be called.
     */
    private void startV52TestPattern(ActionEvent event) {
        // The button is disabled while the start request is pending, and the callback enables it
        // again.
        setEnabled(false);
        getSession().send(Task.of(this::handleStartV52TestPatternCallback,
                                  StatusOperation.V52_TEST_PATTERN_START.getKey(),
                                  StatusCommand.INITIALIZE_V52_PROCESS.generate(null)));
    }

    /**
     * Installed as a callback to the start send operation.
     * Enables the button for the next action and manages the successful and dennied results of the operation.
     *
     * @param errorCode the result code of the operation, an error caused it to receive an error code different from 0.
     * @param result    the accessor to the results of the operation.
     */
    private void handleStartV52TestPatternCallback(final int errorCode, final List<Command<?>> result) {
        setEnabled(true);
        // A zero error code is not enough. The returned v52TestPattern value must also not be 0
        // (INACTIVE) before the button switches to Stop.
        if (errorCode != 0 || PatternStatus.findByCode(StatusCommand.INITIALIZE_V52_PROCESS.findValue(result)) == PatternStatus.INACTIVE) {
            LOG.info("Start V.52 pattern transmission action returned error code: " + errorCode);
            new ErrorPopup().display(-393419);
        } else {
            //change action
            setActiveAction(Action.STOP);
        }
    }

    /**
     * Sends the stop V.52 pattern action using the configured accessor so it can be perfomed.
     * The send operation is triggered disabling the button until the response callback is received.
     *
     * @param event the action event that triggered this method to be called.
     */
    private void stopV52TestPattern(ActionEvent event) {
        // This mirrors the start request. The same v52TestPattern command is sent under the stop
        // operation.
        setEnabled(false);
        getSession().send(Task.of(this::handleStopV52TestPatternCallback,
                                  StatusOperation.V52_TEST_PATTERN_STOP.getKey(),
                                  StatusCommand.INITIALIZE_V52_PROCESS.generate(null)));
    }

    /**
     * Installed as a callback to the stop send operation.
     * Enables the button for the next action and manages the successful and dennied results of the operation.
     *
     * @param errorCode the result code of the operation, an error caused it to receive an error code different from 0.
     * @param result    the accessor to the results of the operation.
     */
    private void handleStopV52TestPatternCallback(final int errorCode, final List<Command<?>> result) {
        // The button is enabled before the result is checked, so it is usable after both success
        // and failure.
        setEnabled(true);
        if (errorCode != 0) {
            LOG.info("Stop V.52 pattern transmission action returned error code: " + errorCode);
            new ErrorPopup().display(-393420);
        } else {
            // On failure the Stop action stays active, so the user can retry the stop.
            setActiveAction(Action.START);
        }
    }

    @Override
    public void init() {
        // The button stays disabled until the first comparator state arrives through decode.
        setEnabled(false);
    }

    /**
     * Enables or disables this component and sets its active action based on the comparator state
     * received from the real time updates. The state is read from the first byte of the received value.
     *
     * @param object the object that contains the operation and the data exchanged.
     */
    @Override
    public void decode(final FspRealTimeDataObject object) {
        try {
            // Only the first byte of the value is used, matching the 1-byte length of
            // rtsComparatorStateV52.
            final ComparatorState state = ComparatorState.findByCode(((byte[]) object.getValue(StatusCommand.V52_AND_1031HZ_PATTERN_TRANSMISSION.getName()))[0]);
            // In these two states the pattern is not running, so the only offered action is Start.
            if (EnumSet.of(ComparatorState.ENABLED,
                           ComparatorState.DISABLED).contains(state)) {
                setEnabled(true);
                setActiveAction(Action.START);
            } else if (EnumSet.of(ComparatorState.DISABLED_V52_ACTIVE,
                                  ComparatorState.OUTBOUND_TRAFFIC_DISABLED_V52_ACTIVE,
                                  ComparatorState.OUTBOUND_TRAFFIC_DISABLED_V52_INACTIVE).contains(state)) {
                // In these states the pattern may be running or traffic is disabled, so the
                // offered action is Stop.
                setEnabled(true);
                setActiveAction(Action.STOP);
            } else {
                //when no conditions match
                setEnabled(false);
                setActiveAction(Action.STOP);
            }
        } catch (NotFoundException e) {
            LOG.info("Could not find parameters for data " + object.toString());
        }
    }

    private enum PatternStatus {
        ACTIVE(1),
        INACTIVE(0);
        private int code;
        /**
         * This lookup table maps a device code to its constant. findByCode returns null for a code
         * with no entry.
         */
        static final Map<Integer, PatternStatus> codeToEnum = Arrays.stream(PatternStatus.values())
                                                                    .collect(Collectors.toMap(state -> state.code,
                                                                                              state -> state));

        PatternStatus(final int code) {
            this.code = code;
        }

        static PatternStatus findByCode(final Integer code) {
            return codeToEnum.get(code);
        }

    }
}
