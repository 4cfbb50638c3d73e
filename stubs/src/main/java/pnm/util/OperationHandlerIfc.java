package pnm.util;

/**
 * Stand-in for the host's menu operation handler.
 */
public interface OperationHandlerIfc {

    void operationSelected(String name, Object argument);
}
