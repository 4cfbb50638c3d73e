package css.device.cm.grv.fsp;

import css.device.common.service.session.CommandConfiguration;

/**
 * The commands shared by the GRV screens.
 */
public enum CommonSessionCommand implements CommandConfiguration {
    /**
     * The comparator mode reads back as an array; its first element is the ComparatorMode code.
     */
    COMPARATOR_MODE("comparatorMode", Integer[].class, 1);

    /**
     * Set only by the constructor.
     */
    private String name;
    private Class<?> clazz;
    private int length;

    CommonSessionCommand(final String name, final Class<?> clazz, final int length) {
        this.name = name;
        this.clazz = clazz;
        this.length = length;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getValueClass() {
        return clazz;
    }

    @Override
    public int getByteLenght() {
        // The length given with each constant, 1 for COMPARATOR_MODE.
        return length;
    }
}
