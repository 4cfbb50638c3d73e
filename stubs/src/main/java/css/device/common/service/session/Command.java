package css.device.common.service.session;

/**
 * Stand-in for the host's command: a configuration with its value; a null value asks for it.
 */
public class Command<T> {

    private final CommandConfiguration configuration;
    private final T value;

    public Command(final CommandConfiguration configuration, final T value) {
        this.configuration = configuration;
        this.value = value;
    }

    public CommandConfiguration getConfiguration() {
        return configuration;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        final Object shown = value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value;
        return configuration.getName() + "=" + shown;
    }
}
