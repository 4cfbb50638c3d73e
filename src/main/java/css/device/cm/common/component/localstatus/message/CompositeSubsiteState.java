package css.device.cm.common.component.localstatus.message;

import css.device.cm.common.component.localstatus.state.SubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteVoteState;

import java.util.ArrayList;
import java.util.List;

/**
 * One subsite entry of the subsite state frame, three bytes laid out as in
 * CompositeRealTimeInformationSStateCM: byte 0 the subsite number; byte 1 the state (bits 7-4),
 * Lvc0 (bit 3) and Lvc1 (bit 2); byte 2 vote disable (bit 7), force vote (bit 6), voted FDMA
 * (bit 5), Vs0 (bit 4) and Vs1 (bit 3).
 */
public class CompositeSubsiteState {

    private final byte number;
    private final byte state;
    private final byte flags;

    /**
     * Reads only the first three elements. A shorter array throws ArrayIndexOutOfBoundsException,
     * and a null element throws NullPointerException when unboxed.
     */
    public CompositeSubsiteState(final Byte[] bytes) {
        this.number = bytes[0];
        this.state = bytes[1];
        this.flags = bytes[2];
    }

    public int getSubsiteNumber() {
        // Masked so the number reads unsigned: byte 0xFF gives 255, not -1.
        return number & 0xFF;
    }

    public boolean isVoteDisabled() {
        return bit(flags, 7);
    }

    public boolean isForceVoted() {
        return bit(flags, 6);
    }

    public List<SubsiteVoteState> getSubsiteVoteState() {
        // Flags are added in enum order, byte 2 bits before byte 1 bits; with no bit set the list
        // is empty.
        List<SubsiteVoteState> states = new ArrayList<>();
        if (bit(flags, 5)) {
            states.add(SubsiteVoteState.VOTED_FDMA);
        }
        if (bit(flags, 4)) {
            states.add(SubsiteVoteState.VS0);
        }
        if (bit(flags, 3)) {
            states.add(SubsiteVoteState.VS1);
        }
        if (bit(state, 3)) {
            states.add(SubsiteVoteState.LVC0);
        }
        if (bit(state, 2)) {
            states.add(SubsiteVoteState.LVC1);
        }
        return states;
    }

    public SubsiteState getSubsiteState() {
        // The byte widens with its sign, so the mask is needed: 0xA3 gives 10, which has no state
        // and reads NOT_AVAILABLE.
        return SubsiteState.findByCode((state >>> 4) & 0x0F);
    }

    /**
     * Signal quality 0 to 7, from the bits 2-0 of byte 2 that the flags leave unused.
     */
    public Integer getSubsiteSignalQuality() {
        return flags & 0x07;
    }

    private static boolean bit(final byte value, final int position) {
        // Only the lowest bit is tested, so sign extension of the widened byte does not matter;
        // bit 7 of 0x80 reads true.
        return ((value >>> position) & 0x01) == 1;
    }
}
