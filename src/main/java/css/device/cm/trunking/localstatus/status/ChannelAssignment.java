package css.device.cm.trunking.localstatus.status;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Channel assignment as sent in the first byte of the channel assignment data; the text is what
 * the Channel Assignment label shows.
 */
public enum ChannelAssignment
{
    NOT_AVAILABLE(0, "N/A"),
    CONTROL_CHANNEL(1, "Control Channel"),
    FDMA_VOICE_CHANNEL(2, "FDMA Voice Channel"),
    TDMA_VOICE_CHANNEL(3, "TDMA Voice Channel");

    /**
     * A repeated code makes toMap throw IllegalStateException when the enum loads.
     */
    private static final Map<Byte, ChannelAssignment> codeToEnum = Arrays.stream(values())
            .collect(Collectors.toMap(state -> state.code, state -> state));

    private final byte code;

    private final String text;

    private ChannelAssignment(final int code, final String text)
    {
        // Only the low 8 bits are kept, matching the raw byte of the data.
        this.code = (byte) code;
        this.text = text;
    }

    public byte getCode()
    {
        return code;
    }

    /**
     * Returns NOT_AVAILABLE for a code with no assignment.
     */
    public static ChannelAssignment findByCode(final byte code)
    {
        // Code 0, codes 4 and up, and negative codes give NOT_AVAILABLE, never null.
        return codeToEnum.getOrDefault(code, NOT_AVAILABLE);
    }

    @Override
    public String toString()
    {
        return text;
    }
}
