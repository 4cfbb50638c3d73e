package css.device.cm.common.component.localstatus.state;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * State of the repeater as sent in the first byte of the repeater state data; the text is what
 * the Repeater State label shows.
 */
public enum RepeaterState {
    NOT_AVAILABLE(0, "N/A"),
    ENABLED(1, "Enabled"),
    DISABLED(2, "Disabled"),
    FAILED(3, "Failed");

    /**
     * A duplicate code makes toMap throw IllegalStateException when the enum loads.
     */
    private static final Map<Byte, RepeaterState> codeToEnum = Arrays.stream(values())
            .collect(Collectors.toMap(state -> state.code, state -> state));

    private final byte code;
    private final String text;

    RepeaterState(final int code, final String text) {
        this.code = (byte) code;
        this.text = text;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns NOT_AVAILABLE for a code with no state.
     */
    public static RepeaterState findByCode(final byte code) {
        // Any code other than 1 to 3 gives NOT_AVAILABLE, so the result is never null.
        return codeToEnum.getOrDefault(code, NOT_AVAILABLE);
    }

    @Override
    public String toString() {
        return text;
    }
}
