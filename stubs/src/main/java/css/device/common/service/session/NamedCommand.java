package css.device.common.service.session;

/**
 * Stand-in: a command of the host's own requests, known by its name and value class only.
 */
public final class NamedCommand implements CommandConfiguration {

    private final String name;
    private final Class<?> valueClass;

    public NamedCommand(final String name, final Class<?> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getValueClass() {
        return valueClass;
    }

    @Override
    public int getByteLenght() {
        return 0;
    }
}
