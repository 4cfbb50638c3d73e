package css.core.service;

/**
 * Stand-in for the host's exception: a named parameter is not in a real-time frame.
 */
public class NotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotFoundException(final String message) {
        super(message);
    }
}
