package css.device.cm.common.component.localstatus.state;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Kind of the talkgroup id sent in a talkgroup frame: 1 byte kind, then the 2 byte id (unsigned,
 * big-endian).
 */
public enum TalkgroupId {
    NOT_AVAILABLE(0, "N/A"),
    TALKGROUP(1, "Talkgroup"),
    ALL_CALL(2, "All Call");

    private static final int FRAME_LENGTH = 3;

    private static final Map<Byte, TalkgroupId> codeToEnum = Arrays.stream(values())
            .collect(Collectors.toMap(kind -> kind.code, kind -> kind));

    private final byte code;
    private final String text;

    TalkgroupId(final int code, final String text) {
        this.code = (byte) code;
        this.text = text;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns NOT_AVAILABLE for a code with no kind.
     */
    public static TalkgroupId findByCode(final byte code) {
        return codeToEnum.getOrDefault(code, NOT_AVAILABLE);
    }

    /**
     * Label text for the 3 bytes of a talkgroup frame: the id for a talkgroup, the kind's text for
     * an all call, N/A for no talkgroup or too few bytes.
     */
    public static String getLabelText(final byte[] data) {
        // Bytes past the third are ignored.
        if (data == null || data.length < FRAME_LENGTH) {
            return NOT_AVAILABLE.toString();
        }
        final TalkgroupId kind = findByCode(data[0]);
        if (kind == TALKGROUP) {
            // The bytes are signed, so each is masked first: {1, 0x01, 0x2C} gives 300 and {1,
            // 0xFF, 0xFF} gives 65535, never negative.
            return Integer.toString(((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
        }
        // An unknown kind code reads N/A, like code 0.
        return kind.toString();
    }

    @Override
    public String toString() {
        return text;
    }
}
