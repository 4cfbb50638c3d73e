/*
 * Checks, for every combination of a subsite entry's state byte and flag byte, that the
 * CompositeSubsiteState read from a three-byte frame agrees with the frame's own per-field getters
 * for index 0. Each iteration builds a frame, reads its first entry through the iterator and
 * compares the number, the state, vote disable, force vote, the set of vote states and the signal
 * quality.
 */
package css.device.cm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import css.device.cm.common.component.localstatus.message.CompositeSubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteVoteState;
import css.device.cm.messages.CompositeRealTimeInformationSStateCM;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CompositeSubsiteStateTest {

    /**
     * Every value of the two flag bytes: the subsite entry reads each field where the frame's own
     * getters read it, and the signal quality from bits 2-0 of byte 2, which those getters leave.
     */
    @Test
    void entryBitsAgreeWithTheFrameGetters() {
        for (int stateByte = 0; stateByte < 256; stateByte++) {
            for (int flagByte = 0; flagByte < 256; flagByte++) {
                // The subsite number comes from the two loop bytes and is not looped itself, yet
                // it still varies: state 200 with flags 100 gives 300 & 0xFF = 44.
                final int number = (stateByte + flagByte) & 0xFF;
                // a new frame each time, as the session makes one a frame (the getters cache the bytes)
                final CompositeRealTimeInformationSStateCM frame = new CompositeRealTimeInformationSStateCM();
                frame.setData(new byte[] { (byte) number, (byte) stateByte, (byte) flagByte });
                final CompositeSubsiteState entry = frame.iterator().next();
                final String where = number + " " + stateByte + " " + flagByte;
                assertEquals(frame.getSubSiteNumber(0), entry.getSubsiteNumber(), where);
                assertEquals(SubsiteState.findByCode(frame.getSubSiteState(0)), entry.getSubsiteState(), where);
                assertEquals(frame.getVoteDisable(0) == 1, entry.isVoteDisabled(), where);
                assertEquals(frame.getForceVote(0) == 1, entry.isForceVoted(), where);
                final Set<SubsiteVoteState> votes = EnumSet.noneOf(SubsiteVoteState.class);
                add(votes, frame.getVotedSubsiteFdma(0), SubsiteVoteState.VOTED_FDMA);
                add(votes, frame.getVs0(0), SubsiteVoteState.VS0);
                add(votes, frame.getVs1(0), SubsiteVoteState.VS1);
                add(votes, frame.getLvc0(0), SubsiteVoteState.LVC0);
                add(votes, frame.getLvc1(0), SubsiteVoteState.LVC1);
                // The vote states are compared as a set and then by size, so an entry that lists
                // one vote state twice still fails.
                assertEquals(votes, new HashSet<>(entry.getSubsiteVoteState()), where);
                assertEquals(votes.size(), entry.getSubsiteVoteState().size(), where);
                // Quality is the low three bits of the flag byte: flags 0x25 give 5.
                assertEquals(Integer.valueOf(flagByte & 0x07), entry.getSubsiteSignalQuality(), where);
            }
        }
    }

    private static void add(final Set<SubsiteVoteState> votes, final int bit, final SubsiteVoteState state) {
        // Only a getter value of exactly 1 counts as the flag being set.
        if (bit == 1) {
            votes.add(state);
        }
    }
}
