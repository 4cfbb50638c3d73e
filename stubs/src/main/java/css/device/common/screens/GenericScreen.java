package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;

import javax.swing.JPanel;

import pnm.ui.UIInternalFrame;

/**
 * Stand-in for the host's older screen: a panel that its screen maker puts in a frame, builds and
 * initialises.
 */
public abstract class GenericScreen extends JPanel {

    private static final long serialVersionUID = 1L;

    protected UIInternalFrame m_window;
    protected GenericScreenMaker m_screenMaker;

    /**
     * Lays the screen out; sizeProps is the frame that holds it.
     */
    public abstract void buildScreen(Object sizeProps, StatusBarListener sb, GenericScreenMaker screenMaker);

    public abstract void initialize();
}
