package css.core.screens.tools;

/**
 * Stand-in for the host's status bar listener: shows a message in the status line of a screen.
 */
public interface StatusBarListener {

    void setStatusMessage(String message);
}
