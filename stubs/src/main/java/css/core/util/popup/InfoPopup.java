package css.core.util.popup;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host's information popup.
 */
public class InfoPopup extends Popup {

    @Override
    protected String getTitle() {
        return "Information";
    }

    @Override
    protected int getMessageType() {
        return JOptionPane.INFORMATION_MESSAGE;
    }
}
