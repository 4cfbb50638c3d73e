package pnm.util;

/**
 * Stand-in for the host's audit trail: writes each entry as a line to standard error.
 */
public final class Audit {

    private Audit() {
    }

    public static void audit(final int code, final String source, final String text) {
        System.err.println("AUDIT " + code + " " + source + ": " + text);
    }
}
