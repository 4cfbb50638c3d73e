package css.device.common.crossplatform.component.alignment.fsp;

import css.device.common.service.session.CommandConfiguration;

/**
 * Stand-in for the host's alignment commands.
 */
public enum AlignmentCommandConfiguration implements CommandConfiguration {

    PROTOCOL_CONNECTION_TYPE("protocolConnectionType", Byte.class, 1),
    TRANSMISSION_TYPE("transmissionType", Byte.class, 1),
    KEYUP_DEKEY("keyupDekey", Integer.class, 1),
    /**
     * Tx wireline line 1 level in tenths of a dB, without its minus sign.
     */
    WIRELINE_ALIGNMENT_LINE_1_LEVEL("wirelineLine1Level", Short.class, 2),
    /**
     * The 16 wireline level bytes: eight unsigned big-endian levels in tenths of a dB, without
     * their minus sign: Rx line 1 to 3 at bytes 0 to 5, Tx line 1 at bytes 12 and 13.
     */
    WIRELINE_LEVELS("wirelineLevels", Byte[].class, 16);

    private final String name;
    private final Class<?> valueClass;
    private final int length;

    AlignmentCommandConfiguration(final String name, final Class<?> valueClass, final int length) {
        this.name = name;
        this.valueClass = valueClass;
        this.length = length;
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
        return length;
    }
}
