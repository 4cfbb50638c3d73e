package css.device.cm.grv.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.Convert;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.RegexFormattedTextField;
import css.device.common.crossplatform.component.alignment.StateChangeListener;
import css.device.common.crossplatform.component.alignment.WirelineServiceInternalPanel;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.screens.component.ChangeObserver;
import css.device.common.screens.component.FrameClosingListener;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.CallbackAction;
import css.device.common.service.session.Command;
import css.device.common.service.session.Task;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Observes device mode to enable or disable the key buttons; the type parameter T reaches only
 * setValuePassedFromExternalPanel, which ignores its value.
 */
public class TxWirelineComponent<T> extends WirelineServiceInternalPanel<T> implements ChangeObserver<DeviceMode> {

    private static final long serialVersionUID = 819857364981450785L;

    private static final CssLogger LOG = CssLogger.getCssLogger(TxWirelineComponent.class);

    private static final String TX_WIRELINE_BORDER = "Tx Wireline Level Line 1 (1 kHz)";
    private static final String CURRENT_LABEL = "Current";
    private static final String CURRENT_TOOLTIP = "Current Tx Wireline Line 1 Level";
    /**
     * Initial text of the stored field until convertWirelineLevels or persistCurrentValues
     * overwrites it.
     */
    private static final String DEFAULT_STORED_AUDIO_LEVEL = "-10.0";
    private static final String STORED_LABEL = "Stored";
    private static final String DBM_LABEL = "dBm";
    private static final String STORED_TOOLTIP = "Stored Tx Wireline line 1 level";
    private static final String KEYUP_LABEL = "KEYUP";
    private static final String DEKEY_LABEL = "DEKEYUP";
    private static final String CONSOLE_AUDIO_IN_LEVEL_LABEL = "Console Audio In Level";
    private static final String CURRENT_LINE_TOOLTIP = "Current Tx Wireline Line 1 Level.";
    private static final String CURRENT_LINE_MESSAGE = "Set current Tx Wireline Line 1 Level. Range: -35 to 0 dBm.";
    private static final String KEYUP_MESSAGE = "Keyup the Station and route Line 1 audio to the transmitter.";
    private static final String DEKEY_MESSAGE = "Dekey the Station and route Line 1 audio to the transmitter.";
    private static final String KEYUP_TOOLTIP = "Route Tx wireline Line 1 to the transmitter.";
    
    private JButton keyupButton;
    private JButton dekeyButton;
    /**
     * Copy of the constraints used for the KEYUP button, so whichever button is swapped in later
     * lands in the same cell, column 0 of row 1, with the same insets.
     */
    private GridBagConstraints keyUpDeKeyButtonGrid;
    private RegexFormattedTextField currentAudioLevelTextField;
    private JTextField storedAudioLevelTextField;

    /**
     * Loose pattern: empty text, 0 with an optional separator and 0, or a dash with up to three
     * digits, an optional dot or comma and one more digit, so "-123,4" passes here but not the
     * strict pattern.
     */
    private static final String PERMITTED_INPUT_VALUES = "((0[\\.,]?0?)|(-\\d{0,3}[\\.,]?\\d?))?";
    /**
     * ZERO through NEGATIVE_VALUE build the strict pattern: 0, "0." or "0.0", or a dash followed
     * by 0 or 4-9, 1x or 2x, 3 or 30-34, each with at most one digit after a dot, or 35 with only
     * ".0" after it. This keeps values between 0 and -35.0; a bare "-" also matches.
     */
    private static final String ZERO = "(0{1}((\\.?)|(\\.{1}0?))?)";
    private static final String DECIMAL_AND_FRACTION = "([0456789]{1}((\\.?)|(\\.{1}\\d?))?)";
    private static final String ONE_TWO_AND_FRACTION = "([12]{1}((\\.{1}\\d?)|(\\d{1}((\\.{1}\\d?)|(\\.?))?))?)";
    private static final String THREE_AND_FRACTION = "(3{1}(([01234]{1}((\\.{1}\\d?)|(\\.?))?)|(5{1}((\\.{1}0?)|(\\.?))?)|(\\.{1}\\d?))?)";
    private static final String VALUE = "(" + DECIMAL_AND_FRACTION + "|" + ONE_TWO_AND_FRACTION + "|" + THREE_AND_FRACTION + ")?";
    private static final String NEGATIVE_VALUE = "(-{1}" + VALUE + ")?";

