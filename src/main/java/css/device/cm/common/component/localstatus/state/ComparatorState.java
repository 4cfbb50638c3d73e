package css.device.cm.common.component.localstatus.state;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * State of the comparator as sent in the first byte of the V.52 and 1031 Hz pattern transmission
 * data; the text is what the Comparator State label shows.
 */
public enum ComparatorState {
    NOT_AVAILABLE(0, "N/A"),
    ENABLED(1, "Enabled"),
    DISABLED(2, "Disabled"),
    DISABLED_V52_ACTIVE(3, "Disabled, V.52 Test Pattern Active"),
    OUTBOUND_TRAFFIC_DISABLED_V52_ACTIVE(4, "Outbound Traffic Disabled, V.52 Test Pattern Active"),
    OUTBOUND_TRAFFIC_DISABLED_V52_INACTIVE(5, "Outbound Traffic Disabled, V.52 Test Pattern Inactive"),
    DISABLED_P2_1031_ACTIVE(6, "Disabled, 1031 Hz Test Pattern Active");

    /**
     * Built once at class initialisation; a repeated code makes toMap throw IllegalStateException.
     */
    private static final Map<Byte, ComparatorState> codeToEnum = Arrays.stream(values())
            .collect(Collectors.toMap(state -> state.code, state -> state));

    private final byte code;
    private final String text;

    ComparatorState(final int code, final String text) {
        // Stored as a byte so findByCode matches the first data byte without widening.
        this.code = (byte) code;
        this.text = text;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns NOT_AVAILABLE for a code with no state.
     */
    public static ComparatorState findByCode(final byte code) {
        // Code 0, codes 7 and up, and negative codes all give NOT_AVAILABLE, never null.
        return codeToEnum.getOrDefault(code, NOT_AVAILABLE);
    }

    @Override
    public String toString() {
        return text;
    }
}
