/*
 * Lists the named data fields that status operations carry. Each field holds a wire name, a value
 * class and a byte length. StatusOperation constants list these fields as their command
 * configurations. The link delay and test pattern buttons find incoming values and match responses
 * by the wire name that getName returns.
 */
package css.device.cm.common.fsp;

import css.device.common.service.session.CommandConfiguration;

/**
 * The commands used for combine to create the status operations used to iteract with the CM.
 */
public enum StatusCommand implements CommandConfiguration {
    CRITICAL_MESSAGE_SUPPORT("CrtiMsgSupport", Byte.class, 1),
    REQUESTED_SUBSITE_NUMBER("requestedSubSiteNumber", Integer.class, 1),
    /**
     * Twelve bytes form the failed-subsite bit map, eight subsites per byte and 96 in all. The
     * link delay button logs a payload of any other length as an error.
     */
    FAILED_SUBSITE_MAP("rtsFailedSubSitesMap", Integer.class, 12),
    REPEATER_STATE("rtsConvCMRepeaterState", Integer.class, 1),
    REPEATER_STATE_EPOCH("sRtsConvCMRepeaterStateEpoch", Integer.class, 4),
    REPEATER_ACTIVITY_STATE("rtsConvCMRepeaterActivityState", Integer.class, 1),
    REPEATER_ACTIVITY_STATE_EPOCH("sRtsConvCMRepeaterActivityStateEpoch", Integer.class, 4),
    RECEIVE_TALKGROUP_ID("receiveTalkgroupId", Byte.class, 1),
    RECEIVE_TALKGROUP_ID_VALUE("receiveTalkgroupIdValue", Byte.class, 2),
    TRANSMIT_TALKGROUP_ID("transmitTalkgroupId", Byte.class, 1),
    TRANSMIT_TALKGROUP_ID_VALUE("transmitTalkgroupIdValue", Byte.class, 2),
    /**
     * The test pattern button reads the first byte of this value as the comparator state.
     */
    V52_AND_1031HZ_PATTERN_TRANSMISSION("rtsComparatorStateV52", Integer.class, 1),
    SPEAKER_LEVEL("grvSpeakerLevel", Byte.class, 1),
    SPEAKER_SOURCE("grvSpeakerSource", Byte.class, 1),
    MESSAGE_DECODER_VALUE("grvMsgDecoderValue", Byte.class, 1),
    MESSAGE_DECODER_TEXT("grvMsgDecoderText", Byte.class, 50),
    MESSAGE_DECODER_TEXT_EPOCH("grvMsgDecoderTextEpoch", Byte.class, 4),
    REDUNDANCY_STATE("redundancyState", Byte.class, 1),
    REDUNDANCY_STATE_EPOCH_TIME("redundancyStateEpochTime", Byte.class, 4),
    INITIALIZE_V52_PROCESS("v52TestPattern", Integer.class, 1),
    INITIALIZE_P2_1031_PROCESS("P21031StartPattern", Integer.class, 1),
    TRUNKING_STATE("rtsCmTrunkingState", Byte.class, 1),
    CHANNEL_ASSIGNMENT("rtsCmChannelAssignment", Byte.class, 2);

    /**
     * This is the wire name returned by getName and used when matching data. It is different from
     * the constant's own name().
     */
    private String name;
    private Class<?> clazz;
    private int length;

    StatusCommand(final String name, final Class<?> clazz, final int length) {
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

    @Override
    public String toString() {
        // Prints both names, for example V52_AND_1031HZ_PATTERN_TRANSMISSION
        // [rtsComparatorStateV52, class java.lang.Integer, 1].
        return name() + " [" + name + ", " + clazz.toString() + ", " + length + "]";
    }
}
