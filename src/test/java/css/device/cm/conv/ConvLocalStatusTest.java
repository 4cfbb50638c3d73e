/*
 * Starts the conventional host on a device script and checks the Local Status screen end to end.
 * It covers the labels and subsite table built from the comparator's frames, a repeater frame with
 * no data, the IP link delay update and its per-subsite error report, the V.52 test pattern button
 * and its refusals, session failures that close the screen, and the preview without a comparator.
 * Each test sets host itself, and close shuts the frames only when a host was started, since the
 * preview test starts none.
 */
package css.device.cm.conv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;
import css.device.cm.common.component.localstatus.V52TestPatternButton;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;
import css.device.common.service.session.Session;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ConvLocalStatusTest {

    private static final String START_V52 = "Start V.52 Test Pattern";
    private static final String STOP_V52 = "Stop V.52 Test Pattern";

    private TestHost host;

    @AfterEach
    void close() {
        if (host != null) {
            host.closeAll();
        }
    }

    @Test
    void stationLabelsAndSubsiteTableFollowTheFramesOfTheComparator() {
        // In the subsite frame, 011025 is subsite 1 with state byte 0x10 (Idle) and flags 0x25
        // (voted FDMA, quality 5), and 033080 is subsite 3 with state 3 (Failed) and flags 0x80
        // (vote disabled). The op 38 frame carries the aliases and link delays asserted for
        // subsites 1 and 3.
        host = TestHost.start("conv",
                "frame start 34 0 0 02",
                "frame start 28 0 0 01 6553f100",
                "frame start 29 0 0 02 6553f100",
                "frame start 73 0 0 01 04d2",
                "frame start 74 0 0 02 0000",
                // 1 Idle voted FDMA q5 | 2 Receiving q4 | 3 Failed vote disabled | 4 Idle force voted q6
                "frame start 37 0 0 011025 022004 033080 041046",
                "frame start 38 0 0 010e054e6f727468 031e0445617374");
        final JInternalFrame frame = host.open("Local_Status_Screen");
        // Runs the event work still queued from the frames before any label is read.
        Dialogs.flush();
        final Container root = frame.getContentPane();
        assertEquals("Disabled", Dialogs.near(root, "Comparator State", 1));
        assertEquals("Enabled", Dialogs.near(root, "Repeater State", 1));
        assertEquals("Analog Voice", Dialogs.near(root, "Outbound Activity State", 1));
        assertEquals("1234", Dialogs.near(root, "Receive Talkgroup ID", 1));
        assertEquals("All Call", Dialogs.near(root, "Transmit Talkgroup ID", 1));

        final JTable table = Dialogs.find(root, JTable.class);
        // The table holds a row for every possible subsite, not only for those in the frames.
        assertEquals(SubsiteTableModel.SUBSITE_COUNT, table.getRowCount());
        assertEquals(1, cell(table, Column.SUBSITE, 1));
        assertEquals("North", cell(table, Column.ALIAS, 1));
        assertEquals(14, cell(table, Column.LINK_DELAY, 1));
        assertEquals("Idle", cell(table, Column.STATE, 1));
        assertEquals("FDMA", cell(table, Column.VOTED_SUBSITE, 1));
        assertEquals(5, cell(table, Column.SIGNAL_QUALITY, 1));
        assertEquals("East", cell(table, Column.ALIAS, 3));
        assertEquals("Failed", cell(table, Column.STATE, 3));
        assertEquals(true, cell(table, Column.DISABLE_VOTE, 3));
        assertEquals(true, cell(table, Column.FORCE_VOTE, 4));

        assertEquals("1 FDMA", Dialogs.near(root, "Voted Subsite", 1));
        assertEquals("4", Dialogs.near(root, "Force Voted Subsite", 1));
        // Receiving subsite 2 counts as active along with the Idle ones. Subsite 3 is both failed
        // and vote disabled, so it appears in each of those lists.
        assertEquals("1, 2, 4", Dialogs.near(root, " Active Subsites", 1));
        assertEquals("3", Dialogs.near(root, " Active Subsites", -1));
        assertEquals("3", Dialogs.near(root, " Failed Subsites", 1));
        assertEquals("3", Dialogs.near(root, " Vote Disabled Subsites", 1));
    }

    @Test
    void repeaterStateFrameWithoutItsStateByteKeepsTheLabel() {
        final List<Throwable> thrown = new ArrayList<>();
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on other threads, such as the event thread handling the empty frame,
        // land in this list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            // The second op 28 frame has no data, so the screen must keep the Enabled it read from
            // the first.
            host = TestHost.start("conv", "frame start 28 0 0 01 6553f100", "frame start 28 0 0 -");
            final Container root = host.open("Local_Status_Screen").getContentPane();
            Dialogs.flush();
            assertEquals("Enabled", Dialogs.near(root, "Repeater State", 1));
        } finally {
            // The handler is restored before the final assertion, so a failure there cannot leave
            // it installed for later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), thrown);
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        // error response: bit 0 of the last byte, bit 1 of the one before, bit 7 of the first
        "20 -1 0 800000000000000000000201|The IP link delay was not updated on subsites: 1, 10, 96",
        "20 0 0 000000000000000000000000|The IP link delays were updated on all subsites. (-393418)" })
    void updateLinkDelayTellsWhichSubsitesFailed(final String response, final String message) {
        // The error response has 12 bytes, or 96 bits, one per subsite counted from the last byte.
        // Subsite n is bit (n - 1) % 8 of the byte (n - 1) / 8 from the end, so 10 is bit 1 of the
        // second to last byte (0x02) and 96 is bit 7 of the first (0x80).
        host = TestHost.start("conv", "frame 3009 " + response);
        final Container root = host.open("Local_Status_Screen").getContentPane();
        final AbstractButton update = Dialogs.findButton(root, "Update IP Link Delay");
        Dialogs.onEdt(update::doClick);
        assertEquals(message, Dialogs.answer("OK"));
        // The button is enabled again once the dialog is answered, whether the update failed or
        // not.
        assertTrue(update.isEnabled());
    }

    @Test
    void v52TestPatternStartsAndStops() {
        // With op 34 data 01 the button opens enabled and reading Start; the stop test's 03 opens
        // it reading Stop.
        host = TestHost.start("conv", "frame start 34 0 0 01", "value v52TestPattern 1");
        final JButton button = v52Button(host.open("Local_Status_Screen").getContentPane());
        assertTrue(button.isEnabled());
        assertEquals(START_V52, button.getText());
        Dialogs.onEdt(button::doClick);
        Dialogs.flush();
        // A successful start or stop opens no dialog and only flips the button text.
        assertTrue(Dialogs.none());
        assertEquals(STOP_V52, button.getText());
        assertTrue(button.isEnabled());
        Dialogs.onEdt(button::doClick);
        Dialogs.flush();
        assertTrue(Dialogs.none());
        assertEquals(START_V52, button.getText());
        assertTrue(button.isEnabled());
    }

    @ParameterizedTest
    @CsvSource({ "status 3103 5, value v52TestPattern 1", "status 3103 0, value v52TestPattern 0" })
    void v52StartRefusedShowsErrorAndKeepsStart(final String status, final String value) {
        host = TestHost.start("conv", "frame start 34 0 0 02", status, value);
        final JButton button = v52Button(host.open("Local_Status_Screen").getContentPane());
        Dialogs.onEdt(button::doClick);
        assertEquals("Unable to start the V.52 test pattern. (-393419)", Dialogs.answer("OK"));
        assertEquals(START_V52, button.getText());
        assertTrue(button.isEnabled());
    }

    @Test
    void v52StopRefusedShowsErrorAndKeepsStop() {
        host = TestHost.start("conv", "frame start 34 0 0 03", "value v52TestPattern 1", "status 3104 7");
        final JButton button = v52Button(host.open("Local_Status_Screen").getContentPane());
        assertEquals(STOP_V52, button.getText());
        Dialogs.onEdt(button::doClick);
        assertEquals("Unable to stop the V.52 test pattern. (-393420)", Dialogs.answer("OK"));
        // After a refused stop the button keeps reading Stop and stays enabled for another try.
        assertEquals(STOP_V52, button.getText());
        assertTrue(button.isEnabled());
    }

    @ParameterizedTest
    @CsvSource({ "status 2002 5, The real time status session could not be started. (-262182)",
            "frame start 34 0 -262160 01, The comparator closed the real time status session. (-262160)" })
    void sessionFailureShowsItsErrorAndClosesTheScreen(final String deviceLine, final String message) {
        // In the first case the session's start request fails with status 5; in the second, the
        // comparator's start frame carries the error code. Either way the error dialog appears and
        // the screen closes.
        host = TestHost.start("conv", deviceLine);
        final JInternalFrame frame = host.open("Local_Status_Screen");
        assertEquals(message, Dialogs.answer("OK"));
        assertFalse(frame.isVisible());
    }

    @Test
    void previewWithoutComparatorAnswersUpdateLinkDelay() {
        // With the session detached there is no comparator, so the preview must answer the button
        // itself.
        Session.getInstance().attach(null);
        LocalStatusScreen.main(new String[0]);
        Dialogs.flush();
        final JFrame preview = previewFrame();
        assertNotNull(preview, "the preview window is not showing");
        try {
            final AbstractButton update = Dialogs.findButton(preview.getContentPane(), "Update IP Link Delay");
            Dialogs.onEdt(update::doClick);
            Dialogs.flush();
            // Without a comparator the update ends at once, with no dialog and the button enabled
            // again.
            assertTrue(update.isEnabled());
            assertTrue(Dialogs.none());
        } finally {
            // No host is started here, so close does nothing and the preview window is disposed
            // here.
            Dialogs.onEdt(preview::dispose);
        }
    }

    private static JFrame previewFrame() {
        for (Window window : Window.getWindows()) {
            // The preview is recognised by the LocalStatusContent it holds, not by its title.
            if (window instanceof JFrame && window.isShowing()
                    && Dialogs.find(((JFrame) window).getContentPane(),
                            css.device.cm.conv.localstatus.LocalStatusContent.class) != null) {
                return (JFrame) window;
            }
        }
        return null;
    }

    private static JButton v52Button(final Container root) {
        // The outer find locates the V.52 component and the inner one the JButton inside it.
        return Dialogs.find(Dialogs.find(root, V52TestPatternButton.class), JButton.class);
    }

    private static Object cell(final JTable table, final Column column, final int subsite) {
        // Rows are zero-based while subsites start at 1, and the column index comes from the
        // model, which maps each Column to its position.
        return table.getModel().getValueAt(subsite - 1, ((SubsiteTableModel) table.getModel()).indexOf(column));
    }
}
