package css.device.cm.trunking.localstatus.status;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Trunking state of the comparator as sent in the trunking state data; the text is what the
 * Trunking State label shows.
 */
public enum TrunkingState
{
    NOT_AVAILABLE(0, "N/A"),
    WIDE_AREA_TRUNKING(1, "Wide Area Trunking"),
    SITE_TRUNKING(2, "Site Trunking"),
    FAILSOFT(3, "Failsoft");

    /**
     * Keyed by the byte code, so findByCode can look up the byte from the frame directly. toMap
     * throws when the class loads if two constants share a code.
     */
    private static final Map<Byte, TrunkingState> codeToEnum = Arrays.stream(values())
            .collect(Collectors.toMap(state -> state.code, state -> state));

    private final byte code;

    private final String text;

    private TrunkingState(final int code, final String text)
    {
        this.code = (byte) code;
        this.text = text;
    }

    public byte getCode()
    {
        return code;
    }

    /**
     * Returns NOT_AVAILABLE for a code with no state.
     */
    public static TrunkingState findByCode(final byte code)
    {
        // Unknown codes fall back to NOT_AVAILABLE, so this never returns null, unlike
        // TDMAState.findByCode.
        return codeToEnum.getOrDefault(code, NOT_AVAILABLE);
    }

    @Override
    public String toString()
    {
        return text;
    }
}
