/*
 * Exercises the GRV Test and Measurement screen on a simulated "grv" device scripted with a device
 * mode, an instance id, a comparator mode and a pattern value. Tests read the mode note and
 * pattern list, then press Start or Stop. The press helper answers the dialog the button opens and
 * returns its text. The requests printed meanwhile are compared with the expected pattern
 * requests.
 */
package css.device.cm.grv;

import static css.device.cm.grv.GrvLocalStatusTest.requests;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * GRV Test and Measurement screen: mode note, pattern list by comparator mode, start and
 * stop of a pattern transmission, error frames.
 */
class GrvTestAndMeasurementTest {

    private static final String START = "Start Pattern Transmission";
    private static final String STOP = "Stop Pattern Transmission";
    private static final String SERVICE_NOTE = "Note: When service and measurements are completed, return the station to Normal Mode.";
    private static final String NORMAL_NOTE = "Note: The station must be set to Service Mode to transmit ASTRO and Analog  Test patterns";

    private TestHost host;
    private JInternalFrame frame;
    private JComboBox<?> patterns;

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void analogPatternIsStartedOnConfirmationAndStoppedWithInformation() {
        // Device mode 11 with analog comparator mode; GrvModeTest shows 11 displayed as Service.
        open(11, 0);
        assertTrue(Dialogs.texts(frame.getContentPane()).contains(SERVICE_NOTE));
        assertEquals(Arrays.asList("1 kHz Tone", "1 kHz Tone  with PL/DPL", "7 Hz Tone"), items());
        // Index 2 is "7 Hz Tone", which the start request below sends as pattern value 15.
        Dialogs.onEdt(() -> patterns.setSelectedIndex(2));

        // Cancelling the confirmation sends nothing.
        assertEquals(Collections.emptyList(), requests(() -> press(START, "Cancel")));
        final List<String> started = requests(() -> {
            assertTrue(press(START, "OK").startsWith("If the GRV is configured for Main/Alt operation"));
        });
        assertEquals(Collections.singletonList("request 2201 [testPatternValue=15]"), started);
        // The pattern list stays locked while a transmission runs.
        assertFalse(patterns.isEnabled());

        final List<String> stopped = requests(() -> {
            assertEquals("Be sure to cancel service mode operation on the other comparator.", press(STOP, "OK"));
        });
        // Stop carries no values and puts the Start button back.
        assertEquals(Collections.singletonList("request 2202 []"), stopped);
        assertNotNull(Dialogs.findButton(frame.getContentPane(), START));
        assertTrue(patterns.isEnabled());
    }

    @Test
    void digitalComparatorOffersOnlyV52AndNormalModeKeepsControlsOff() {
        // Device mode 9 (Normal) with digital comparator mode: only V.52 is offered, and both list
        // and Start stay disabled.
        open(9, 1);
        assertTrue(Dialogs.texts(frame.getContentPane()).contains(NORMAL_NOTE));
        assertEquals(Collections.singletonList("V.52 (FDMA)"), items());
        assertFalse(patterns.isEnabled());
        assertFalse(Dialogs.findButton(frame.getContentPane(), START).isEnabled());
    }

    @Test
    void transmissionErrorFrameShowsItsPopupAndPutsStartBack() {
        // After the start the comparator reports transmission error (op 0xFF, sub 7): 2 = failed.
        open(11, 0, "frame 2201 -1 7 0 02");
        // The scripted frame keyed 2201 arrives only after the start request, reporting failure.
        press(START, "OK");
        assertEquals("Pattern transmission failed. (-327851)", Dialogs.answer("OK"));
        assertNotNull(Dialogs.findButton(frame.getContentPane(), START));
        assertTrue(patterns.isEnabled());
    }

    private void open(final int deviceMode, final int comparatorMode, final String... lines) {
        final List<String> device = new ArrayList<>(Arrays.asList("value deviceMode " + deviceMode,
                "value instanceId 1", "value comparatorMode " + comparatorMode, "value testPatternValue 0"));
        Collections.addAll(device, lines);
        host = TestHost.start("grv", device.toArray(new String[0]));
        frame = host.open("Test_And_Measurement_Screen");
        Dialogs.flush();
        patterns = Dialogs.find(frame.getContentPane(), JComboBox.class);
    }

    /** Presses the button, answers the dialog it opens and returns the dialog's message. */
    private String press(final String button, final String answer) {
        // invokeLater, because the button opens a modal dialog that Dialogs.answer must close from
        // this thread.
        SwingUtilities.invokeLater(Dialogs.findButton(frame.getContentPane(), button)::doClick);
        return Dialogs.answer(answer);
    }

    private List<String> items() {
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < patterns.getItemCount(); i++) {
            // String.valueOf turns each list item into its shown text for comparison.
            items.add(String.valueOf(patterns.getItemAt(i)));
        }
        return items;
    }
}
