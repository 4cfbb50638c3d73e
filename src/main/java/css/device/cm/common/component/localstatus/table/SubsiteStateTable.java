package css.device.cm.common.component.localstatus.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of the subsites; values are written by column and subsite number.
 */
public class SubsiteStateTable extends JTable {

    private static final long serialVersionUID = -2470553524795218409L;

    public SubsiteStateTable(final SubsiteTableModel model) {
        super(model);
        // Header drag is off, so the columns stay in model order.
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Writes the value of the subsite (row subsiteNumber - 1) in the column; a column the current
     * model lacks, or a subsite out of its rows, is skipped.
     */
    public void setValue(final ColumnModel column, final Object value, final int subsiteNumber) {
        TableModel model = getModel();
        // Any other model is left untouched.
        if (model instanceof SubsiteTableModel) {
            int index = ((SubsiteTableModel) model).indexOf(column);
            // Subsite numbers are 1-based: subsite 1 is row 0 and subsite 96 is row 95; 0 or 97 is
            // skipped.
            int row = subsiteNumber - 1;
            if (index >= 0 && row >= 0 && row < model.getRowCount()) {
                model.setValueAt(value, row, index);
            }
        }
    }
}
