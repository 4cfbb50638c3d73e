package css.device.common.service.session;

import java.util.List;

/**
 * Stand-in: what the session asks of the comparator attached to it. Frames go back through
 * Session.deliver.
 */
public interface Comparator {

    /**
     * Answers a task: adds the commands of the reply to the reply list and returns the status.
     */
    int answer(int protocolKey, List<Command<?>> commands, List<Command<?>> reply);

    /**
     * Sends the frames due after the reply to this key.
     */
    void replied(int protocolKey);

    /**
     * Sends the frames due when two-way communication starts.
     */
    void twoWayStarted();
}
