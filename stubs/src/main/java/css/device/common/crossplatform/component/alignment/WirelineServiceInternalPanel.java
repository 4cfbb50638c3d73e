package css.device.common.crossplatform.component.alignment;

import css.device.common.screens.component.ServicePanel;

/**
 * Stand-in for the host's wireline panel: a part of the wireline tab that shows levels from the
 * wireline bytes and keeps them when they are saved.
 */
public abstract class WirelineServiceInternalPanel<T> extends ServicePanel {

    private static final long serialVersionUID = 1L;

    /**
     * Shows the levels of the wireline bytes read from the comparator.
     */
    public abstract void convertWirelineLevels(Byte[] dataBytes);

    /**
     * Called after the comparator saved the levels.
     */
    public abstract void persistCurrentValues();

    /**
     * Called before the wireline bytes are read.
     */
    public abstract void initialize();

    public abstract StateChangeListener getStateChangeListener();

    public abstract void setValuePassedFromExternalPanel(T value);
}
