/*
 * Tests the trunking local status screen on a simulated "trunking" device. Frames are given at
 * start or pushed later through the Session singleton by deliver. Labels are read through
 * Dialogs.near by their caption. One test checks state and channel assignment text. Others check
 * the 1031 Hz test pattern button's start, stop and refusal. A table-driven test checks how each
 * comparator state code switches both test pattern buttons.
 */
package css.device.cm.trunking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;
import css.device.cm.common.component.localstatus.V52TestPatternButton;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;
import css.device.cm.trunking.localstatus.components.P2_1031HzTestPatternButton;
import css.device.common.service.session.Session;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TrunkingLocalStatusTest {

    private static final String START_1031 = "Start 1031 Hz Test Pattern";
    private static final String STOP_1031 = "Stop 1031 Hz Test Pattern";

    private TestHost host;

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void trunkingStateAndChannelAssignmentFollowTheFrames() {
        host = TestHost.start("trunking",
                "frame start 34 0 0 01",
                "frame start 21 0 0 02",
                "frame start 22 0 0 0302",
                "frame start 38 0 0 010e054e6f727468");
        final Container root = host.open("Local_Status_Screen").getContentPane();
        Dialogs.flush();
        assertEquals("Enabled", Dialogs.near(root, "Comparator State", 1));
        assertEquals("Site Trunking", Dialogs.near(root, "Trunking State", 1));
        assertEquals("TDMA Voice Channel (Slot 2 Active)", Dialogs.near(root, "Channel Assignment", 1));
        final SubsiteTableModel model = (SubsiteTableModel) Dialogs.find(root, JTable.class).getModel();
        // The alias comes from the op-38 frame scripted at start.
        assertEquals("North", model.getValueAt(0, model.indexOf(Column.ALIAS)));

        deliver(22, 0x03, 0x09); // TDMA voice channel, unknown TDMA state
        // An unknown TDMA state makes the whole channel assignment N/A.
        assertEquals("N/A", Dialogs.near(root, "Channel Assignment", 1));
        deliver(22, 0x02, 0x01); // FDMA: the second byte is not read
        assertEquals("FDMA Voice Channel", Dialogs.near(root, "Channel Assignment", 1));
    }

    @Test
    void test1031HzPatternStartsAndStops() {
        // A pattern value of 1 lets the start succeed, so no popup appears and the button flips to
        // Stop.
        host = TestHost.start("trunking", "frame start 34 0 0 01", "value P21031StartPattern 1");
        final JButton button = button(host.open("Local_Status_Screen").getContentPane(),
                P2_1031HzTestPatternButton.class);
        assertTrue(button.isEnabled());
        assertEquals(START_1031, button.getText());
        Dialogs.onEdt(button::doClick);
        Dialogs.flush();
        assertTrue(Dialogs.none());
        assertEquals(STOP_1031, button.getText());
        Dialogs.onEdt(button::doClick);
        Dialogs.flush();
        assertTrue(Dialogs.none());
        assertEquals(START_1031, button.getText());
        assertTrue(button.isEnabled());
    }

    @ParameterizedTest
    @CsvSource({ "status 3107 5, value P21031StartPattern 1", "status 3107 0, value P21031StartPattern 0" })
    void test1031HzStartRefusedShowsErrorAndKeepsStart(final String status, final String value) {
        host = TestHost.start("trunking", "frame start 34 0 0 01", status, value);
        final JButton button = button(host.open("Local_Status_Screen").getContentPane(),
                P2_1031HzTestPatternButton.class);
        Dialogs.onEdt(button::doClick);
        assertEquals("Unable to start the 1031 Hz test pattern. (-393422)", Dialogs.answer("OK"));
        assertEquals(START_1031, button.getText());
        assertTrue(button.isEnabled());
    }

    /** Comparator state code, then V.52 and 1031 Hz buttons: enabled (+/-) and action shown. */
    @Test
    void comparatorStateSwitchesBothTestPatternButtons() {
        host = TestHost.start("trunking");
        final Container root = host.open("Local_Status_Screen").getContentPane();
        final JButton v52 = button(root, V52TestPatternButton.class);
        final JButton p1031 = button(root, P2_1031HzTestPatternButton.class);
        // Each row holds the state code, the expected label, then the V.52 and 1031 Hz buttons as
        // "+" or "-" for enabled followed by the first word of their text. The codes are delivered
        // in this order to one open screen; code 9 is unknown, giving N/A with both buttons
        // disabled.
        final String[][] rows = {
            { "1", "Enabled", "+Start", "+Start" },
            { "3", "Disabled, V.52 Test Pattern Active", "+Stop", "-Start" },
            { "6", "Disabled, 1031 Hz Test Pattern Active", "-Stop", "+Stop" },
            { "2", "Disabled", "+Start", "+Start" },
            { "4", "Outbound Traffic Disabled, V.52 Test Pattern Active", "+Stop", "-Start" },
            { "5", "Outbound Traffic Disabled, V.52 Test Pattern Inactive", "+Stop", "-Start" },
            { "9", "N/A", "-Stop", "-Start" } };
        for (String[] row : rows) {
            deliver(34, Integer.parseInt(row[0]));
            assertEquals(row[1], Dialogs.near(root, "Comparator State", 1), "state " + row[0]);
            assertEquals(row[2], state(v52), "V.52 button in state " + row[0]);
            assertEquals(row[3], state(p1031), "1031 Hz button in state " + row[0]);
        }
    }

    private static String state(final JButton button) {
        // Only the first word is kept, so "Start 1031 Hz Test Pattern" becomes "Start".
        return (button.isEnabled() ? "+" : "-") + button.getText().split(" ")[0];
    }

    private static void deliver(final int opCode, final int... bytes) {
        final byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits, so values up to 0xff pass as bytes.
            data[i] = (byte) bytes[i];
        }
        Session.getInstance().deliver((byte) opCode, (byte) 0, 0, data);
        // Flushed so the screen has applied the frame before the caller asserts.
        Dialogs.flush();
    }

    private static JButton button(final Container root, final Class<? extends JPanel> type) {
        // Finds the panel of the given type first, then the JButton inside it, so two buttons with
        // the same text cannot be mixed up.
        return Dialogs.find(Dialogs.find(root, type), JButton.class);
    }
}
