/*
 * Each constant names a session command and gives the class of its value and its byte length; all
 * four take a single Byte of one byte. The getters implement CommandConfiguration, so the
 * getByteLenght spelling must stay as it is for the override to hold.
 */
package css.device.cm.grv.measurement.fsp;

import css.device.common.service.session.CommandConfiguration;

/**
 * The commands of the test and measurement session.
 */
public enum MeasurementCommandConfiguration implements CommandConfiguration {
    PROTOCOL_CONNECTION_TYPE("protocolConnectionType", Byte.class, 1),
    TRANSMISSION_TYPE("transmissionType", Byte.class, 1),
    TEST_PATTERN_VALUE("testPatternValue", Byte.class, 1),
    /**
     * One byte: the pattern error code of a failed transmission.
     */
    TRANSMISSION_ERROR("transmissionError", Byte.class, 1);

    private String name;
    private Class<?> clazz;
    private int length;

    MeasurementCommandConfiguration(final String name, final Class<?> clazz, final int length) {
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
        return length;
    }
}
