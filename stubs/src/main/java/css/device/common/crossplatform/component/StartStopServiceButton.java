package css.device.common.crossplatform.component;

import css.device.common.screens.component.ServicePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;

/**
 * Stand-in for the host's start/stop button: one button whose label, tool tip and listeners follow
 * the active action.
 */
public abstract class StartStopServiceButton extends ServicePanel {

    private static final long serialVersionUID = 1L;

    public enum Action {
        START, STOP
    }

    private final JButton button = new JButton();
    private final Map<Action, String> labels = new EnumMap<>(Action.class);
    private final Map<Action, String> toolTips = new EnumMap<>(Action.class);
    private final Map<Action, List<ActionListener>> listeners = new EnumMap<>(Action.class);
    private Action activeAction = Action.START;
    private String statusMessage;

    public StartStopServiceButton(final String startLabel, final String stopLabel) {
        setLayout(new BorderLayout());
        labels.put(Action.START, startLabel);
        labels.put(Action.STOP, stopLabel);
        for (Action action : Action.values()) {
            listeners.put(action, new ArrayList<>());
        }
        button.addActionListener(event -> new ArrayList<>(listeners.get(activeAction))
                .forEach(listener -> listener.actionPerformed(event)));
        add(button, BorderLayout.CENTER);
        setActiveAction(Action.START);
    }

    public void setToolTipText(final String text, final Action action) {
        toolTips.put(action, text);
        setActiveAction(activeAction);
    }

    public void addActionListener(final ActionListener listener, final Action action) {
        listeners.get(action).add(listener);
    }

    public void setActiveAction(final Action action) {
        activeAction = action;
        button.setText(labels.get(action));
        button.setToolTipText(toolTips.get(action));
    }

    public void setStatusMessage(final String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.singleton(new StatusBarComponent(button, statusMessage));
    }
}
