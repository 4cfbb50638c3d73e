package css.core.service;

/**
 * Stand-in for the host's older screen rule: when its condition holds, its message goes to the
 * device and update is called with the reply.
 */
public abstract class Rule {

    public abstract boolean condition(SessionIfc session);

    public abstract MessageIfc getMessage(SessionIfc session);

    public abstract boolean update(SessionIfc session, int state, MessageIfc message);
}
