package css.device.cm.grv;

import static css.device.cm.grv.GrvLocalStatusTest.requests;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;
import css.device.cm.grv.mode.GrvModeScreen;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pnm.ui.UIInternalFrame;

/**
 * GRV Mode screen, opened the GenericScreen way: the device mode shown and the change
 * request of each rule, sent with the window locked until its reply.
 */
class GrvModeTest {

    private static final String CONFIRM = "Changing the station mode interrupts its service. Do you want to continue?";

    private TestHost host;
    private UIInternalFrame frame;
    /** Times the window was locked, counted from its glass pane being shown. */
    private final AtomicInteger locks = new AtomicInteger();

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void normalModeIsShownAndChangeToServiceRequestsStateEleven() {
        // Device mode 9 shows as Normal and 11 as Service.
        open(9);
        assertEquals("Normal", modeText());
        final List<String> sent = change("Change To Service Mode");
        // The ".1" comes from "value instanceId 1"; requested state 11 is Service.
        assertEquals("request 1010 [convCMGen2RequestedState.instanceId=.1, convCMGen2RequestedState=11]", sent.get(0));
        // Locked for the request and for the mode read that follows its success.
        assertEquals(2, locks.get());
        assertFalse(frame.isLocked());
        // The comparator took the change: the mode read again is Service, and the button goes back.
        assertEquals("Service", modeText());
        assertTrue(Dialogs.findButton(frame.getContentPane(), "Change To Normal Mode").isEnabled());
    }

    @Test
    void serviceModeIsShownAndRefusedChangeToNormalShowsPopupAndUnlocks() {
        // "status 1010 1" makes the comparator answer request 1010 with status 1, a refusal.
        open(11, "status 1010 1");
        assertEquals("Service", modeText());
        final List<String> sent = change("Change To Normal Mode");
        assertEquals("request 1010 [convCMGen2RequestedState.instanceId=.1, convCMGen2RequestedState=9]", sent.get(0));
        assertEquals("Unable to change the device mode. (-327684)", Dialogs.answer("OK"));
        // Locked once only, because a refused change is not followed by a mode read.
        assertEquals(1, locks.get());
        assertFalse(frame.isLocked());
        assertEquals("Service", modeText());
    }

    private void open(final int deviceMode, final String... lines) {
        final List<String> device = new ArrayList<>();
        device.add("value deviceMode " + deviceMode);
        device.add("value instanceId 1");
        Collections.addAll(device, lines);
        host = TestHost.start("grv", device.toArray(new String[0]));
        frame = (UIInternalFrame) host.open("Mode_Screen");
        Dialogs.flush();
        // The listener is added after opening, so locks during the first mode read are not
        // counted.
        assertFalse(frame.isLocked());
        frame.getGlassPane().addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(final ComponentEvent e) {
                // componentShown fires each time the hidden glass pane is shown, which is once per
                // lock.
                locks.incrementAndGet();
            }
        });
    }

    /** Presses the enabled change button, confirms with Yes and returns the requests sent. */
    private List<String> change(final String button) {
        final AbstractButton change = Dialogs.findButton(frame.getContentPane(), button);
        assertTrue(change.isEnabled());
        return requests(() -> {
            // invokeLater because the confirmation is modal; it is answered from this thread, and
            // the request sent after Yes falls inside requests.
            SwingUtilities.invokeLater(change::doClick);
            assertEquals(CONFIRM, Dialogs.answer("Yes"));
        });
    }

    private String modeText() {
        final Component[] children = Dialogs.find(frame.getContentPane(), GrvModeScreen.class).getComponents();
        // The i + 1 bound keeps the value label, the child right after "Device Mode:", in range.
        for (int i = 0; i + 1 < children.length; i++) {
            if (children[i] instanceof JLabel && "Device Mode:".equals(((JLabel) children[i]).getText())) {
                return ((JLabel) children[i + 1]).getText();
            }
        }
        throw new AssertionError("No device mode label");
    }
}
