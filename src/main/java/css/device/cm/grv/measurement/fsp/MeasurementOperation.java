/*
 * Each constant defines one measurement operation on the device protocol. It carries an integer
 * key, an operation code, a sub-operation code, a send or real-time type and an optional list of
 * command configurations. Callers read these values through the Operation getters. The
 * five-argument constructor is chosen when a constant lists configurations and the four-argument
 * one otherwise.
 */
package css.device.cm.grv.measurement.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.service.session.CommandConfiguration;
import css.device.common.service.session.Operation;

import java.util.ArrayList;
import java.util.List;

public enum MeasurementOperation implements Operation {


    START_SESSION(2004, (byte)0x02, (byte)0x02, Type.SEND),
    STOP_SESSION(2207, (byte)0x01, (byte)0x02, Type.SEND),
    ASTRO_TEST_PATTERN_GET(2200, (byte)0x07, (byte)0x02, Type.SEND, MeasurementCommandConfiguration.TEST_PATTERN_VALUE),
    ASTRO_TEST_PATTERN_START_SET(2201, (byte)0x07, (byte)0x00, Type.SEND, MeasurementCommandConfiguration.TEST_PATTERN_VALUE),
    ASTRO_TEST_PATTERN_STOP_SET(2202, (byte)0x07, (byte)0x01, Type.SEND),
    START_TRANSMISSION_ERROR_REAL_TIME(2178, (byte)0xFF, (byte)0x07, Type.REALTIME, MeasurementCommandConfiguration.TRANSMISSION_ERROR);

    private Byte operationCode;
    /**
     * Only the varargs constructor fills this list, so constants built without configurations,
     * such as START_SESSION, keep it empty.
     */
    private List<CommandConfiguration> commands = new ArrayList();
    private Class<? extends FspRealTimeDataObject> clazz;
    private Integer key;
    private Byte subOperationCode;
    private Type type;

    private MeasurementOperation (Integer key, Byte operationCode, Byte subOperationCode, Type type) {
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
    }

    /**
     * Copies the configurations into the list in the order given. For example,
     * ASTRO_TEST_PATTERN_GET ends up with the single entry TEST_PATTERN_VALUE, and
     * START_TRANSMISSION_ERROR_REAL_TIME ends up with TRANSMISSION_ERROR.
     */
    private MeasurementOperation (Integer key, Byte operationCode, Byte subOperationCode, Type type, CommandConfiguration ... commandConfigurations) {
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        for (CommandConfiguration config : commandConfigurations) {
            this.commands.add(config);
        }
    }
    
    @Override
    public Type getType() {
        return type;
    }

    @Override
    public Byte getCode() {
        return operationCode;
    }

    @Override
    public Byte getSubCode() {
        return subOperationCode;
    }

    @Override
    public Integer getKey() {
        return key;
    }

    @Override
    public List<CommandConfiguration> getCommandsConfigurations() {
        // A new list is built on every call. Adding to or removing from the result therefore
        // leaves the list held by the shared enum constant untouched.
        return new ArrayList(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        return clazz;
    }

}
