package css.device.cm.common.component.localstatus.table;

/**
 * What a column of the subsite table needs: its header and the class of its values.
 */
public interface ColumnModel {

    String getHeader();

    /**
     * SubsiteTableModel returns this from getColumnClass, so it picks the cell renderer.
     */
    Class<?> getValueClass();
}
