/*
 * Abstract panel that stacks three subclass-supplied panels in one column: the state panel on top
 * stretched across, the table panel in the middle taking all extra height, and the button panel at
 * the bottom, centred at its natural size.
 */
package css.device.cm.common.component.localstatus;

import css.device.cm.common.fsp.StatusOperation;
import css.device.common.service.session.Operation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

public abstract class LocalStatusView extends LocalStatusServicePanel {

	/**
	 * The three abstract methods run from this constructor, before any subclass field initialisers
	 * or constructor body, so their implementations must not rely on subclass instance fields.
	 */
	protected LocalStatusView() {
		super();

		this.setLayout(new GridBagLayout());

		final GridBagConstraints localGridConstraints = new GridBagConstraints();

		localGridConstraints.gridx = 0;
		localGridConstraints.weightx = 1.0;
		localGridConstraints.weighty = 0.0;
		localGridConstraints.anchor = GridBagConstraints.WEST;
		localGridConstraints.fill = GridBagConstraints.HORIZONTAL;

		localGridConstraints.gridy = 0;
		localGridConstraints.insets = new Insets(10, 5, 5, 5);
		this.add(createStatePanel(), localGridConstraints);

		localGridConstraints.gridy = 1;
		localGridConstraints.weighty = 1.0;
		localGridConstraints.fill = GridBagConstraints.BOTH;

		localGridConstraints.insets = new Insets(0, 5, 0, 5);
		this.add(getTablePanel(), localGridConstraints);

		localGridConstraints.gridy = 2;
		localGridConstraints.weighty = 0.0;
		localGridConstraints.anchor = GridBagConstraints.CENTER;
		localGridConstraints.fill = GridBagConstraints.NONE;

		localGridConstraints.insets = new Insets(5, 5, 5, 5);
		this.add(getButtonsPanel(), localGridConstraints);
	}

	abstract protected JPanel getButtonsPanel();

	abstract protected JPanel getTablePanel();

	abstract protected JPanel createStatePanel();

	/**
	 * Offers every StatusOperation.
	 */
	@Override
	protected Set<Operation> getLocalStatusOperations() {
		// Builds a new mutable set on each call, so a caller may change it without affecting later
		// calls.
		return new HashSet<Operation>(EnumSet.allOf(StatusOperation.class));
	}
}
