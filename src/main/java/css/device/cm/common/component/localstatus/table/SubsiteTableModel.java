package css.device.cm.common.component.localstatus.table;

import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row a subsite, 1 to SUBSITE_COUNT (row n-1 is subsite n), and the given
 * columns in the given order. The SUBSITE column holds the subsite number. Cells are not editable.
 */
public class SubsiteTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 4122851718536290071L;

    /**
     * The size of the failed-subsite map: 12 bytes of 8 subsites.
     */
    public static final int SUBSITE_COUNT = 96;

    private final List<ColumnModel> columns;
    private final Object[][] values;

    public SubsiteTableModel(final ColumnModel... columns) {
        // Cloned so later changes to the caller's array leave the columns unchanged; the list is
        // fixed-size.
        this.columns = Arrays.asList(columns.clone());
        // Every cell starts null except those of the SUBSITE column.
        this.values = new Object[SUBSITE_COUNT][columns.length];
        int subsiteColumn = indexOf(Column.SUBSITE);
        if (subsiteColumn >= 0) {
            for (int row = 0; row < SUBSITE_COUNT; row++) {
                // Row 0 holds 1, row 95 holds 96.
                values[row][subsiteColumn] = row + 1;
            }
        }
    }

    /**
     * Index of the column, -1 when this model lacks it.
     */
    public int indexOf(final ColumnModel column) {
        // Matches by equals; a column given twice reports its first index.
        return columns.indexOf(column);
    }

    @Override
    public int getRowCount() {
        return SUBSITE_COUNT;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(final int column) {
        return columns.get(column).getHeader();
    }

    @Override
    public Class<?> getColumnClass(final int column) {
        return columns.get(column).getValueClass();
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        return false;
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        // No bounds check: a row outside 0 to 95 throws ArrayIndexOutOfBoundsException.
        return values[row][column];
    }

    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        values[row][column] = value;
        // Notifies listeners so the JTable repaints just this cell; the value's class is not
        // checked against the column class.
        fireTableCellUpdated(row, column);
    }
}
