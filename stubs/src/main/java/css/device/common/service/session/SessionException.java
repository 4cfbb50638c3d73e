package css.device.common.service.session;

/**
 * Stand-in for the host's session failure.
 */
public class SessionException extends Exception {

    private static final long serialVersionUID = 1L;

    public SessionException(final String message) {
        super(message);
    }
}
