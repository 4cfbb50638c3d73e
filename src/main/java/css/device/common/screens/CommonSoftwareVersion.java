/*
 * Shows software versions as a row of three bank labels (current, next and fallback) above a
 * read-only table of seven columns. buildScreen lays both out, initialize resets the table to no
 * rows and each bank to n/a, updateTable appends one row per entry, and updateIndexes sets the
 * three bank texts. The labels and the model are fields, so these updates work before buildScreen
 * has run, but they only show once it has.
 */
package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import pnm.ui.UIInternalFrame;

/**
 * The Software Version tab of the version screen: the current, next and fallback bank over a table
 * of one row a software version entry.
 */
public class CommonSoftwareVersion extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final String NOT_AVAILABLE = "n/a";
	private static final String[] COLUMNS = { "Name", "Version", "State", "Location",
			"System Upgrade Date", "Box Upgrade Date", "Activation Date" };

	private final DefaultTableModel tableModel = new DefaultTableModel(COLUMNS, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	/**
	 * Each bank starts as n/a, the same text that initialize puts back.
	 */
	private final JLabel currentBank = new JLabel(NOT_AVAILABLE);
	private final JLabel nextBank = new JLabel(NOT_AVAILABLE);
	private final JLabel fallbackBank = new JLabel(NOT_AVAILABLE);

	public CommonSoftwareVersion() {
		setLayout(new GridBagLayout());
	}

	public void buildScreen(UIInternalFrame frame, StatusBarListener sb) {
		currentBank.setName("currentBank");
		nextBank.setName("nextBank");
		fallbackBank.setName("fallbackBank");

		JPanel banks = new JPanel(new GridBagLayout());
		addBank(banks, 0, "Current Bank:", currentBank);
		addBank(banks, 1, "Next Bank:", nextBank);
		addBank(banks, 2, "Fallback Bank:", fallbackBank);

		JTable table = new JTable(tableModel);
		table.setName("softwareVersionTable");
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(900, 250));
		// Each date column is wide enough for a whole date (yyyy-MM-dd HH:mm:ss).
		int dateWidth = table.getFontMetrics(table.getFont()).stringWidth("0000-00-00 00:00:00") + 10;
		// Columns 4 to 6 are the System Upgrade, Box Upgrade and Activation dates. Their width is
		// the sample date's pixel width in the table font plus 10 pixels of padding, so it follows
		// the font rather than a fixed size.
		for (int column = 4; column < COLUMNS.length; column++) {
			table.getColumnModel().getColumn(column).setPreferredWidth(dateWidth);
		}

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		// The banks row keeps its preferred size at the left. Fill and weights are set only after
		// the banks are added, so they apply to the scroll pane alone, which takes all the extra
		// space.
		add(banks, gridBagConstraints);

		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(new JScrollPane(table), gridBagConstraints);
	}

	private static void addBank(JPanel banks, int column, String title, JLabel value) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Each bank takes two grid columns, title then value: bank 2 (Fallback) lands at x 4 and
		// 5.
		gridBagConstraints.gridx = column * 2;
		// Only banks after the first get a 20 pixel gap on their left, which separates them from
		// the value before them.
		gridBagConstraints.insets = new Insets(0, column == 0 ? 0 : 20, 0, 5);
		banks.add(new JLabel(title), gridBagConstraints);
		gridBagConstraints.gridx = column * 2 + 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		banks.add(value, gridBagConstraints);
	}

	/**
	 * Clears the table and the banks.
	 */
	public void initialize() {
		tableModel.setRowCount(0);
		updateIndexes(NOT_AVAILABLE, NOT_AVAILABLE, NOT_AVAILABLE);
	}

	public void updateTable(String name, String version, String state, String location,
			String sysUpgradeDate, String boxUpgradeDate, String activationDate) {
		tableModel.addRow(new Object[] { name, version, state, location, sysUpgradeDate, boxUpgradeDate,
				activationDate });
	}

	public void updateIndexes(String current, String next, String fallback) {
		currentBank.setText(current);
		nextBank.setText(next);
		fallbackBank.setText(fallback);
	}
}
