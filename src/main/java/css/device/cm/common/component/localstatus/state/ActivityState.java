package css.device.cm.common.component.localstatus.state;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Outbound activity state of the repeater as sent in the first byte of the activity state data;
 * the text is what the Outbound Activity State label shows.
 */
public enum ActivityState {
    NOT_AVAILABLE(0, "N/A"),
    IDLE(1, "Idle"),
    ANALOG_VOICE(2, "Analog Voice"),
    DIGITAL_VOICE(3, "Digital Voice"),
    DATA(4, "Data");

    /**
     * Codes must be unique: toMap throws IllegalStateException on a duplicate key, failing class
     * initialisation.
     */
    private static final Map<Byte, ActivityState> codeToEnum = Arrays.stream(values())
            .collect(Collectors.toMap(state -> state.code, state -> state));

    private final byte code;
    private final String text;

    ActivityState(final int code, final String text) {
        // The cast keeps the low 8 bits, so codes compare directly with the raw data byte.
        this.code = (byte) code;
        this.text = text;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns NOT_AVAILABLE for a code with no state.
     */
    public static ActivityState findByCode(final byte code) {
        // Code 0 and any unknown code both give NOT_AVAILABLE, never null.
        return codeToEnum.getOrDefault(code, NOT_AVAILABLE);
    }

    @Override
    public String toString() {
        return text;
    }
}
