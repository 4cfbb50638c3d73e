package css.device.common.crossplatform.component.alignment.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.service.session.CommandConfiguration;
import css.device.common.service.session.Operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host's alignment session operations.
 */
public enum AlignmentOperation implements Operation {

    START_SESSION(2003, (byte) 0x02, (byte) 0x01, Type.SEND,
            AlignmentCommandConfiguration.PROTOCOL_CONNECTION_TYPE, AlignmentCommandConfiguration.TRANSMISSION_TYPE),
    STOP_SESSION(2100, (byte) 0x01, (byte) 0x01, Type.SEND),
    KEYUP_SET(2101, (byte) 0x05, (byte) 0x01, Type.SEND, AlignmentCommandConfiguration.KEYUP_DEKEY),
    DEKEY_SET(2102, (byte) 0x05, (byte) 0x00, Type.SEND, AlignmentCommandConfiguration.KEYUP_DEKEY),
    WIRELINE_ALIGNMENT_LINE_1_SET(2103, (byte) 0x06, (byte) 0x01, Type.SEND,
            AlignmentCommandConfiguration.WIRELINE_ALIGNMENT_LINE_1_LEVEL),
    WIRELINE_LEVELS_GET(2104, (byte) 0x06, (byte) 0x02, Type.SEND, AlignmentCommandConfiguration.WIRELINE_LEVELS),
    WIRELINE_LEVELS_SAVE(2105, (byte) 0x06, (byte) 0x03, Type.SEND);

    private final Integer key;
    private final Byte operationCode;
    private final Byte subOperationCode;
    private final Type type;
    private final List<CommandConfiguration> commands;

    AlignmentOperation(final Integer key, final Byte operationCode, final Byte subOperationCode, final Type type,
            final CommandConfiguration... commands) {
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        this.commands = Arrays.asList(commands);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public Integer getKey() {
        return key;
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
    public List<CommandConfiguration> getCommandsConfigurations() {
        return new ArrayList<>(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        return null;
    }
}
