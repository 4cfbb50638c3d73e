/*
 * Drives the decoder-message panel of the GRV local status screen against a simulated "grv" device
 * built from script lines. Each test scripts a comparator mode and hex message frames, opens the
 * screen, picks a message type and presses buttons. It then checks the requests the simulator
 * printed, the table rows and the capture file. The choose helper catches requests through
 * GrvLocalStatusTest.requests. Start Capturing is clicked later on the event thread, because it
 * opens a modal save dialog that approve finds by polling and answers.
 */
package css.device.cm.grv;

import static css.device.cm.grv.GrvLocalStatusTest.requests;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;
import css.device.cm.grv.localstatus.DecoderMessagePanel;
import css.device.cm.grv.localstatus.status.DecoderMessage;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GRV Decoder Message tab: the chosen type goes to the comparator, its messages fill the
 * table newest first and, while capturing, the chosen file.
 */
class GrvDecoderMessageTest {

    /**
     * Set only by open, and close dereferences it, so every test must call open first.
     */
    private TestHost host;
    private JInternalFrame frame;
    private DecoderMessagePanel panel;

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void chosenTypeIsSentItsMessagesFillTheTableNewestFirstAndClosingResetsIt() {
        // The second frame is keyed to request 5232, the one a type choice sends, so it arrives
        // after the choice; its epoch is 60 higher, which puts it at row 0.
        open("frame start 41 0 0 " + message("Comparator started", 1700000000),
                "frame 5232 41 0 0 " + message("Subsite 3 link failed", 1700000060));
        final List<String> sent = choose(DecoderMessage.ERRORS);
        // Exactly one request: ERRORS maps to decoder value 1.
        assertEquals(Collections.singletonList("request 5232 [grvMsgDecoderValue=1]"), sent);
        final JTable table = Dialogs.find(panel, JTable.class);
        assertEquals(2, table.getRowCount());
        // Column 0 holds the message epoch formatted as local-style date and time text, and column
        // 1 holds the text.
        assertEquals("2023-11-14 22:14:20", table.getValueAt(0, 0));
        assertEquals("Subsite 3 link failed", table.getValueAt(0, 1));
        assertEquals("Comparator started", table.getValueAt(1, 1));

        // Clear empties the table without sending any request.
        Dialogs.onEdt(Dialogs.findButton(panel, "Clear")::doClick);
        assertEquals(0, table.getRowCount());

        // Closing the frame turns decoder messages off with value 0; contains lets any other
        // request printed during the close pass.
        final List<String> closing = requests(() -> Dialogs.onEdt(frame::doDefaultCloseAction));
        assertTrue(closing.contains("request 5232 [grvMsgDecoderValue=0]"), closing.toString());
    }

