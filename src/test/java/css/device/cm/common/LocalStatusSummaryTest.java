/*
 * Drives the Local Status screen's subsite summary by delivering subsite state frames straight
 * into the session and reading the labels it shows. Each test gets a fresh host and screen. near
 * reads one label after a caption for the list and one before it for the count. Frames name only
 * the subsites they change, so within a test each frame builds on the earlier ones.
 */
package css.device.cm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;
import css.device.common.service.session.Session;

import java.awt.Container;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The subsites summary of the Local Status screen, fed subsite state frames (op 37; 3 bytes a
 * subsite: number, state << 4 | Lvc0 << 3 | Lvc1 << 2, voteDisable << 7 | forceVote << 6 |
 * votedFdma << 5 | Vs0 << 4 | Vs1 << 3 | quality).
 */
class LocalStatusSummaryTest {

    /**
     * The captions begin with a space, and near matches label text exactly, so the space must
     * stay.
     */
    private static final String ACTIVE = " Active Subsites";
    private static final String FAILED = " Failed Subsites";

    private TestHost host;
    private Container root;

    @BeforeEach
    void open() {
        host = TestHost.start("conv");
        root = host.open("Local_Status_Screen").getContentPane();
    }

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void activeAndFailedListsFollowTheSubsiteStatesAndLongListsAreCut() {
        final StringBuilder idle = new StringBuilder();
        for (int subsite = 1; subsite <= 30; subsite++) {
            // Each entry is the number, state byte 0x10 (state 1, no Lvc bits) and flags 0, so all
            // 30 subsites count as active.
            idle.append(String.format("%02x1000", subsite));
        }
        subsiteStates(idle.toString());
        // The list is cut with ... but the count keeps all 30. The cut is not a fixed count: 18
        // numbers show here and 17 below.
        assertEquals("1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, ...", Dialogs.near(root, ACTIVE, 1));
        assertEquals("30", Dialogs.near(root, ACTIVE, -1));
        assertEquals("N/A", Dialogs.near(root, FAILED, 1));

        // 1 Failed, 2 Disabled, 3 Not Configured, 4 N/A, 5 unknown state code 15
        subsiteStates("013000 024000 035000 040000 05f000");
        // Subsites 1 to 5 leave the active list, so it starts at 6 and the count drops to 25. Only
        // subsite 1, the one in the Failed state, enters the failed list.
        assertEquals("6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, ...", Dialogs.near(root, ACTIVE, 1));
        assertEquals("25", Dialogs.near(root, ACTIVE, -1));
        assertEquals("1", Dialogs.near(root, FAILED, 1));
        assertEquals("1", Dialogs.near(root, FAILED, -1));

        // State 2 counts as active: subsite 1 returns, giving 26 active, and the failed list is
        // empty again with a count of 0.
        subsiteStates("012000");
        assertEquals("N/A", Dialogs.near(root, FAILED, 1));
        assertEquals("0", Dialogs.near(root, FAILED, -1));
        assertEquals("26", Dialogs.near(root, ACTIVE, -1));
    }

    @Test
    void votedSubsiteShowsTheFirstMutuallyExclusiveGroupAndForceVotedTheLowest() {
        // 1 Vs0 + Lvc0 | 2 Vs1 + Lvc1, force voted | 3 Lvc0, force voted
        subsiteStates("011810 021448 031840");
        // Subsites 1 (Vs0) and 2 (Vs1) form the pair shown, while 3 has only Lvc0. Subsites 2 and
        // 3 are both force voted, and the lower number, 2, is shown.
        assertEquals("1 VS0 / 2 VS1", Dialogs.near(root, "Voted Subsite", 1));
        assertEquals("2", Dialogs.near(root, "Force Voted Subsite", 1));

        // While a subsite is voted FDMA, it replaces the VS0/VS1 pair.
        subsiteStates("041020"); // 4 voted FDMA
        assertEquals("4 FDMA", Dialogs.near(root, "Voted Subsite", 1));

        subsiteStates("041000 021008"); // 4 no longer FDMA; 2 no longer force voted
        assertEquals("1 VS0 / 2 VS1", Dialogs.near(root, "Voted Subsite", 1));
        assertEquals("3", Dialogs.near(root, "Force Voted Subsite", 1));

        subsiteStates("011000 021000"); // only subsite 3's Lvc0 is left
        // Lvc0 alone does not make a subsite voted.
        assertEquals("N/A", Dialogs.near(root, "Voted Subsite", 1));
    }

    /**
     * Spaces only separate entries, and each pair of hex digits becomes one byte. Flushing after
     * delivery lets the screen's queued updates run before the caller reads the labels.
     */
    private static void subsiteStates(final String hex) {
        final String digits = hex.replace(" ", "");
        final byte[] data = new byte[digits.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        Session.getInstance().deliver((byte) 37, (byte) 0, 0, data);
        Dialogs.flush();
    }
}
