/*
 * Shows hardware versions as a read-only table that callers fill one row at a time. buildScreen
 * places the table in a scroll pane that fills the panel, initialize empties the model, and
 * updateTable appends one row of name, version and activation date. The rows live in tableModel,
 * so a refill calls initialize first or the new rows pile up under the old ones.
 */
package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import pnm.ui.UIInternalFrame;

/**
 * The Hardware Version tab of the version screen: a table of one row a hardware version entry.
 */
public class CommonHardwareVersion extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final String[] COLUMNS = { "Name", "Version", "Activation Date" };

	/**
	 * Every cell reports not editable, so the table only ever shows what updateTable put in.
	 */
	private final DefaultTableModel tableModel = new DefaultTableModel(COLUMNS, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public CommonHardwareVersion() {
		setLayout(new GridBagLayout());
	}

	public void buildScreen(UIInternalFrame frame, StatusBarListener sb) {
		// The table is built here and not in the constructor, so nothing shows until buildScreen
		// runs; the model already exists, so rows added before that appear once it does.
		JTable table = new JTable(tableModel);
		table.setName("hardwareVersionTable");
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(900, 250));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(new JScrollPane(table), gridBagConstraints);
	}

	/**
	 * Clears the table.
	 */
	public void initialize() {
		tableModel.setRowCount(0);
	}

	public void updateTable(String name, String version, String activationDate) {
		tableModel.addRow(new Object[] { name, version, activationDate });
	}
}
