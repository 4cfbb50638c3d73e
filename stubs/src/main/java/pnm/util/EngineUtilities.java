package pnm.util;

/**
 * Stand-in for the host's engine utilities: holds the main application window.
 */
public final class EngineUtilities {

    private static MainApplicationWindow window;

    private EngineUtilities() {
    }

    public static synchronized MainApplicationWindow getMainApplicationWindow() {
        if (window == null) {
            window = new MainApplicationWindow("Service Application");
        }
        return window;
    }

    public static synchronized void setMainApplicationWindow(final MainApplicationWindow mainWindow) {
        window = mainWindow;
    }
}
