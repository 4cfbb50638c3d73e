/*
 * Lays out two local status buttons on a five-column grid and otherwise does nothing with status
 * data. init and decode are empty, and no status bar components are offered. Row 0 holds the
 * buttons in columns 1 and 3. Row 1 is a strip of one-pixel-tall rigid areas that fixes minimum
 * column widths.
 */
package css.device.cm.conv.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.cm.common.component.localstatus.UpdateLinkDelayButton;
import css.device.cm.common.component.localstatus.V52TestPatternButton;
import css.device.common.screens.component.ServicePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Set;

import javax.swing.Box;

/**
 * This panel is used to host Local Status button controls.
 */
public class LocalStatusButtonsPanel extends ServicePanel {
	private static final long serialVersionUID = 7722744159955904426L;

	public LocalStatusButtonsPanel() {
		setLayout(new GridBagLayout());
		// One constraints object is reused for every add. GridBagLayout clones the constraints
		// when a component is added, so later field changes leave earlier components untouched.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.weightx = 0.0;
		// weighty 1.0 gives the button row all extra vertical space, while weightx 0 keeps the
		// columns at their preferred widths.
		constraints.weighty = 1.0;
		constraints.gridx = 1;
		constraints.gridy = 0;
		add(new UpdateLinkDelayButton(), constraints);
		constraints.gridx = 3;
		constraints.gridy = 0;
		add(new V52TestPatternButton(), constraints);

		// Strip
		constraints.gridy = 1;
		// Zero vertical weight keeps the strip row at its one-pixel height instead of sharing
		// extra space.
		constraints.weighty = 0.0;
		constraints.gridx = 0;
		// The strip widths 50, 170, 30, 170 and 50 total 470 pixels. Each button column is at
		// least 170 wide, the buttons are separated by a 30-pixel gap, and 50-pixel margins sit on
		// both sides.
		add(Box.createRigidArea(new Dimension(50, 1)), constraints);
		constraints.gridx = 1;
		add(Box.createRigidArea(new Dimension(170, 1)), constraints);
		constraints.gridx = 2;
		add(Box.createRigidArea(new Dimension(30, 1)), constraints);
		constraints.gridx = 3;
		add(Box.createRigidArea(new Dimension(170, 1)), constraints);
		constraints.gridx = 4;
		add(Box.createRigidArea(new Dimension(50, 1)), constraints);
	}

	/**
	 * Panel init operation
	 */
	@Override
	public void init() {}

	/**
	 * Status Engine callback
	 */
	@Override
	public void decode(FspRealTimeDataObject dataObject) {}

	/**
	 * Set of status bar indicator components.
	 */
	@Override
	public Set<StatusBarComponent> getStatusBarComponents() {
		// Empty set, so this panel adds no status bar indicators.
		return Collections.emptySet();
	}
}
