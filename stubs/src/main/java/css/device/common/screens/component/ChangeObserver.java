package css.device.common.screens.component;

/**
 * Stand-in for the host's observer of a changing value.
 */
@FunctionalInterface
public interface ChangeObserver<T> {

    void updateValue(T value);
}
