package pnm.host;

import css.device.common.screens.CommonVersion;
import css.device.common.screens.GenericScreenMaker;
import css.device.common.service.session.Session;
import css.device.simulator.SimulatedComparator;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import pnm.util.EngineUtilities;
import pnm.util.MainApplicationWindow;

/**
 * Stand-in for the host service application: a main window with a desktop and the menu of one
 * comparator kind, talking to the simulated comparator read from a device file.
 * <p>
 * Usage: {@code HostApplication <conv|trunking|grv> <deviceFile>}
 */
public final class HostApplication {

    private static final String USAGE = "usage: HostApplication <conv|trunking|grv> <deviceFile>";

    private HostApplication() {
    }

    /**
     * Reads the device file into the simulated comparator, attaches it to the session and builds
     * the main window with the kind's menu; the window is registered but not shown.
     */
    public static MainApplicationWindow start(final String kind, final File deviceFile) throws IOException {
        if (!isKind(kind)) {
            throw new IllegalArgumentException("unknown kind: " + kind);
        }
        final SimulatedComparator comparator = SimulatedComparator.read(deviceFile);
        Session.getInstance().attach(comparator);
        final MainApplicationWindow window = new MainApplicationWindow("Service Application - " + kind);
        EngineUtilities.setMainApplicationWindow(window);
        switch (kind) {
            case "conv":
                window.addMenuItem("Local_Status_Screen", "Local Status", new css.device.cm.conv.LocalStatusScreen());
                break;
            case "trunking":
                window.addMenuItem("Local_Status_Screen", "Local Status",
                        new css.device.cm.trunking.LocalStatusScreen());
                break;
            default:
                window.addMenuItem("Local_Status_Screen", "Local Status", new css.device.cm.grv.LocalStatusScreen());
                window.addMenuItem("Alignment_Screen", "Alignment", new css.device.cm.grv.AlignmentScreen());
                window.addMenuItem("Test_And_Measurement_Screen", "Test and Measurement",
                        new css.device.cm.grv.TestAndMeasurementScreen());
                window.addMenuItem("Mode_Screen", "Mode",
                        new GenericScreenMaker("Mode", css.device.cm.grv.mode.GrvModeScreen::new));
                break;
        }
        window.addMenuItem("Version_Screen", "Version", new GenericScreenMaker("Version", CommonVersion::new));
        return window;
    }

    private static boolean isKind(final String kind) {
        return "conv".equals(kind) || "trunking".equals(kind) || "grv".equals(kind);
    }

    public static void main(final String[] args) {
        if (args.length != 2 || !isKind(args[0])) {
            System.err.println(USAGE);
            System.exit(2);
        }
        final MainApplicationWindow window;
        try {
            window = start(args[0], new File(args[1]));
        } catch (IOException e) {
            System.err.println("Cannot read " + args[1] + ": " + e.getMessage());
            System.exit(1);
            return;
        }
        SwingUtilities.invokeLater(() -> {
            window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            window.setLocationRelativeTo(null);
            window.setVisible(true);
        });
    }
}
