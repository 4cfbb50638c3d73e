package css.core.util.popup;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host's error popup.
 */
public class ErrorPopup extends Popup {

    @Override
    protected String getTitle() {
        return "Error";
    }

    @Override
    protected int getMessageType() {
        return JOptionPane.ERROR_MESSAGE;
    }
}
