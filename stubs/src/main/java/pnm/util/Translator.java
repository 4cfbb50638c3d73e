package pnm.util;

/**
 * Stand-in for the host's translator: the text is its own translation.
 */
public final class Translator {

    private Translator() {
    }

    public static String defaultTranslate(final int group, final String code) {
        return code;
    }
}
