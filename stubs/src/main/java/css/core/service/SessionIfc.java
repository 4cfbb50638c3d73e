package css.core.service;

/**
 * Stand-in for the host's older session interface: handed to the rules of a screen; the rules
 * here do not call it.
 */
public interface SessionIfc {
}
