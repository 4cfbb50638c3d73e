package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.service.ScreenManager;
import css.device.common.service.session.NamedCommand;
import css.device.common.service.session.Session;
import css.device.common.service.session.Task;

import java.awt.BorderLayout;
import java.util.function.Supplier;

import javax.swing.JLabel;

import pnm.ui.UIInternalFrame;
import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;

/**
 * Stand-in for the host's maker of the older screens: a menu handler that puts a new screen in a
 * frame on the host desktop, builds, initialises and shows it and, for the version screen, reads
 * the version table (protocol key 4000). While the screen it made is open, it brings that one to
 * the front instead.
 */
public class GenericScreenMaker implements OperationHandlerIfc {

    public static final int VERSION_TABLE_KEY = 4000;

    private static final NamedCommand VER_INDEX = new NamedCommand("verIndex", Integer[].class);
    private static final NamedCommand VER_NAME = new NamedCommand("verName", String[].class);
    private static final NamedCommand VER_VERSION = new NamedCommand("verVersion", String[].class);
    private static final NamedCommand VER_LOCATION_ID = new NamedCommand("verLocationId", Integer[].class);
    private static final NamedCommand VER_TYPE = new NamedCommand("verType", Integer[].class);
    private static final NamedCommand VER_FILESET_ID = new NamedCommand("verFilesetId", Integer[].class);
    private static final NamedCommand VER_OP_STATUS = new NamedCommand("verOpStatus", Integer[].class);
    private static final NamedCommand VER_STATE = new NamedCommand("verState", Integer[].class);
    private static final NamedCommand VER_CURRENT_INDEX = new NamedCommand("verCurrentIndex", Integer[].class);
    private static final NamedCommand VER_NEXT_INDEX = new NamedCommand("verNextIndex", Integer[].class);
    private static final NamedCommand VER_FALLBACK_INDEX = new NamedCommand("verFallbackIndex", Integer[].class);
    private static final NamedCommand VER_SYS_UPGRADE_DATE = new NamedCommand("verSysUpgradeDate", Integer[].class);
    private static final NamedCommand VER_BOX_UPGRADE_DATE = new NamedCommand("verBoxUpgradeDate", Integer[].class);
    private static final NamedCommand VER_ACTIVATION_DATE = new NamedCommand("verActivationDate", Integer[].class);
    private static final NamedCommand VER_OID = new NamedCommand("verOid", String[].class);

    private final String title;
    private final Supplier<GenericScreen> factory;
    private GenericScreen screen;

    public GenericScreenMaker(final String title, final Supplier<GenericScreen> factory) {
        this.title = title;
        this.factory = factory;
    }

    @Override
    public void operationSelected(final String name, final Object argument) {
        if (screen != null && ScreenManager.contains(screen) && screen.m_window != null && screen.m_window.isVisible()) {
            screen.m_window.toFront();
            return;
        }
        screen = factory.get();
        final UIInternalFrame frame = new UIInternalFrame(title);
        final JLabel statusLine = new JLabel(" ");
        final StatusBarListener statusBar = message -> statusLine.setText(message == null || message.isEmpty() ? " " : message);
        frame.getContentPane().add(screen, BorderLayout.CENTER);
        frame.getContentPane().add(statusLine, BorderLayout.SOUTH);
        EngineUtilities.getMainApplicationWindow().getDesktop().add(frame);
        screen.buildScreen(frame, statusBar, this);
        screen.initialize();
        frame.pack();
        frame.setVisible(true);
        ScreenManager.addScreen(screen);
        if (screen instanceof CommonVersion) {
            readVersions((CommonVersion) screen);
        }
    }

    private static void readVersions(final CommonVersion version) {
        version.m_window.lockWindow();
        Session.getInstance().send(Task.of((status, reply) -> version.updateVersionParams(status,
                VER_INDEX.findValue(reply),
                VER_NAME.findValue(reply),
                VER_VERSION.findValue(reply),
                VER_LOCATION_ID.findValue(reply),
                VER_TYPE.findValue(reply),
                VER_FILESET_ID.findValue(reply),
                VER_OP_STATUS.findValue(reply),
                VER_STATE.findValue(reply),
                VER_CURRENT_INDEX.findValue(reply),
                VER_NEXT_INDEX.findValue(reply),
                VER_FALLBACK_INDEX.findValue(reply),
                VER_SYS_UPGRADE_DATE.findValue(reply),
                VER_BOX_UPGRADE_DATE.findValue(reply),
                VER_ACTIVATION_DATE.findValue(reply),
                VER_OID.findValue(reply)),
                VERSION_TABLE_KEY,
                VER_INDEX.generate(null),
                VER_NAME.generate(null),
                VER_VERSION.generate(null),
                VER_LOCATION_ID.generate(null),
                VER_TYPE.generate(null),
                VER_FILESET_ID.generate(null),
                VER_OP_STATUS.generate(null),
                VER_STATE.generate(null),
                VER_CURRENT_INDEX.generate(null),
                VER_NEXT_INDEX.generate(null),
                VER_FALLBACK_INDEX.generate(null),
                VER_SYS_UPGRADE_DATE.generate(null),
                VER_BOX_UPGRADE_DATE.generate(null),
                VER_ACTIVATION_DATE.generate(null),
                VER_OID.generate(null)));
    }
}
