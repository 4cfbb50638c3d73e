package css.device.common.service.session;

import java.util.List;

/**
 * Stand-in for the host's command description: a named field of a protocol message.
 */
public interface CommandConfiguration {

    String getName();

    Class<?> getValueClass();

    /**
     * Number of bytes the field takes in a message.
     */
    int getByteLenght();

    default <T> Command<T> generate(final T value) {
        return new Command<>(this, value);
    }

    /**
     * Returns the value of the first command of this name, or null when none is in the list.
     */
    @SuppressWarnings("unchecked")
    default <T> T findValue(final List<Command<?>> commands) {
        if (commands != null) {
            for (Command<?> command : commands) {
                if (getName().equals(command.getConfiguration().getName())) {
                    return (T) command.getValue();
                }
            }
        }
        return null;
    }
}
