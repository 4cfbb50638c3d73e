package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.ScreenManager;
import css.core.service.SessionIfc;
import css.device.common.service.session.Command;
import css.device.common.service.session.NamedCommand;
import css.device.common.service.session.Session;
import css.device.common.service.session.Task;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.ui.UIInternalFrame;

/**
 * Stand-in for the host's older mode screen: shows the device mode read from the device (protocol
 * key 1000, commands deviceMode and instanceId) and a change mode button. The button runs the
 * Rule inner classes of the concrete screen in name order: when a rule's condition holds, its
 * message goes to the device and the rule's update gets the reply status as the message's error.
 * After a successful update the device mode is read again.
 */
public abstract class CommonModeScreen extends GenericScreen {

    private static final long serialVersionUID = 1L;

    public static final int DEVICE_MODE_KEY = 1000;

    private static final NamedCommand DEVICE_MODE = new NamedCommand("deviceMode", Integer[].class);
    private static final NamedCommand INSTANCE_ID = new NamedCommand("instanceId", Integer[].class);

    protected JLabel m_deviceModeTFld = new JLabel(" ");
    protected JButton m_changeModeBtn = new JButton("Change Mode");

    private final SessionIfc m_session = new SessionIfc() {
    };

    public abstract void updateDeviceMode(int g_error, Integer[] g_deviceMode, Integer[] g_instanceId);

    public abstract void updateChangeModeDependencies(int g_error);

    @Override
    public void buildScreen(final Object sizeProps, final StatusBarListener sb, final GenericScreenMaker screenMaker) {
        m_window = (UIInternalFrame) sizeProps;
        m_screenMaker = screenMaker;
        m_window.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(final InternalFrameEvent e) {
                ScreenManager.removeScreen(CommonModeScreen.this);
            }
        });
        m_changeModeBtn.setEnabled(false);
        m_changeModeBtn.addActionListener(e -> runRules());

        setLayout(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(10, 10, 10, 10);
        constraints.anchor = GridBagConstraints.WEST;
        add(new JLabel("Device Mode:"), constraints);
        constraints.gridx = 1;
        constraints.weightx = 1.0;
        add(m_deviceModeTFld, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0;
        constraints.anchor = GridBagConstraints.CENTER;
        add(m_changeModeBtn, constraints);
    }

    /**
     * Locks the window and reads the device mode; updateDeviceMode gets the reply, then the window
     * is sized to the texts it set.
     */
    @Override
    public void initialize() {
        m_window.lockWindow();
        Session.getInstance().send(Task.of((status, reply) -> {
            updateDeviceMode(status, DEVICE_MODE.findValue(reply), INSTANCE_ID.findValue(reply));
            m_window.pack();
        }, DEVICE_MODE_KEY, DEVICE_MODE.generate(null), INSTANCE_ID.generate(null)));
    }

    private void runRules() {
        for (Rule rule : makeRules()) {
            if (rule.condition(m_session)) {
                send(rule, rule.getMessage(m_session));
            }
        }
    }

    private void send(final Rule rule, final MessageIfc message) {
        final List<Command<?>> commands = new ArrayList<>();
        for (String name : message.getParameterNames()) {
            commands.add(new NamedCommand(name, message.getParameterClass(name))
                    .generate(message.getParameterValue(name)));
        }
        Session.getInstance().send(Task.of((status, reply) -> {
            message.setError(status);
            rule.update(m_session, status, message);
            if (status == 0) {
                initialize();
            }
        }, message.getProtocolKey(), commands.toArray(new Command<?>[0])));
    }

    private List<Rule> makeRules() {
        final List<Rule> rules = new ArrayList<>();
        final List<Class<?>> classes = new ArrayList<>(Arrays.asList(getClass().getDeclaredClasses()));
        classes.sort(Comparator.comparing(Class::getName));
        for (Class<?> ruleClass : classes) {
            if (Rule.class.isAssignableFrom(ruleClass)) {
                try {
                    rules.add((Rule) ruleClass.getDeclaredConstructor(getClass()).newInstance(this));
                } catch (ReflectiveOperationException e) {
                    System.err.println("Cannot make rule " + ruleClass.getName() + ": " + e);
                }
            }
        }
        return rules;
    }
}