    private static final String PERMITTED_VALUES = "(" + ZERO + "|" + NEGATIVE_VALUE + ")?";
    private static final String UNABLE_TO_SET_KEYUP_ERROR = "Unable to set keyup";
    private static final String UNABLE_TO_SET_DEKEY_ERROR = "Unable to set dekey";
    private static final String UNABLE_TO_SET_WIRELINE_TX_ERROR = "Unable to set wireline TX level";

    /**
     * With opcode -1, this sub-opcode marks the keyup/dekey error frames handled in decode.
     */
    private static final byte KEYUP_DEKEY_SUBOPCODE_ERROR = 25;

    private static final int TX_LINE_1_LEVEL_FIRST_INDEX = 12;
    private static final int TX_LINE_1_LEVEL_SECOND_INDEX = 13;
    /**
     * Shift and mask used to join the two level bytes into one unsigned 16-bit value.
     */
    protected static final int MOVE_COUNTS = 8;
    protected static final int BASE_BIT_MASK = 0xFF;

    public TxWirelineComponent() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(TX_WIRELINE_BORDER));
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(6, 5, 2, 5);
        // Row 0 holds the column headings above the current field (column 2) and the stored field
        // (column 4).
        add(new ComponentWrapper(new JLabel(CURRENT_LABEL)).setToolTipCode(CURRENT_TOOLTIP).build(), c);
        c.gridx = 4;
        add(new ComponentWrapper(new JLabel(STORED_LABEL)).setToolTipCode(STORED_TOOLTIP).build(), c);

        c.insets = new Insets(6, 10, 2, 5);
        c.gridy = 1;
        c.gridx = 0;
        keyupButton = new JButton(KEYUP_LABEL);
        keyupButton.setToolTipText(KEYUP_TOOLTIP);
        add(keyupButton, c);
        // Cloned before c changes again, so the saved cell keeps this position; the dekey button
        // is created but not added, so the panel starts with KEYUP.
        keyUpDeKeyButtonGrid = (GridBagConstraints) c.clone();
         
        dekeyButton = new JButton(DEKEY_LABEL);
        dekeyButton.setToolTipText(KEYUP_TOOLTIP);
        
        c.insets = new Insets(6, 5, 2, 5);
        c.gridx = 1;
        add(new JLabel(CONSOLE_AUDIO_IN_LEVEL_LABEL), c);
        c.gridx = 2;
        currentAudioLevelTextField = new RegexFormattedTextField(PERMITTED_INPUT_VALUES, PERMITTED_VALUES) {
            private static final long serialVersionUID = 1323233367742125032L;
            private final Pattern DOT = Pattern.compile("[\\.,]");
            private final Pattern DECIMAL = Pattern.compile("\\d");
            private final Pattern DASH_AND_ZERO = Pattern.compile("-?0+[\\.,]{1}0");

            // Normalises committed text to one decimal place. Text with no digit falls back to
            // previousTakenOverVal. A trailing separator gets a "0" ("-12." becomes "-12.0"). Text
            // with no separator gets ".0" ("-7" becomes "-7.0"). A negative zero then loses its
            // dash.
            @Override
            public String checkValueConsistency(String value, String previousTakenOverVal) {
                if (value != null && !value.equals("")) {
                    if (DECIMAL.matcher(value).find()) {
                        Matcher matcher = DOT.matcher(value);
                        if (matcher.find()) {
                            return matcher.end() == value.length() ? removeDashForZero(value + "0") : removeDashForZero(value);
                        } else {
                            return removeDashForZero(value + ".0");
                        }
                    }
                    return previousTakenOverVal;
                }
                return previousTakenOverVal;
            }

            // Matches only zero forms such as "-0.0" or "00,0" and keeps their last three
            // characters, so "-0.0" becomes "0.0"; any other value passes unchanged.
            private String removeDashForZero(String value) {
                if (DASH_AND_ZERO.matcher(value).matches()) {
                    return value.substring(value.length() - 3);
                }
                return value;
            }

            // Turns a comma separator into a dot; the strict pattern and the BigDecimal parse in
            // convertWirelineStatusToneLevel accept only a dot.
            @Override
            protected String formatTakenOverString(String value) {
                return value.replace(',', '.');
            }

        };
        add(currentAudioLevelTextField, c);
        currentAudioLevelTextField.setToolTipText(CURRENT_LINE_TOOLTIP);
        c.insets = new Insets(6, 0, 2, 5);
        c.gridx = 3;
        add(new JLabel(DBM_LABEL), c);
        c.gridx = 4;
        c.insets = new Insets(6, 5, 2, 5);
        storedAudioLevelTextField = new JTextField(DEFAULT_STORED_AUDIO_LEVEL);
        storedAudioLevelTextField.setEditable(false);
        storedAudioLevelTextField.setEnabled(false);
        add(storedAudioLevelTextField, c);
        c.gridx = 5;
        c.insets = new Insets(6, 0, 2, 5);
        add(new JLabel(DBM_LABEL), c);

        // spacers
        c.insets = new Insets(5, 10, 6, 5);
        c.anchor = GridBagConstraints.SOUTH;
        c.gridy = 3;
        c.gridx = 0;
        add(Box.createRigidArea(new Dimension(90, 1)), c);
        c.insets = new Insets(5, 5, 6, 5);
        c.gridx = 1;
        add(Box.createRigidArea(new Dimension(140, 1)), c);
        c.gridx = 2;
        add(Box.createRigidArea(new Dimension(60, 1)), c);
        c.gridx = 3;
        add(Box.createRigidArea(new Dimension(20, 1)), c);
        c.gridx = 4;
        add(Box.createRigidArea(new Dimension(60, 1)), c);
        c.gridx = 5;
        add(Box.createRigidArea(new Dimension(20, 1)), c);
        c.gridx = 6;
        add(Box.createRigidArea(new Dimension(130, 1)), c);
        addControllers();
    }

    private void addControllers() {
        // KEYUP sends a keyup task. Only a zero result swaps in DEKEYUP; otherwise KEYUP stays and
        // an error popup shows.
        keyupButton.addActionListener(e -> getSession().send(new KeyupDekeyTask() {

            @Override
            public int getProtocolKey() {
                return AlignmentOperation.KEYUP_SET.getKey();
            }

            @Override
            public CallbackAction getCallbackAction() {
                return (result, data) -> {
                    if (result != 0) {
                        LOG.warn("Cannot set Keyup");
                        new ErrorPopup().display(UNABLE_TO_SET_KEYUP_ERROR);
                    } else {
                        switchKeyupDekeyButton(dekeyButton);
                    }
                };
            }
        }));

        // A user click passes leavePanel false, so a failed dekey keeps DEKEYUP on screen for
        // another try.
        dekeyButton.addActionListener(e -> sendDeKeyTone(false));

        // Both Enter and focus loss send the level.
        currentAudioLevelTextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    sendAudioLevel();
                }
            }
        });

        currentAudioLevelTextField.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                sendAudioLevel();

            }
        });

    }

    /**
     * Sends the dekey task and restores KEYUP on success. With leavePanel true (panel unselected
     * or frame closing), KEYUP is restored on failure too, so the panel always returns to KEYUP in
     * that case.
     */
    private void sendDeKeyTone(boolean leavePanel) {
        getSession().send(new KeyupDekeyTask() {

            @Override
            public int getProtocolKey() {
                return AlignmentOperation.DEKEY_SET.getKey();
            }

            @Override
            public CallbackAction getCallbackAction() {
                return (result, data) -> {
                    if (result != 0) {
                        LOG.warn("Cannot set dekey");
                        new ErrorPopup().display(UNABLE_TO_SET_DEKEY_ERROR);
                        if (leavePanel) {
                            switchKeyupDekeyButton(keyupButton);
                        }
                    } else {
                        switchKeyupDekeyButton(keyupButton);
                    }
                };
            }
        });
    }

    /**
     * The command payload is built from the field text when the task is created. A nonzero result
     * reverts the field and shows a popup; a zero result sets the field to its own current text.
     */
    private void sendAudioLevel() {
        getSession().send(Task.of((result, data) -> {
            if (result != 0) {
                currentAudioLevelTextField.revertText();
                LOG.warn("Cannot set TX Wireline Tone level");
                new ErrorPopup().display(UNABLE_TO_SET_WIRELINE_TX_ERROR);
            } else {
                currentAudioLevelTextField.setText(currentAudioLevelTextField.getText());
            }

        }, AlignmentOperation.WIRELINE_ALIGNMENT_LINE_1_SET.getKey(),
                AlignmentCommandConfiguration.WIRELINE_ALIGNMENT_LINE_1_LEVEL.generate(convertWirelineStatusToneLevel(currentAudioLevelTextField.getText()))));
    }

    /**
     * Removes both buttons, since at most one is shown, then adds the chosen one at the saved
     * cell; revalidate and repaint make the change visible.
     */
    private void switchKeyupDekeyButton(JButton button) {
        remove(keyupButton);
        remove(dekeyButton);
        add(button, keyUpDeKeyButtonGrid);
        revalidate();
        repaint();
    }

    /**
     * Buttons start disabled until updateValue reports a serviceable mode.
     */
    @Override
    public void init() {
        setActionComponentsEnabled(false);
    }

    /**
     * Throws NullPointerException for a null mode; otherwise enables both buttons in a serviceable
     * mode and disables them in any other.
     */
    @Override
    public void updateValue(DeviceMode mode) {
        Objects.requireNonNull(mode);
        setActionComponentsEnabled(mode.isServiceable());
    }

    @Override
    public void initialize() {
    }

    @Override
    public StateChangeListener getStateChangeListener() {
        // Acts only on UNSELECTED, and only when DEKEYUP is showing.
        return stateChange -> {
            if (stateChange == StateChangeListener.State.UNSELECTED && shouldTurnOffStatusTone()) {
                sendDeKeyTone(true);
            }
        };
    }

    /**
     * Base for the keyup and dekey tasks: both send the same KEYUP_DEKEY command generated with 5,
     * and subclasses supply only the protocol key and the callback.
     */
    private abstract class KeyupDekeyTask implements Task {

        private List<Command<?>> list;

        @Override
        public List<Command<?>> getCommands() {
            // The command list is built on the first call and reused on later calls.
            if (list == null) {
                list = new ArrayList<>();
                list.add(AlignmentCommandConfiguration.KEYUP_DEKEY.generate(5));
            }
            return list;
        }
    }

    @Override
    public void decode(FspRealTimeDataObject data) {
        // Frames other than opcode -1 with KEYUP_DEKEY_SUBOPCODE_ERROR are ignored; the payload,
        // converted to an integer, picks the failure type.
        if (data.getOpCode() == -1) {
            if (data.getSubOpCode() == KEYUP_DEKEY_SUBOPCODE_ERROR) {
                KeyupDekeyFailureType.findByCode(Convert.toInteger(data.getData())).modify(this);
            }
        }
    }

    /**
     * Maps a failure code from an error frame to an action that logs, may restore a button, and
     * shows a popup.
     */
    private static enum KeyupDekeyFailureType {

        /**
         * Fallback for codes with no entry; it logs and shows a popup without touching the
         * buttons.
         */
        NA(-1) {

            private final String NA_KEYUP_DEKEY_STATION_ERROR = "Error during Keyup/Dekey!";

            @Override
            public void modify(TxWirelineComponent<?> component) {
                LOG.error("Error during Keyup/Dekey");
                new ErrorPopup().display(NA_KEYUP_DEKEY_STATION_ERROR);
            }

        },
        /**
         * Keyup failed on the station, so KEYUP is put back even if the reply callback already
         * swapped in DEKEYUP.
         */
        START_FAILURE(0x81) {

            private final String UNABLE_TO_KEYUP_STATION_ERROR = "Unable to Keyup the Station.";

            @Override
            public void modify(TxWirelineComponent<?> component) {
                LOG.warn("Cannot set KEYUP");
                component.switchKeyupDekeyButton(component.keyupButton);
                new ErrorPopup().display(UNABLE_TO_KEYUP_STATION_ERROR);
            }

        },
        /**
         * Dekey failed, so DEKEYUP is put back.
         */
        STOP_FAILURE(0x82) {

            private final String UNABLE_TO_DEKEY_STATION_ERROR = "Unable to Dekey the Station.";

            @Override
            public void modify(TxWirelineComponent<?> component) {
                LOG.warn("Cannot set DEKEY");
                component.switchKeyupDekeyButton(component.dekeyButton);
                new ErrorPopup().display(UNABLE_TO_DEKEY_STATION_ERROR);
            }

        };

        private int code;
        /**
         * Filled once in the static block from each constant's code; the three codes differ, so
         * each lookup yields at most one type.
         */
        private static final Map<Integer, KeyupDekeyFailureType> codeToFailureType;

        static {
            codeToFailureType = new HashMap<>();
            for (KeyupDekeyFailureType type : values()) {
                codeToFailureType.put(type.code, type);
            }
        }

        KeyupDekeyFailureType(int code) {
            this.code = code;
        }

        public abstract void modify(TxWirelineComponent<?> component);

        /**
         * Returns NA for any code not in the map, so the caller can call modify without a null
         * check.
         */
        public static KeyupDekeyFailureType findByCode(int code) {
            KeyupDekeyFailureType type = codeToFailureType.get(code);
            if (type == null) {
                type = NA;
            }
            return type;
        }
    }

    /**
     * Builds a new set on each call, pairing the level field and both buttons with their status
     * bar messages, including the button not currently on screen.
     */
    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        Set<StatusBarComponent> statusSet = new HashSet<>();
        statusSet.add(new StatusBarComponent(currentAudioLevelTextField, CURRENT_LINE_MESSAGE));
        statusSet.add(new StatusBarComponent(keyupButton, KEYUP_MESSAGE));
        statusSet.add(new StatusBarComponent(dekeyButton, DEKEY_MESSAGE));
        return statusSet;
    }

    @Override
    public FrameClosingListener getFrameClosingListener() {
        // On frame close, sends a dekey when DEKEYUP is showing, with leavePanel true so KEYUP
        // returns whatever the result.
        return () -> {
            if (shouldTurnOffStatusTone()) {
                sendDeKeyTone(true);
            }
        };
    }

    /**
     * Joins bytes 12 and 13 as an unsigned big-endian count of tenths, shifts it one decimal place
     * and negates it. For example, 0x01 and 0x2C give 300, then "30.0", then "-30.0", and 0x00
     * with 0x7D gives "-12.5". Masking with 0xFF stops a negative byte from sign-extending, and
     * both fields get the same text.
     */
    @Override
    public void convertWirelineLevels(Byte[] dataBytes) {
        int level = ((BASE_BIT_MASK & dataBytes[TX_LINE_1_LEVEL_FIRST_INDEX]) << MOVE_COUNTS) + (BASE_BIT_MASK & dataBytes[TX_LINE_1_LEVEL_SECOND_INDEX]);
        String levelText = new BigDecimal(level).movePointLeft(1).negate().toString();
        currentAudioLevelTextField.setText(levelText);
        storedAudioLevelTextField.setText(levelText);

    }

    /**
     * Reverses that conversion: "-12.5" becomes -125, then 125, sent as a short; null or empty
     * text gives null.
     */
    private Short convertWirelineStatusToneLevel(String levelText) {
        if (levelText != null && !levelText.equals("")) {
            return new BigDecimal(levelText).movePointRight(1).negate().shortValue();
        }
        return null;
    }

    /**
     * Copies the current text into the stored field without sending anything.
     */
    @Override
    public void persistCurrentValues() {
        storedAudioLevelTextField.setText(currentAudioLevelTextField.getText());
    }

    /**
     * Sets both buttons, including the one not on screen, so a later swap shows the right enabled
     * state.
     */
    private void setActionComponentsEnabled(boolean enable) {
        keyupButton.setEnabled(enable);
        dekeyButton.setEnabled(enable);
    }

    /**
     * True when the dekey button is a child of this panel, which the code treats as the station
     * being keyed up.
     */
    private boolean shouldTurnOffStatusTone() {
        for (Component comp : this.getComponents()) {
            if (comp.equals(dekeyButton)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Values passed from other panels are ignored.
     */
    @Override
    public void setValuePassedFromExternalPanel(T value) {
        //no need for that feature
    }
}
