package css.device.common.screens.component;

/**
 * Stand-in for the host's frame closing listener.
 */
@FunctionalInterface
public interface FrameClosingListener {

    void actionPerformed();
}
