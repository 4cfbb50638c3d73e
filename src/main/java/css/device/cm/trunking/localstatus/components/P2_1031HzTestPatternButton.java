/*
 * Drives the Phase 2 1031 Hz test pattern through a two-state start/stop button. A click sends a
 * start or stop task through the session and disables the button until the matching handler
 * receives the result code. On success the handler flips the active action; on failure it logs and
 * shows an error popup. Separately, decode reads the comparator state from real-time data to set
 * both whether the button is enabled and which action it offers. The button starts disabled and
 * init disables it again, so it stays inert until a decoded state or a handler enables it.
 */
package css.device.cm.trunking.localstatus.components;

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

public class P2_1031HzTestPatternButton extends StartStopServiceButton
{
    private static final long serialVersionUID = 6726931373660981479L;

    private static final CssLogger LOG = CssLogger.getCssLogger(P2_1031HzTestPatternButton.class);

    private static final String START_P2_1031_TEST_BUTTON_LABEL = "Start 1031 Hz Test Pattern"; //$NON-NLS-1$

    private static final String STOP_P2_1031_TEST_BUTTON_LABEL = "Stop 1031 Hz Test Pattern"; //$NON-NLS-1$

    private static final String START_P2_1031_TEST_BUTTON_TOOLTIP = "Starts the Phase 2 1031 Hz Test Pattern transmission."; //$NON-NLS-1$

    private static final String STOP_P2_1031_TEST_BUTTON_TOOLTIP = "Stops the 1031 Hz Test Pattern transmission."; //$NON-NLS-1$

    private static final String P2_1031_TEST_BUTTON_STATUS_MSG = "Click the button to initiate/terminate the 1031 Hz pattern transmission."; //$NON-NLS-1$

    public P2_1031HzTestPatternButton()
    {
        super(START_P2_1031_TEST_BUTTON_LABEL, STOP_P2_1031_TEST_BUTTON_LABEL);

        setToolTipText(START_P2_1031_TEST_BUTTON_TOOLTIP, Action.START);
        setToolTipText(STOP_P2_1031_TEST_BUTTON_TOOLTIP, Action.STOP);
        setStatusMessage(P2_1031_TEST_BUTTON_STATUS_MSG);
        setEnabled(false); // Disabled until initialized.

        // Set actions depending on state change
        addActionListener(this::start1031HzTestPattern, Action.START);
        addActionListener(this::stop1031HzTestPattern, Action.STOP);
    }

    private void start1031HzTestPattern(ActionEvent evt)
    {
        // Disabling blocks a second click while the request is outstanding; handleStartTestPattern
        // re-enables it.
        setEnabled(false);
        // The task pairs the callback with the start operation key and a generated
        // INITIALIZE_P2_1031_PROCESS command; the callback gets the result code and the command
        // parameters.
        getSession().send(Task.of(this::handleStartTestPattern, StatusOperation.P2_1031_TEST_PATTERN_START.getKey(), // key
                StatusCommand.INITIALIZE_P2_1031_PROCESS.generate(null))); // command
    }

    // CHECKSTYLE:OFF
    private void handleStartTestPattern(final int result, final List<Command<?>> commandParameters)
    {
        // The button is re-enabled whatever the outcome, so the user can retry.
        setEnabled(true);
        // Start succeeds only if the result is 0 and the returned pattern status is not INACTIVE.
        // For example, result 0 with status 0x00 takes the error branch. A status code missing
        // from the map gives null, which is not INACTIVE, so it counts as success.
        if (result == 0
                && PatternStatus.findByCode(StatusCommand.INITIALIZE_P2_1031_PROCESS.findValue(commandParameters)) != PatternStatus.INACTIVE)
            setActiveAction(Action.STOP);
        else
        {
            LOG.info("Start P2 1031Hz pattern transmission action returned error code: " + result); //$NON-NLS-1$
            new ErrorPopup().display(-393422);
        }
    }

    private void stop1031HzTestPattern(ActionEvent evt)
    {
        setEnabled(false);
        // Stop sends the same INITIALIZE_P2_1031_PROCESS command and differs only in the operation
        // key.
        getSession().send(Task.of(this::handleStopTestPattern, StatusOperation.P2_1031_TEST_PATTERN_STOP.getKey(), // key
                StatusCommand.INITIALIZE_P2_1031_PROCESS.generate(null))); // command
    }

    private void handleStopTestPattern(final int result, final List<Command<?>> commandParameters)
    {
        setEnabled(true);

        // Only the result code decides the stop outcome; on failure STOP stays active so the user
        // can try again.
        if (result != 0)
        {
            LOG.info("Stop P2 1031Hz pattern transmission action returned error code: " + result); //$NON-NLS-1$
            new ErrorPopup().display(-393423);
        }
        else
            setActiveAction(Action.START);
    }

    @Override
    public void init()
    {
        setEnabled(false);
    }

    @Override
    public void decode(FspRealTimeDataObject data)
    {
        try
        {
            // The first byte of V52_AND_1031HZ_PATTERN_TRANSMISSION gives the comparator state.
            ComparatorState currentState = ComparatorState.findByCode(((byte[]) data.getValue(StatusCommand.V52_AND_1031HZ_PATTERN_TRANSMISSION.getName()))[0]);
            // Set the state and action of the button depending on the current status of the Comparator
            if (EnumSet.of(ComparatorState.ENABLED, ComparatorState.DISABLED).contains(currentState))
            {
                setEnabled(true);
                setActiveAction(Action.START);
            }
            else if (EnumSet.of(ComparatorState.DISABLED_V52_ACTIVE, ComparatorState.OUTBOUND_TRAFFIC_DISABLED_V52_ACTIVE,
                    ComparatorState.OUTBOUND_TRAFFIC_DISABLED_V52_INACTIVE).contains(currentState))
            {
                setEnabled(false);
                setActiveAction(Action.START);
            }
            else if (currentState == ComparatorState.DISABLED_P2_1031_ACTIVE)
            {
                setEnabled(true);
                setActiveAction(Action.STOP);
            }
        }
        catch(NotFoundException e)
        {
            // A missing parameter leaves the button unchanged and is only logged.
            LOG.info("Could not find parameters for data " + data.toString());
        }
    }

    /**
     * Pattern status returned by the 1031 Hz process initialization command.
     */
    private static enum PatternStatus
    {
        ACTIVE(0x01), INACTIVE(0x00);

        private int code;

        /**
         * Built once when the class loads; Collectors.toMap throws on a duplicate key, so every
         * code must be unique.
         */
        static final Map<Integer, PatternStatus> codeToEnum;
        static
        {
            codeToEnum = Arrays.stream(values()).collect(Collectors.toMap(ps -> ps.code, ps -> ps));
        }

        private PatternStatus(final int code)
        {
            this.code = code;
        }

        /**
         * Returns null for a code with no constant; the boxed Integer key matches by value.
         */
        static PatternStatus findByCode(final Integer code)
        {
            return codeToEnum.get(code);
        }
    }
}
