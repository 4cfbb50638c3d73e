package css.device.cm.common.component.localstatus.state;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * State of a subsite: the high four bits of the second byte of its subsite state entry. The text
 * is what the State column shows; the activity tells which summary list the subsite belongs to.
 */
public enum SubsiteState {
    /**
     * IDLE and RECEIVING both count as active, only FAILED goes to the failed list, and N/A,
     * DISABLED and NOT_CONFIGURED go to neither.
     */
    NOT_AVAILABLE(0, "N/A", SummaryType.NONE),
    IDLE(1, "Idle", SummaryType.ACTIVE),
    RECEIVING(2, "Receiving", SummaryType.ACTIVE),
    FAILED(3, "Failed", SummaryType.FAILED),
    DISABLED(4, "Disabled", SummaryType.NONE),
    NOT_CONFIGURED(5, "Not Configured", SummaryType.NONE);

    /**
     * Summary list of a subsite: active, failed, or neither.
     */
    public enum SummaryType {
        ACTIVE, FAILED, NONE
    }

    /**
     * Keyed by Integer because the code comes from four bits of a byte; a duplicate code makes
     * toMap throw IllegalStateException.
     */
    private static final Map<Integer, SubsiteState> codeToEnum = Arrays.stream(values())
            .collect(Collectors.toMap(state -> state.code, state -> state));

    private final int code;
    private final String text;
    private final SummaryType activity;

    SubsiteState(final int code, final String text, final SummaryType activity) {
        this.code = code;
        this.text = text;
        this.activity = activity;
    }

    public int getCode() {
        return code;
    }

    public SummaryType getActivity() {
        return activity;
    }

    /**
     * Returns NOT_AVAILABLE for a code with no state.
     */
    public static SubsiteState findByCode(final int code) {
        // Four bits give 0 to 15; 6 to 15 have no state and read NOT_AVAILABLE.
        return codeToEnum.getOrDefault(code, NOT_AVAILABLE);
    }

    @Override
    public String toString() {
        return text;
    }
}
