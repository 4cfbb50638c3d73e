package css.device.cm;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

import pnm.host.HostApplication;
import pnm.util.MainApplicationWindow;

/**
 * Test helper: starts the host example on a device file written from the given lines, opens menu
 * operations as a user would and closes every frame afterwards.
 */
public final class TestHost {

    private final MainApplicationWindow window;

    private TestHost(final MainApplicationWindow window) {
        this.window = window;
    }

    public static TestHost start(final String kind, final String... deviceLines) {
        try {
            final File file = File.createTempFile("device", ".dev");
            // The file is removed when the JVM exits, not when the test ends.
            file.deleteOnExit();
            Files.write(file.toPath(), String.join("\n", deviceLines).getBytes(StandardCharsets.UTF_8));
            // The one-element array carries the result out of the lambda, which can only read
            // effectively final locals.
            final MainApplicationWindow[] started = new MainApplicationWindow[1];
            Dialogs.onEdt(() -> {
                try {
                    started[0] = HostApplication.start(kind, file);
                } catch (IOException e) {
                    // onEdt wraps this again, so the IOException ends up two causes deep.
                    throw new IllegalStateException(e);
                }
            });
            return new TestHost(started[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public MainApplicationWindow getWindow() {
        return window;
    }

    /** Selects the menu item of the operation and returns the frame it shows. */
    public JInternalFrame open(final String operation) {
        // Frames visible before the click are subtracted. The result is the first newly shown
        // frame, or null if the operation shows none.
        final List<JInternalFrame> shown = visibleFrames();
        Dialogs.onEdt(() -> window.getMenuItem(operation).doClick());
        // Lets the frame shown by the menu action become visible before the scan.
        Dialogs.flush();
        final List<JInternalFrame> now = visibleFrames();
        now.removeAll(shown);
        return now.isEmpty() ? null : now.get(0);
    }

    private List<JInternalFrame> visibleFrames() {
        final List<JInternalFrame> frames = new ArrayList<>();
        for (JInternalFrame frame : window.getDesktop().getAllFrames()) {
            if (frame.isVisible()) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /** Closes every frame on the desktop the way the user does. */
    public void closeAll() {
        Dialogs.onEdt(() -> {
            for (JInternalFrame frame : window.getDesktop().getAllFrames()) {
                if (frame.isVisible()) {
                    // Uses the frame's own close handling, as the user's close does.
                    frame.doDefaultCloseAction();
                }
            }
        });
        // Work queued by the closes runs before the window is disposed.
        Dialogs.flush();
        Dialogs.onEdt(window::dispose);
    }
}
