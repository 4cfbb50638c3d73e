/*
 * Declares the operations this device module can run as enum constants, each with a key, optional
 * operation and sub-operation codes, a direction type, and either a list of command configurations
 * to send or a class that incoming data is turned into. Callers read these through the Operation
 * getters. Each constructor sets at most one of the command list and the transformation class, so
 * a constant carries one or the other, never both.
 */
package css.device.cm.grv.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.service.session.CommandConfiguration;
import css.device.common.service.session.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public enum CommonOperation implements Operation {

    /**
     * Built by the command-list constructor, so it has null codes, no transformation class and
     * exactly one command configuration.
     */
    COMPARATOR_MODE_GET(0x3EE, null, null, Operation.Type.SEND, CommonSessionCommand.COMPARATOR_MODE);

    private Integer key;
    private Byte operationCode;
    private Byte subOperationCode;
    /**
     * Starts as an empty list, so an operation built without commands returns an empty list rather
     * than null.
     */
    private List<CommandConfiguration> commands = new ArrayList<>();
    private Operation.Type type;
    private Class<? extends FspRealTimeDataObject> clazz;

    CommonOperation(Integer key, Byte operationCode, Byte subOperationCode, Operation.Type type) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(type);

        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
    }

    CommonOperation(Integer key, Byte operationCode, Byte subOperationCode, Operation.Type type, CommandConfiguration... commands) {
        //send object declaration action
        Objects.requireNonNull(key);
        Objects.requireNonNull(type);

        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        Collections.addAll(this.commands, commands);
    }

    /**
     * Receiving operations must give both codes and a transformation class, while the sending
     * constructors accept null codes.
     */
    CommonOperation(Integer key, Byte operationCode, Byte subOperationCode, Operation.Type type, Class<? extends FspRealTimeDataObject> clazz) {
        //receive object declaration action
        Objects.requireNonNull(key);
        Objects.requireNonNull(operationCode);
        Objects.requireNonNull(subOperationCode);
        Objects.requireNonNull(type);
        Objects.requireNonNull(clazz);

        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        this.clazz = clazz;
    }

    @Override
    public Operation.Type getType() {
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
        // Returns a new copy each time, so a caller that changes the list cannot alter the shared
        // enum constant.
        return new ArrayList<>(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        return clazz;
    }
}
