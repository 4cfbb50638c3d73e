/*
 * Lists each operation exchanged with the device as a constant. Each constant holds a key, an
 * operation code, a sub-operation code and a transport type. It also holds either a list of
 * StatusCommand fields or a class that turns real-time data into an object. Buttons send an
 * operation by passing getKey() to a session Task. They recognise incoming real-time data by
 * matching its name against the command names of a chosen set of operations. The getters expose
 * the values fixed at class load, and the command list is handed out as a copy.
 */
package css.device.cm.common.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.cm.messages.CompositeRealTimeInformationSADCM;
import css.device.cm.messages.CompositeRealTimeInformationSStateCM;
import css.device.common.service.session.CommandConfiguration;
import css.device.common.service.session.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public enum StatusOperation implements Operation {
    /**
     * This and the next constant carry no commands. The link delay button sends UPDATE_LINK_DELAY
     * by key alone, and its reply is matched against the two response constants below.
     */
    STOP_COMPARATOR_RTS_SESSION(3008, (byte) 1, (byte) 1, Type.SEND),
    UPDATE_LINK_DELAY(3009, (byte) 20, (byte) 0, Type.SEND),
    /**
     * The set and clear pairs share an operation code and differ only by sub code, 1 to set and 0
     * to clear. All four carry the requested subsite number.
     */
    SET_DISABLE_VOTE(3004,
                     (byte) 18,
                     (byte) 1,
                     Type.SEND,
                     StatusCommand.REQUESTED_SUBSITE_NUMBER),
    CLEAR_DISABLE_VOTE(3005,
                       (byte) 18,
                       (byte) 0,
                       Type.SEND,
                       StatusCommand.REQUESTED_SUBSITE_NUMBER),
    SET_FORCE_VOTE(3006,
                   (byte) 19,
                   (byte) 1,
                   Type.SEND,
                   StatusCommand.REQUESTED_SUBSITE_NUMBER),
    CLEAR_FORCE_VOTE(3007,
                     (byte) 19,
                     (byte) 0,
                     Type.SEND,
                     StatusCommand.REQUESTED_SUBSITE_NUMBER),
    /**
     * Both composite constants reuse key 3018 and differ only by operation code, 37 against 38, so
     * keys are not unique across constants. Their data is read through the given class, not
     * through a command list.
     */
    SUBSITE_STATE_COMPOSITE_INFO(3018,
                                 (byte) 37,
                                 (byte) 0,
                                 Type.REALTIME_CODES_PLACE_SWAPPED,
                                 CompositeRealTimeInformationSStateCM.class),
    SUBSITE_ALIAS_AND_DELAY_COMPOSITE_INFO(3018,
                                           (byte) 38,
                                           (byte) 0,
                                           Type.REALTIME_CODES_PLACE_SWAPPED,
                                           CompositeRealTimeInformationSADCM.class),
    V52_AND_1031HZ_PATTERN_TRANSMISSION_OPERATION(3013,
                                                  (byte) 34,
                                                  (byte) 0,
                                                  Type.REALTIME_CODES_PLACE_SWAPPED,
                                                  StatusCommand.V52_AND_1031HZ_PATTERN_TRANSMISSION),
    /**
     * The success and error replies share operation code 20, with sub codes 0 and -1. Both carry
     * FAILED_SUBSITE_MAP, so the link delay button, which matches on command names, decodes either
     * one as the same bit map.
     */
    UPDATE_LINK_DELAY_RESPONSE(3014,
                               (byte) 20,
                               (byte) 0,
                               Type.REALTIME_CODES_PLACE_SWAPPED,
                               StatusCommand.FAILED_SUBSITE_MAP),
    UPDATE_LINK_DELAY_ERROR_RESPONSE(3015,
                                     (byte) 20,
                                     (byte) -1,
                                     Type.REALTIME_CODES_PLACE_SWAPPED,
                                     StatusCommand.FAILED_SUBSITE_MAP),
    REPEATER_STATE(3016,
                   (byte) 28,
                   (byte) 0,
                   Type.REALTIME_CODES_PLACE_SWAPPED,
                   StatusCommand.REPEATER_STATE,
                   StatusCommand.REPEATER_STATE_EPOCH),
    ACTIVITY_STATE(3017,
                   (byte) 29,
                   (byte) 0,
                   Type.REALTIME_CODES_PLACE_SWAPPED,
                   StatusCommand.REPEATER_ACTIVITY_STATE,
                   StatusCommand.REPEATER_ACTIVITY_STATE_EPOCH),
    /**
     * Set and get use the same SPEAKER_LEVEL command under different operation codes, 78 to send
     * and 77 for real-time reads.
     */
    SPEAKER_LEVEL_SET(5227,
                      (byte) 78,
                      (byte) 0,
                      Type.SEND,
                      StatusCommand.SPEAKER_LEVEL),
    SPEAKER_LEVEL_GET(5228,
                      (byte) 77,
                      (byte) 0,
                      Type.REALTIME,
                      StatusCommand.SPEAKER_LEVEL),
    SPEAKER_SOURCE_SET_LINE_2(5229, (byte) 76, (byte) 0, Type.SEND),
    SPEAKER_SOURCE_SET_LINE_1(5230, (byte) 76, (byte) 1, Type.SEND),
    SPEAKER_SOURCE_SET_LINE_3(5235, (byte) 76, (byte) 2, Type.SEND),
    SPEAKER_SOURCE_GET(5231,
                       (byte) 75,
                       (byte) 0,
                       Type.REALTIME,
                       StatusCommand.SPEAKER_SOURCE),
    DECODER_MESSAGE_TYPE_SET(5232,
                             (byte) 42,
                             (byte) 0,
                             Type.SEND,
                             StatusCommand.MESSAGE_DECODER_VALUE),
    /**
     * The get side carries the decoder text and its epoch, not the numeric value that the set side
     * sends.
     */
    DECODER_MESSAGE_TYPE_GET(5233,
                             (byte) 41,
                             (byte) 0,
                             Type.REALTIME,
                             StatusCommand.MESSAGE_DECODER_TEXT,
                             StatusCommand.MESSAGE_DECODER_TEXT_EPOCH),
    REDUNDANCY_STATE(5234,
                     (byte) 80,
                     (byte) 0,
                     Type.REALTIME,
                     StatusCommand.REDUNDANCY_STATE,
                     StatusCommand.REDUNDANCY_STATE_EPOCH_TIME),
    RECEIVE_TALKGROUP_ID(3019,
                         (byte) 73,
                         (byte) 0,
                         Type.REALTIME_CODES_PLACE_SWAPPED,
                         StatusCommand.RECEIVE_TALKGROUP_ID,
                         StatusCommand.RECEIVE_TALKGROUP_ID_VALUE),
    TRANSMIT_TALKGROUP_ID(3020,
                          (byte) 74,
                          (byte) 0,
                          Type.REALTIME_CODES_PLACE_SWAPPED,
                          StatusCommand.TRANSMIT_TALKGROUP_ID,
                          StatusCommand.TRANSMIT_TALKGROUP_ID_VALUE),
    /**
     * Start and stop share operation code 33 and differ by sub code, 1 to start and 0 to stop. The
     * test pattern button sends each one with an INITIALIZE_V52_PROCESS value and reads that
     * command back from the start reply.
     */
    V52_TEST_PATTERN_START(3103,
                           (byte) 33,
                           (byte) 1,
                           Type.SEND,
                           StatusCommand.INITIALIZE_V52_PROCESS),
    V52_TEST_PATTERN_STOP(3104,
                          (byte) 33,
                          (byte) 0,
                          Type.SEND,
                          StatusCommand.INITIALIZE_V52_PROCESS),
    /**
     * This pair follows the same start and stop scheme as the V.52 pair, on operation code 35.
     */
    P2_1031_TEST_PATTERN_START(3107,
                               (byte) 35,
                               (byte) 1,
                               Type.SEND,
                               StatusCommand.INITIALIZE_P2_1031_PROCESS),
    P2_1031_TEST_PATTERN_STOP(3108,
                              (byte) 35,
                              (byte) 0,
                              Type.SEND,
                              StatusCommand.INITIALIZE_P2_1031_PROCESS),
    CM_TRUNKING_STATE(3011,
                      (byte) 21,
                      (byte) 0,
                      Type.REALTIME_CODES_PLACE_SWAPPED,
                      StatusCommand.TRUNKING_STATE),
    CM_CHANNEL_ASSIGNMENT(3012,
                          (byte) 22,
                          (byte) 0,
                          Type.REALTIME_CODES_PLACE_SWAPPED,
                          StatusCommand.CHANNEL_ASSIGNMENT);

    /**
     * The constructors alone assign these fields. Commands starts empty, so a constant built
     * without commands returns an empty list. Clazz stays null unless the class constructor sets
     * it.
     */
    private Integer key;
    private Byte operationCode;
    private Byte subOperationCode;
    private Operation.Type type;
    private List<CommandConfiguration> commands = new ArrayList<>();
    private Class<? extends FspRealTimeDataObject> clazz;

    /**
     * This constructor checks only key and type for null; the codes may be null, though every
     * constant passes byte literals.
     */
    StatusOperation(final Integer key, final Byte operationCode, final Byte subOperationCode, final Operation.Type type) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(type);
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
    }

    StatusOperation(final Integer key, final Byte operationCode, final Byte subOperationCode, final Operation.Type type,
                    final CommandConfiguration... commands) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(type);
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        // Keeps the varargs order, which is the order getCommandsConfigurations returns.
        Collections.addAll(this.commands, commands);
    }

    //used by the real time composite information operations, that require a POJO to get the data
    StatusOperation(final Integer key,
                    final Byte operationCode,
                    final Byte subOperationCode,
                    final Operation.Type type,
                    final Class<? extends FspRealTimeDataObject> clazz) {
        // This constructor also rejects null codes and a null class. It leaves commands empty, so
        // the data for these operations comes only through the class.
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
        // A new copy on each call stops callers from changing the list that belongs to the
        // constant.
        return new ArrayList<>(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        // Null for every constant except the two composite info operations.
        return clazz;
    }
}
