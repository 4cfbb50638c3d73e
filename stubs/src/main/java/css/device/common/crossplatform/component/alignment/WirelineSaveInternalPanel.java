package css.device.common.crossplatform.component.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.Command;
import css.device.common.service.session.Task;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Stand-in for the host's wireline tab: the wireline panels added to it, one under the other, and
 * a Save button. On init it reads the wireline bytes and hands them to each panel; Save asks the
 * comparator to save the levels and, when it did, tells each panel.
 */
public class WirelineSaveInternalPanel extends ServicePanel {

    private static final long serialVersionUID = 1L;

    private static final CssLogger LOG = CssLogger.getCssLogger(WirelineSaveInternalPanel.class);

    private static final String SAVE_LABEL = "Save";
    private static final String SAVE_MESSAGE = "Save the current wireline levels in the comparator.";
    private static final String UNABLE_TO_SAVE_ERROR = "Unable to save the wireline levels";

    private final List<WirelineServiceInternalPanel<?>> wirelinePanels = new ArrayList<>();
    private final JPanel panels = new JPanel(new GridBagLayout());
    private final JButton saveButton = new JButton(SAVE_LABEL);

    public WirelineSaveInternalPanel() {
        setLayout(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);
        super.add(panels, c);
        c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        c.weighty = 1;
        super.add(saveButton, c);
        saveButton.setToolTipText(SAVE_MESSAGE);
        saveButton.addActionListener(event -> getSession().send(Task.of(this::handleSave,
                AlignmentOperation.WIRELINE_LEVELS_SAVE.getKey())));
    }

    /**
     * Adds a wireline panel under the ones added before.
     */
    @Override
    public Component add(final Component component) {
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = panels.getComponentCount();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.insets = new Insets(5, 0, 5, 0);
        panels.add(component, c);
        if (component instanceof WirelineServiceInternalPanel) {
            wirelinePanels.add((WirelineServiceInternalPanel<?>) component);
        }
        return component;
    }

    @Override
    public void init() {
        wirelinePanels.forEach(WirelineServiceInternalPanel::initialize);
        getSession().send(Task.of(this::handleLevels, AlignmentOperation.WIRELINE_LEVELS_GET.getKey(),
                AlignmentCommandConfiguration.WIRELINE_LEVELS.generate(null)));
    }

    private void handleLevels(final int status, final List<Command<?>> commands) {
        final Byte[] levels = AlignmentCommandConfiguration.WIRELINE_LEVELS.findValue(commands);
        if (status != 0 || levels == null
                || levels.length < AlignmentCommandConfiguration.WIRELINE_LEVELS.getByteLenght()) {
            LOG.warn("Cannot get the wireline levels, status " + status);
            return;
        }
        wirelinePanels.forEach(panel -> panel.convertWirelineLevels(levels));
    }

    private void handleSave(final int status, final List<Command<?>> commands) {
        if (status != 0) {
            LOG.warn("Cannot save the wireline levels, status " + status);
            new ErrorPopup().display(UNABLE_TO_SAVE_ERROR);
        } else {
            wirelinePanels.forEach(WirelineServiceInternalPanel::persistCurrentValues);
        }
    }

    @Override
    public void decode(final FspRealTimeDataObject object) {
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.singleton(new StatusBarComponent(saveButton, SAVE_MESSAGE));
    }
}
