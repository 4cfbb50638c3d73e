package css.device.common.service.session;

import css.core.protocol.fsp.FspRealTimeDataObject;

import java.util.List;

/**
 * Stand-in for the host's operation: a protocol key, the message codes and the commands it
 * carries, or the class that a real-time frame of these codes is made into.
 */
public interface Operation {

    enum Type {
        SEND, REALTIME, REALTIME_CODES_PLACE_SWAPPED
    }

    Type getType();

    Integer getKey();

    Byte getCode();

    Byte getSubCode();

    List<CommandConfiguration> getCommandsConfigurations();

    Class<? extends FspRealTimeDataObject> getTransformationClass();
}
