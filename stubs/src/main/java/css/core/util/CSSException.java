package css.core.util;

/**
 * Stand-in for the host's checked failure.
 */
public class CSSException extends Exception {

    private static final long serialVersionUID = 1L;

    public CSSException(final String message) {
        super(message);
    }
}
