package css.core.util;

import java.util.Arrays;

/**
 * Stand-in for the host's logger: writes to standard error; debug lines only with -Dcss.debug=true.
 */
public class CssLogger {

    private final String name;

    private CssLogger(final String name) {
        this.name = name;
    }

    public static CssLogger getCssLogger(final Class<?> clazz) {
        return new CssLogger(clazz.getName());
    }

    public String getName() {
        return name;
    }

    public void debug(final String message) {
        if (Boolean.getBoolean("css.debug")) {
            log("DEBUG", message);
        }
    }

    public void info(final String message) {
        log("INFO", message);
    }

    public void warn(final String message) {
        log("WARN", message);
    }

    public void warn(final String message, final Throwable cause) {
        log("WARN", message + ": " + cause);
    }

    public void error(final String message) {
        log("ERROR", message);
    }

    public void enter(final String method, final Object... arguments) {
        debug("enter " + method + " " + Arrays.toString(arguments));
    }

    public void exit(final String method, final Object... results) {
        debug("exit " + method + " " + Arrays.toString(results));
    }

    private void log(final String level, final String message) {
        System.err.println(level + " " + name + ": " + message);
    }
}
