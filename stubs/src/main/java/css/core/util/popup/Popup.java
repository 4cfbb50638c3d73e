package css.core.util.popup;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host's popups: a message dialog; numeric codes are looked up in the small
 * catalog messages.properties beside this class and shown with their code.
 */
public abstract class Popup {

    private static final Properties CATALOG = new Properties();

    static {
        try (InputStream in = Popup.class.getResourceAsStream("messages.properties")) {
            if (in != null) {
                CATALOG.load(in);
            }
        } catch (IOException e) {
            System.err.println("Popup catalog not readable: " + e);
        }
    }

    public static String getMessageString(final int code) {
        return CATALOG.getProperty(Integer.toString(code), "Message " + code);
    }

    public void display(final int code) {
        display(getMessageString(code) + " (" + code + ")");
    }

    public void display(final String message) {
        final Component parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        JOptionPane.showMessageDialog(parent, message, getTitle(), getMessageType());
    }

    protected abstract String getTitle();

    protected abstract int getMessageType();
}
