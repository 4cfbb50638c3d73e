package pnm.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host's dialogs: a yes/no confirmation.
 */
public final class PnmDialog {

    private PnmDialog() {
    }

    /**
     * Returns true when the user answers Yes.
     */
    public static boolean confirm(final Component parent, final String message) {
        return JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }
}
