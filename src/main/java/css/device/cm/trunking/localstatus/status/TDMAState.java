package css.device.cm.trunking.localstatus.status;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * State of the two slots of a TDMA voice channel as sent in the second byte of the channel
 * assignment data.
 */
public enum TDMAState
{
    IDLE(0, "(Idle)"),
    SLOT_1_ACTIVE(1, "(Slot 1 Active)"),
    SLOT_2_ACTIVE(2, "(Slot 2 Active)"),
    BOTH_SLOTS_ACTIVE(3, "(Both Slots Active)");

    /**
     * Keyed by the byte code, so findByCode can look up the byte from the frame directly. toMap
     * throws when the class loads if two constants share a code.
     */
    private static final Map<Byte, TDMAState> codeToEnum = Arrays.stream(values())
            .collect(Collectors.toMap(state -> state.code, state -> state));

    private final byte code;

    private final String text;

    private TDMAState(final int code, final String text)
    {
        // The cast keeps the low 8 bits. Codes 0 to 3 fit unchanged.
        this.code = (byte) code;
        this.text = text;
    }

    public byte getCode()
    {
        return code;
    }

    /**
     * Returns null for a code with no state.
     */
    public static TDMAState findByCode(final byte code)
    {
        return codeToEnum.get(code);
    }

    @Override
    public String toString()
    {
        return text;
    }
}
