package css.core.service;

import css.device.common.screens.GenericScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's screen manager: the cache of the open older screens.
 */
public final class ScreenManager {

    private static final List<GenericScreen> SCREENS = new ArrayList<>();

    private ScreenManager() {
    }

    public static synchronized void addScreen(final GenericScreen screen) {
        if (!SCREENS.contains(screen)) {
            SCREENS.add(screen);
        }
    }

    public static synchronized void removeScreen(final GenericScreen screen) {
        SCREENS.remove(screen);
    }

    public static synchronized boolean contains(final GenericScreen screen) {
        return SCREENS.contains(screen);
    }

    /**
     * The host holds its screen updates while suspended; the stand-in has none to hold.
     */
    public static void suspend(final boolean suspend) {
    }
}
