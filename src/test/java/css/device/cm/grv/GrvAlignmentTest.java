/*
 * Checks the Tx wireline part of the GRV Alignment screen: the level shown from the wireline
 * values, a typed level checked and sent, a level the comparator refuses, and keyup and dekey of
 * the station, including the dekeys on leaving the tab and on closing. Each test calls open with
 * any extra device lines. open starts a host in service mode, opens the screen and selects the
 * Console Wireline Alignment tab. requests collects the request lines an action sends, for
 * comparison.
 */
package css.device.cm.grv;

import static css.device.cm.grv.GrvLocalStatusTest.requests;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;
import css.device.cm.grv.alignment.TxWirelineComponent;
import css.device.common.crossplatform.component.RegexFormattedTextField;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * GRV Alignment screen, its Tx wireline part: level shown from the wireline bytes, typed
 * level checked and sent, keyup and dekey of the station.
 */
class GrvAlignmentTest {

    /**
     * Both requests carry keyupDekey=5; only their operation differs.
     */
    private static final String KEYUP_REQUEST = "request 2101 [keyupDekey=5]";
    private static final String DEKEY_REQUEST = "request 2102 [keyupDekey=5]";

    private TestHost host;
    private JInternalFrame frame;
    private TxWirelineComponent<?> tx;
    private RegexFormattedTextField level;

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void txLevelIsShownTypedLevelSentAndStationKeyedAndDekeyed() {
        open();
        // The stored 120 shows in tenths as -12.0. The typed -12,5 is accepted with a comma, sent
        // as 125 and then shown as -12.5.
        assertEquals("-12.0", level.getText());
        assertEquals(Collections.singletonList("request 2103 [wirelineLine1Level=125]"), type("-12,5"));
        assertEquals("-12.5", level.getText());

        assertEquals(Collections.singletonList(KEYUP_REQUEST), requests(() -> click("KEYUP")));
        assertEquals(Collections.singletonList(DEKEY_REQUEST), requests(() -> click("DEKEYUP")));
        assertNotNull(Dialogs.findButton(tx, "KEYUP"));
    }

    @Test
    void levelOutOfRangeIsRevertedBeforeItIsSent() {
        open();
        // -36 is out of range, so the field reverts to -12.0 first and the request carries the old
        // 120.
        assertEquals(Collections.singletonList("request 2103 [wirelineLine1Level=120]"), type("-36"));
        assertEquals("-12.0", level.getText());
    }

    @Test
    void levelTheComparatorRefusesShowsPopupAndIsReverted() {
        open("status 2103 1");
        type("-20");
        // Status 1 on the level request is a refusal: a popup appears and the field goes back to
        // -12.0.
        assertEquals("Unable to set wireline TX level", Dialogs.answer("OK"));
        assertEquals("-12.0", level.getText());
    }

    @Test
    void keyupFailureFrameShowsPopupAndPutsKeyupBack() {
        // After the keyup reply the comparator reports failure 0x81, unable to keyup.
        open("frame 2101 -1 25 0 81");
        click("KEYUP");
        assertEquals("Unable to Keyup the Station.", Dialogs.answer("OK"));
        // The failure puts the KEYUP button back and removes DEKEYUP.
        assertNotNull(Dialogs.findButton(tx, "KEYUP"));
        assertNull(Dialogs.findButton(tx, "DEKEYUP"));
    }

    @Test
    void keyedStationIsDekeyedOnLeavingTheTabAndOnClosing() {
        open();
        click("KEYUP");
        final JTabbedPane tabs = Dialogs.find(frame.getContentPane(), JTabbedPane.class);
        // Leaving the tab dekeys a keyed station with exactly one request.
        assertEquals(Collections.singletonList(DEKEY_REQUEST), requests(() -> Dialogs.onEdt(() -> tabs.setSelectedIndex(0))));
        assertNotNull(Dialogs.findButton(tx, "KEYUP"));

        // Back on tab 2 the station is keyed again, this time to check the dekey on close.
        Dialogs.onEdt(() -> tabs.setSelectedIndex(2));
        click("KEYUP");
        // Dekeyed while the alignment session is open: before its stop (2100).
        final List<String> closing = requests(() -> Dialogs.onEdt(frame::doDefaultCloseAction));
        assertEquals(DEKEY_REQUEST, closing.get(0), closing.toString());
        assertTrue(closing.get(1).startsWith("request 2100 "), closing.toString());
    }

    /** Service mode, so keyup is enabled; Tx line 1 level 120 (-12.0 dBm) in wireline bytes 12-13. */
    private void open(final String... lines) {
        final List<String> device = new ArrayList<>();
        device.add("value deviceMode 11");
        device.add("value instanceId 1");
        // There are sixteen wireline values and only index 13 is nonzero, so bytes 12-13 read as
        // 120.
        for (int i = 0; i < 16; i++) {
            device.add("value wirelineLevels " + (i == 13 ? 120 : 0));
        }
        Collections.addAll(device, lines);
        host = TestHost.start("grv", device.toArray(new String[0]));
        frame = host.open("Alignment_Screen");
        Dialogs.flush();
        tx = Dialogs.find(frame.getContentPane(), TxWirelineComponent.class);
        level = Dialogs.find(tx, RegexFormattedTextField.class);
        final JTabbedPane tabs = Dialogs.find(frame.getContentPane(), JTabbedPane.class);
        // Selecting the tab last leaves every test starting on it, which the dekey-on-leaving test
        // relies on.
        Dialogs.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("Console Wireline Alignment")));
    }

    private void click(final String button) {
        Dialogs.onEdt(Dialogs.findButton(tx, button)::doClick);
        Dialogs.flush();
    }

    /** Types the text over the level, as a user does, and presses Enter; returns the requests. */
    private List<String> type(final String text) {
        return requests(() -> Dialogs.onEdt(() -> {
            // Select-all then replace puts the text over the whole old value, as a user typing
            // over it would.
            level.selectAll();
            level.replaceSelection(text);
            // The host window is not shown, so the key goes to the field's listeners directly.
            final KeyEvent enter = new KeyEvent(level, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n');
            // Only keyPressed is called, so the field acts on the Enter key press alone.
            for (KeyListener listener : level.getKeyListeners()) {
                listener.keyPressed(enter);
            }
        }));
    }
}
