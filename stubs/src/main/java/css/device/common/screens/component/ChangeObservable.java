package css.device.common.screens.component;

import java.util.Collection;

/**
 * Stand-in for the host's observable of a changing value.
 */
public interface ChangeObservable<T> {

    <E extends ChangeObserver<T>> void registerObserver(E observer);

    default void notifyObservers(final Collection<? extends ChangeObserver<T>> observers, final T value) {
        for (ChangeObserver<T> observer : observers) {
            observer.updateValue(value);
        }
    }
}
