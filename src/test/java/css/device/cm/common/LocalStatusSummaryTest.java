package css.device.cm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;
import css.device.common.service.session.Session;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The subsites summary of the Local Status screen, fed subsite state frames (op 37; 3 bytes a
 * subsite: number, state << 4 | Lvc0 << 3 | Lvc1 << 2, voteDisable << 7 | forceVote << 6 |
 * votedFdma << 5 | Vs0 << 4 | Vs1 << 3 | quality).
 */
class LocalStatusSummaryTest {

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
            idle.append(String.format("%02x1000", subsite));
        }
        subsiteStates(idle.toString());
        assertEquals("1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, ...", after(ACTIVE));
        assertEquals("30", before(ACTIVE));
        assertEquals("N/A", after(FAILED));

        // 1 Failed, 2 Disabled, 3 Not Configured, 4 N/A, 5 unknown state code 15
        subsiteStates("013000 024000 035000 040000 05f000");
        assertEquals("6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, ...", after(ACTIVE));
        assertEquals("25", before(ACTIVE));
        assertEquals("1", after(FAILED));
        assertEquals("1", before(FAILED));

        subsiteStates("012000");
        assertEquals("N/A", after(FAILED));
        assertEquals("0", before(FAILED));
        assertEquals("26", before(ACTIVE));
    }

    @Test
    void votedSubsiteShowsTheFirstMutuallyExclusiveGroupAndForceVotedTheLowest() {
        // 1 Vs0 + Lvc0 | 2 Vs1 + Lvc1, force voted | 3 Lvc0, force voted
        subsiteStates("011810 021448 031840");
        assertEquals("1 VS0 / 2 VS1", after("Voted Subsite"));
        assertEquals("2", after("Force Voted Subsite"));

        subsiteStates("041020"); // 4 voted FDMA
        assertEquals("4 FDMA", after("Voted Subsite"));

        subsiteStates("041000 021008"); // 4 no longer FDMA; 2 no longer force voted
        assertEquals("1 VS0 / 2 VS1", after("Voted Subsite"));
        assertEquals("3", after("Force Voted Subsite"));

        subsiteStates("011000 021000"); // only subsite 3's Lvc0 is left
        assertEquals("N/A", after("Voted Subsite"));
    }

    private static void subsiteStates(final String hex) {
        final String digits = hex.replace(" ", "");
        final byte[] data = new byte[digits.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        Session.getInstance().deliver((byte) 37, (byte) 0, 0, data);
        Dialogs.flush();
    }

    private String after(final String caption) {
        final List<String> texts = texts(root);
        return texts.get(texts.indexOf(caption) + 1);
    }

    private String before(final String caption) {
        final List<String> texts = texts(root);
        return texts.get(texts.indexOf(caption) - 1);
    }

    private static List<String> texts(final Container container) {
        final List<String> texts = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (child instanceof JLabel) {
                texts.add(((JLabel) child).getText());
            }
            if (child instanceof Container) {
                texts.addAll(texts((Container) child));
            }
        }
        return texts;
    }
}
