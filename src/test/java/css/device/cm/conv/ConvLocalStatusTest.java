package css.device.cm.conv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConvLocalStatusTest {

    private TestHost host;

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void stationLabelsFollowTheFramesOfTheComparator() {
        host = TestHost.start("conv",
                "frame start 34 0 0 02",
                "frame start 28 0 0 01 6553f100",
                "frame start 73 0 0 01 04d2");
        final JInternalFrame frame = host.open("Local_Status_Screen");
        Dialogs.flush();
        final List<String> texts = texts(frame.getContentPane());
        assertEquals("Disabled", texts.get(texts.indexOf("Comparator State") + 1));
        assertEquals("Enabled", texts.get(texts.indexOf("Repeater State") + 1));
        assertEquals("1234", texts.get(texts.indexOf("Receive Talkgroup ID") + 1));
    }

    private static List<String> texts(final Container root) {
        final List<String> texts = new ArrayList<>();
        for (Component child : root.getComponents()) {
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
