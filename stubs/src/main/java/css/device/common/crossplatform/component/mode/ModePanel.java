package css.device.common.crossplatform.component.mode;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.util.CssLogger;
import css.device.common.crossplatform.component.alignment.StateChangeListener;
import css.device.common.crossplatform.component.alignment.WirelineServiceInternalPanel;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.screens.component.ChangeObservable;
import css.device.common.screens.component.ChangeObserver;
import css.device.common.screens.component.FrameClosingListener;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.Command;
import css.device.common.service.session.NamedCommand;
import css.device.common.service.session.Operation;
import css.device.common.service.session.SessionException;
import css.device.common.service.session.Task;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the host's mode panel: a mode note over tabs. On init it starts the two-way
 * communication of its session, reads the device mode (key 1000, command deviceMode) and, when that
 * mode is operable, tells the observers and shows the mode's note. Closing stops the session. A
 * wireline panel in a tab that is left is told it is unselected. The frame holding this panel
 * initialises and feeds the panels in the tabs itself.
 */
public abstract class ModePanel extends ServicePanel implements ChangeObservable<DeviceMode> {

    private static final long serialVersionUID = 1L;

    private static final CssLogger LOG = CssLogger.getCssLogger(ModePanel.class);

    /**
     * Protocol key of the device mode read.
     */
    public static final int DEVICE_MODE_KEY = 1000;

    /**
     * The device mode read; it reads back as an array whose first element is the mode code.
     */
    private static final NamedCommand DEVICE_MODE = new NamedCommand("deviceMode", Integer[].class);

    private final JLabel modeNoteLabel = new JLabel(" ");
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final Set<ChangeObserver<DeviceMode>> observers = new LinkedHashSet<>();
    private Component selectedTab;

    public ModePanel() {
        setLayout(new BorderLayout());
        modeNoteLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        super.add(modeNoteLabel, BorderLayout.NORTH);
        super.add(tabbedPane, BorderLayout.CENTER);
        tabbedPane.addChangeListener(event -> {
            final Component left = selectedTab;
            selectedTab = tabbedPane.getSelectedComponent();
            if (left != null && left != selectedTab) {
                tellUnselected(left);
            }
        });
    }

    public abstract String getDefaultModeNote();

    public abstract String getModeNote(DeviceMode mode);

    public abstract Set<Operation> getOperations();

    public abstract Integer getStopSessionKey();

    public abstract boolean isModeOperable(DeviceMode mode);

    public abstract Task getStartTask();

    /**
     * A task sent after the device mode read, or null.
     */
    public abstract Task getAdditionalTask();

    /**
     * Adds a tab.
     */
    @Override
    public Component add(final String title, final Component component) {
        tabbedPane.addTab(title, component);
        return component;
    }

    @Override
    public <E extends ChangeObserver<DeviceMode>> void registerObserver(final E observer) {
        observers.add(observer);
    }

    @Override
    public void init() {
        modeNoteLabel.setText(getDefaultModeNote());
        try {
            getSession().startTwoWayCommunication(
                    data -> LOG.debug("Real time data: " + data), getOperations(), getStartTask());
        } catch (SessionException e) {
            LOG.warn("Cannot establish two way communication.", e);
        }
        getSession().send(Task.of(this::handleDeviceMode, DEVICE_MODE_KEY, DEVICE_MODE.generate(null)));
        final Task additionalTask = getAdditionalTask();
        if (additionalTask != null) {
            getSession().send(additionalTask);
        }
    }

    private void handleDeviceMode(final int status, final List<Command<?>> commands) {
        final Integer[] modes = DEVICE_MODE.findValue(commands);
        if (status != 0 || modes == null || modes.length == 0) {
            LOG.warn("Cannot get the device mode, status " + status);
            return;
        }
        final DeviceMode mode = DeviceMode.findByCode(modes[0]);
        if (isModeOperable(mode)) {
            notifyObservers(observers, mode);
            modeNoteLabel.setText(getModeNote(mode));
        }
    }

    @Override
    public FrameClosingListener getFrameClosingListener() {
        return () -> getSession().terminateTwoWayCommunication(Task.of((status, commands) -> {
            if (status != 0) {
                LOG.warn("Error " + status + " occurred while trying to close session");
            }
        }, getStopSessionKey()));
    }

    @Override
    public void decode(final FspRealTimeDataObject object) {
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.emptySet();
    }

    private static void tellUnselected(final Component component) {
        if (component instanceof WirelineServiceInternalPanel) {
            ((WirelineServiceInternalPanel<?>) component).getStateChangeListener()
                    .stateChanged(StateChangeListener.State.UNSELECTED);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                tellUnselected(child);
            }
        }
    }
}
