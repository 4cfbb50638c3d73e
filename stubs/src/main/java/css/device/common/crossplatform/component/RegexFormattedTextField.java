package css.device.common.crossplatform.component;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Stand-in for the host's regex text field: typing is filtered with the input pattern; on Enter or
 * focus loss the text, in the form formatTakenOverString gives it (for example a decimal comma
 * made a dot), is taken over when it matches the value pattern, else the field reverts.
 * Text set by the program is taken over as it is.
 */
public class RegexFormattedTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    private final Pattern inputPattern;
    private final Pattern valuePattern;
    private String takenOverText = "";
    private boolean filtering = true;

    public RegexFormattedTextField(final String inputRegex, final String valueRegex) {
        inputPattern = Pattern.compile(inputRegex);
        valuePattern = Pattern.compile(valueRegex);
        ((AbstractDocument) getDocument()).setDocumentFilter(new InputFilter());
        // Added here, so they run before the listeners that users of the field add later.
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(final KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    takeOver();
                }
            }
        });
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(final FocusEvent e) {
                takeOver();
            }
        });
    }

    /**
     * Returns the text to take over for a typed value; by default the value itself.
     */
    public String checkValueConsistency(final String value, final String previousTakenOverValue) {
        return value;
    }

    protected String formatTakenOverString(final String value) {
        return value;
    }

    @Override
    public void setText(final String text) {
        setUnfiltered(text);
        takenOverText = getText();
    }

    /**
     * Restores the text taken over last.
     */
    public void revertText() {
        setUnfiltered(takenOverText);
    }

    private void takeOver() {
        final String text = formatTakenOverString(getText());
        if (valuePattern.matcher(text).matches()) {
            final String checked = checkValueConsistency(text, takenOverText);
            setUnfiltered(checked == null ? takenOverText : formatTakenOverString(checked));
        } else {
            revertText();
        }
    }

    private void setUnfiltered(final String text) {
        filtering = false;
        try {
            super.setText(text);
        } finally {
            filtering = true;
        }
    }

    private final class InputFilter extends DocumentFilter {

        @Override
        public void insertString(final FilterBypass fb, final int offset, final String string, final AttributeSet attr)
                throws BadLocationException {
            replace(fb, offset, 0, string, attr);
        }

        @Override
        public void remove(final FilterBypass fb, final int offset, final int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(final FilterBypass fb, final int offset, final int length, final String text,
                final AttributeSet attrs) throws BadLocationException {
            final String current = fb.getDocument().getText(0, fb.getDocument().getLength());
            final String result = current.substring(0, offset) + (text == null ? "" : text)
                    + current.substring(offset + length);
            if (!filtering || inputPattern.matcher(result).matches()) {
                fb.replace(offset, length, text, attrs);
            } else {
                UIManager.getLookAndFeel().provideErrorFeedback(RegexFormattedTextField.this);
            }
        }
    }
}