    @Test
    void capturingWritesTheMessagesToTheChosenFileUntilStopped(@TempDir final Path folder) throws IOException {
        // Each Update IP Link Delay reply is followed by a decoder message.
        open("frame 3009 41 0 0 " + message("Link delay updated", 1700000120));
        // ALL, so the link-delay message is shown whatever its type.
        choose(DecoderMessage.ALL);
        final File file = folder.resolve("decoder.log").toFile();
        startCapturing(file);
        assertNotNull(Dialogs.findButton(panel, "Stop Capturing"));
        // This first message arrives while capturing, so it is written to the file.
        updateLinkDelay();

        Dialogs.onEdt(Dialogs.findButton(panel, "Stop Capturing")::doClick);
        assertNotNull(Dialogs.findButton(panel, "Start Capturing"));
        // After Stop the message still reaches the table but not the file.
        updateLinkDelay();

        assertEquals(2, Dialogs.find(panel, JTable.class).getRowCount());
        // The file holds one line per captured message as time, "::", text and a newline, so only
        // the first update appears.
        assertEquals("2023-11-14 22:15:20::Link delay updated\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void captureFileThatCannotBeOpenedShowsPopupAndCapturingStaysOff(@TempDir final Path folder) {
        open();
        choose(DecoderMessage.WARNINGS);
        // The "missing" folder is never created, so the capture file cannot be opened.
        final File file = folder.resolve("missing").resolve("decoder.log").toFile();
        // invokeLater, because the click blocks in the modal save dialog until approve answers it.
        SwingUtilities.invokeLater(Dialogs.findButton(panel, "Start Capturing")::doClick);
        approve(file);
        // The popup names the path it failed to open.
        assertTrue(Dialogs.answer("OK").contains(file.getPath()));
        assertNotNull(Dialogs.findButton(panel, "Start Capturing"));
        assertNull(Dialogs.findButton(panel, "Stop Capturing"));
    }

    @Test
    void tableKeepsTheNewestHundredMessages() {
        final List<String> lines = new ArrayList<>();
        // Runs 0 to 100 inclusive, giving 101 messages; the oldest, m0, is dropped, leaving m100
        // at row 0 and m1 at row 99.
        for (int i = 0; i <= 100; i++) {
            lines.add("frame start 41 0 0 " + message("m" + i, 1700000000 + i));
        }
        open(lines.toArray(new String[0]));
        final JTable table = Dialogs.find(panel, JTable.class);
        assertEquals(100, table.getRowCount());
        assertEquals("m100", table.getValueAt(0, 1));
        assertEquals("m1", table.getValueAt(99, 1));
    }

    private void open(final String... frames) {
        final List<String> lines = new ArrayList<>();
        // Mode value 1 comes first because the screen closes on a mode it does not know.
        lines.add("value comparatorMode 1");
        Collections.addAll(lines, frames);
        host = TestHost.start("grv", lines.toArray(new String[0]));
        frame = host.open("Local_Status_Screen");
        Dialogs.flush();
        // Looked up after the flush, so the frames from the script have already been applied.
        panel = Dialogs.find(frame.getContentPane(), DecoderMessagePanel.class);
    }

    private List<String> choose(final DecoderMessage type) {
        final JComboBox<?> box = Dialogs.find(panel, JComboBox.class);
        return requests(() -> Dialogs.onEdt(() -> box.setSelectedItem(type)));
    }

    private void startCapturing(final File file) {
        // The click runs later on the event thread because it blocks in the save dialog; approve
        // then fills that dialog in from this thread.
        SwingUtilities.invokeLater(Dialogs.findButton(panel, "Start Capturing")::doClick);
        approve(file);
    }

    private void updateLinkDelay() {
        Dialogs.onEdt(Dialogs.findButton(frame.getContentPane(), "Update IP Link Delay")::doClick);
        Dialogs.flush();
    }

    /** Waits for the save dialog and approves it with the file, as a user typing its name. */
    private static void approve(final File file) {
        // Gives up after 5000 ms and polls every 20 ms (20_000_000 ns) until a chooser is showing.
        final long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                // Only showing JDialogs are searched; the conditional leaves chooser null for any
                // other window.
                final JFileChooser chooser = window instanceof JDialog && window.isShowing()
                        ? Dialogs.find(window, JFileChooser.class) : null;
                if (chooser != null) {
                    Dialogs.onEdt(() -> {
                        // Setting the file before approving gives the same result as typing the
                        // name and pressing Save.
                        chooser.setSelectedFile(file);
                        chooser.approveSelection();
                    });
                    Dialogs.flush();
                    return;
                }
            }
            LockSupport.parkNanos(20_000_000L);
        }
        throw new AssertionError("No save dialog appeared");
    }

    /** Hex of a decoder message frame: 50 text bytes padded with zeros, then 4 bytes epoch. */
    private static String message(final String text, final int epoch) {
        // Each of the 50 text positions becomes two hex digits, and positions past the text are
        // padded with "00". For "Hi" this gives "4869" followed by 48 zero pairs, 100 digits in
        // all.
        final StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            hex.append(String.format("%02x", i < text.length() ? (int) text.charAt(i) : 0));
        }
        // The epoch follows as 8 hex digits; for example, 1700000000 gives "6553f100".
        return hex.append(String.format("%08x", epoch)).toString();
    }
}
