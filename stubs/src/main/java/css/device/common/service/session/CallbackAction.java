package css.device.common.service.session;

import java.util.List;

/**
 * Stand-in for the host's task callback: the reply's status (0 on success) and its commands.
 */
@FunctionalInterface
public interface CallbackAction {

    void execute(int status, List<Command<?>> commands);
}
