package css.device.cm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: lets queued event-thread work run, and answers the dialog that the code opens as a
 * user would, by pressing the named button; the dialog's message is handed back for assertions.
 */
public final class Dialogs {

    /**
     * The longest answer waits for a dialog, polling every 20 ms.
     */
    private static final long WAIT_MILLIS = 5000;

    private Dialogs() {
    }

    /** Runs everything queued on the event thread so far, twice, so work it queues runs as well. */
    public static void flush() {
        // Work queued more than two levels deep may still be pending afterwards.
        for (int i = 0; i < 2; i++) {
            onEdt(() -> {
            });
        }
    }

    public static void onEdt(final Runnable action) {
        try {
            // Must not be called on the event thread itself, because invokeAndWait throws there.
            SwingUtilities.invokeAndWait(action);
        } catch (InterruptedException | InvocationTargetException e) {
            // Checked exceptions are wrapped, so a failure inside the action surfaces as the cause
            // and test lambdas need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a dialog, presses its button of this text and returns the dialog's message. */
    public static String answer(final String button) {
        final long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    final JOptionPane pane = find(window, JOptionPane.class);
                    final AbstractButton target = findButton(window, button);
                    // A dialog without the named button is skipped, and polling goes on.
                    if (pane != null && target != null) {
                        // The message is read while the dialog is still up, before the click.
                        final String message = String.valueOf(pane.getMessage());
                        // The click is queued so it runs on the event thread inside the dialog's
                        // own loop. flush then waits for the click and the work it queues.
                        SwingUtilities.invokeLater(target::doClick);
                        flush();
                        return message;
                    }
                }
            }
            pause();
        }
        // Reached only after WAIT_MILLIS with no matching dialog.
        throw new AssertionError("No dialog with a " + button + " button appeared");
    }

    /** True when no dialog is showing. */
    public static boolean none() {
        // Flushing first lets dialogs that are queued to open show before the check.
        flush();
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Depth-first: returns the first match in component order, or null.
     */
    public static <T extends Component> T find(final Container root, final Class<T> type) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                final T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AbstractButton findButton(final Container root, final String text) {
        for (Component child : root.getComponents()) {
            // The text match is exact and case-sensitive.
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                final AbstractButton found = findButton((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Texts of every label below the root, in component order. */
    public static List<String> texts(final Container root) {
        final List<String> texts = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (child instanceof JLabel) {
                texts.add(((JLabel) child).getText());
            }
            if (child instanceof Container) {
                // A container's labels follow it in the list, so the order is depth-first.
                texts.addAll(texts((Container) child));
            }
        }
        return texts;
    }

    /** Text of the label that many places after (or, negative, before) the caption's label. */
    public static String near(final Container root, final String caption, final int offset) {
        final List<String> texts = texts(root);
        // A missing caption gives index -1, so offset 1 returns the first label instead of
        // failing. With duplicate captions, the first one wins.
        return texts.get(texts.indexOf(caption) + offset);
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
