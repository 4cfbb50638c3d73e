/*
 * Checks how the comparator mode read by the GRV local status screen drives its controls and its
 * subsite table, using a simulated "grv" device. Each test starts the device from script lines,
 * opens the screen and inspects components found by type. The speaker tests change controls on the
 * event thread and compare the requests the simulator printed. The static requests helper captures
 * those printed requests and is shared by the other GRV tests.
 */
package css.device.cm.grv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;
import css.device.cm.common.component.localstatus.ReceiveTalkgroupIdValueLabel;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.component.localstatus.table.SubsiteStateTable;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;
import css.device.cm.grv.localstatus.component.RedundancyStateValueLabel;
import css.device.cm.grv.localstatus.component.SpeakerLevelSpinner;
import css.device.cm.grv.localstatus.component.SpeakerSourceComboBox;
import css.device.cm.grv.localstatus.status.SpeakerSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * GRV Local Status tab: the comparator mode read decides which controls work and which
 * table columns show; speaker volume and source are sent on a user's change only.
 */
class GrvLocalStatusTest {

    /**
     * The tests below show this value giving the digital behaviour: talkgroups shown and speaker
     * controls locked.
     */
    private static final String DIGITAL = "value comparatorMode 1";
    /**
     * The tests below show this value giving the analog behaviour: talkgroups cleared and speaker
     * controls enabled.
     */
    private static final String ANALOG = "value comparatorMode 0";
    /** Receive talkgroup frame: kind 1, id 1234. */
    private static final String TALKGROUP_FRAME = "frame start 73 0 0 01 04d2";
    /** Subsite 1 before the mode reply: Receiving, Lvc0, Vs0, signal quality 6. */
    private static final String SUBSITE_FRAME = "frame start 37 0 0 012816";

    private TestHost host;
    private JInternalFrame frame;

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void digitalModeShowsTalkgroupsLocksSpeakerAndKeepsSignalQuality() {
        // The op-80 frame is the one the redundancy label shows as "Active".
        open(DIGITAL, TALKGROUP_FRAME, SUBSITE_FRAME, "frame start 80 0 0 01 6553f100");
        final ReceiveTalkgroupIdValueLabel talkgroup = find(ReceiveTalkgroupIdValueLabel.class);
        assertTrue(talkgroup.isEnabled());
        assertEquals("1234", Dialogs.find(talkgroup, JLabel.class).getText());
        assertEquals("Active", Dialogs.find(find(RedundancyStateValueLabel.class), JLabel.class).getText());
        assertFalse(find(SpeakerLevelSpinner.class).isEnabled());
        assertFalse(find(SpeakerSourceComboBox.class).isEnabled());
        final SubsiteTableModel model = (SubsiteTableModel) find(SubsiteStateTable.class).getModel();
        // In digital mode the Signal Quality column stays, holding the 6 from SUBSITE_FRAME.
        assertEquals(6, model.getValueAt(0, model.indexOf(Column.SIGNAL_QUALITY)));
    }

    @Test
    void analogModeClearsTalkgroupsEnablesSpeakerAndDropsSignalQuality() {
        open(ANALOG, TALKGROUP_FRAME, SUBSITE_FRAME);
        final ReceiveTalkgroupIdValueLabel talkgroup = find(ReceiveTalkgroupIdValueLabel.class);
        assertFalse(talkgroup.isEnabled());
        assertEquals("N/A", Dialogs.find(talkgroup, JLabel.class).getText());
        assertTrue(find(SpeakerLevelSpinner.class).isEnabled());
        assertTrue(find(SpeakerSourceComboBox.class).isEnabled());
        final SubsiteTableModel model = (SubsiteTableModel) find(SubsiteStateTable.class).getModel();
        final List<String> headers = new ArrayList<>();
        for (int column = 0; column < model.getColumnCount(); column++) {
            headers.add(model.getColumnName(column));
        }
        // Analog mode drops Signal Quality, so columns are looked up with indexOf rather than by
        // fixed position.
        assertEquals(Arrays.asList("Subsite", "Alias", "State", "Voted Subsite", "Disable Vote", "Force Vote",
                "IP Link Delay"), headers);
        assertEquals(1, model.getValueAt(0, model.indexOf(Column.SUBSITE)));
        // The subsite row from the frame sent before the mode reply is still shown after analog
        // mode is applied.
        assertEquals("Receiving", model.getValueAt(0, model.indexOf(Column.STATE)));
    }

    @Test
    void unknownComparatorModeShowsPopupAndClosesTheScreen() {
        // Neither 0 nor 1, so the screen cannot pick a mode.
        open("value comparatorMode 7");
        assertEquals("Cannot get current Comparator Mode", Dialogs.answer("OK"));
        assertFalse(frame.isVisible());
    }

    @Test
    void speakerVolumeIsSentOnChangeAndMovedByAFrameWithoutSending() {
        // After the level set the comparator reports level 5.
        open(ANALOG, "frame 5227 77 0 0 05");
        final JSpinner spinner = Dialogs.find(find(SpeakerLevelSpinner.class), JSpinner.class);
        // One request for the user's value 13; the reply frame then moves the spinner to 5 without
        // sending a second request.
        final List<String> sent = requests(() -> Dialogs.onEdt(() -> spinner.setValue(13)));
        assertEquals(Collections.singletonList("request 5227 [grvSpeakerLevel=13]"), sent);
        assertEquals(5, spinner.getValue());
    }

    @Test
    void speakerSourceChangeSendsOnlyTheSelectedLinesKey() {
        // The comparator reports Line 2 (the sub-code of its set operation, 0).
        open(ANALOG, "frame start 75 0 0 00");
        final JComboBox<?> source = Dialogs.find(find(SpeakerSourceComboBox.class), JComboBox.class);
        assertEquals(SpeakerSource.LINE_2, source.getSelectedItem());
        // The source change sends a single request, code 5235, with no values.
        final List<String> sent = requests(() -> Dialogs.onEdt(() -> source.setSelectedItem(SpeakerSource.LINE_3)));
        assertEquals(Collections.singletonList("request 5235 []"), sent);
    }

    private void open(final String... deviceLines) {
        host = TestHost.start("grv", deviceLines);
        frame = host.open("Local_Status_Screen");
        Dialogs.flush();
    }

    private <T extends java.awt.Component> T find(final Class<T> type) {
        return Dialogs.find(frame.getContentPane(), type);
    }

    /** Runs the action and returns the requests the simulated comparator printed meanwhile. */
    static List<String> requests(final Runnable action) {
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
            // Flushed while System.out is still redirected, so requests printed by work queued on
            // the event thread are also caught.
            Dialogs.flush();
        } finally {
            // Restored in finally, so an action that throws does not leave System.out redirected
            // for the tests that follow.
            System.setOut(out);
        }
        final List<String> requests = new ArrayList<>();
        // Splits on any line break; only lines starting with "request " are kept, and other
        // simulator output is dropped.
        for (String line : printed.toString().split("\\R")) {
            if (line.startsWith("request ")) {
                requests.add(line);
            }
        }
        return requests;
    }
}
