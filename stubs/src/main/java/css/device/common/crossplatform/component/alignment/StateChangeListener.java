package css.device.common.crossplatform.component.alignment;

/**
 * Stand-in for the host's listener of a wireline panel's tab state.
 */
@FunctionalInterface
public interface StateChangeListener {

    enum State {
        SELECTED, UNSELECTED
    }

    void stateChanged(State state);
}
