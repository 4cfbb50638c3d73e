package css.core.service;

import css.device.common.screens.GenericScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's screen manager: the cache of the open older screens and a suspended flag.
 */
public final class ScreenManager {

    private static final List<GenericScreen> SCREENS = new ArrayList<>();
    private static boolean suspended;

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

    public static synchronized void suspend(final boolean suspend) {
        suspended = suspend;
    }

    public static synchronized boolean isSuspended() {
        return suspended;
    }
}
