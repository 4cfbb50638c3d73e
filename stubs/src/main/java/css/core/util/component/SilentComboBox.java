package css.core.util.component;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

/**
 * Stand-in for the host's combo box that can select an item without telling its item listeners.
 */
public class SilentComboBox<E> extends JComboBox<E> {

    private static final long serialVersionUID = 1L;

    private boolean silent;

    public SilentComboBox(final E[] items) {
        super(items);
    }

    public void setSelectedItemSilently(final Object item) {
        silent = true;
        try {
            setSelectedItem(item);
        } finally {
            silent = false;
        }
    }

    @Override
    protected void fireItemStateChanged(final ItemEvent event) {
        if (!silent) {
            super.fireItemStateChanged(event);
        }
    }
}
