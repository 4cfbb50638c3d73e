package css.device.common.service.session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host's task: a request by protocol key with its commands and its callback.
 */
public interface Task {

    int getProtocolKey();

    List<Command<?>> getCommands();

    CallbackAction getCallbackAction();

    static Task of(final CallbackAction callbackAction, final int protocolKey, final Command<?>... commands) {
        final List<Command<?>> list = new ArrayList<>(Arrays.asList(commands));
        return new Task() {

            @Override
            public int getProtocolKey() {
                return protocolKey;
            }

            @Override
            public List<Command<?>> getCommands() {
                return list;
            }

            @Override
            public CallbackAction getCallbackAction() {
                return callbackAction;
            }
        };
    }
}
