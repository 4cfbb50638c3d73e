package css.device.cm.grv.localstatus;

import css.device.cm.common.component.localstatus.LocalStatusTablePanel;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;
import css.device.cm.common.fsp.RealTimeDataDecodingStrategy;
import css.device.cm.grv.localstatus.status.ComparatorMode;
import css.device.common.screens.component.ChangeObserver;

import java.util.EnumSet;

/**
 * Subsite table whose columns follow the comparator mode.
 */
public class LocalStatusMutableTablePanel extends LocalStatusTablePanel
    implements ChangeObserver<ComparatorMode> {

  private static final long serialVersionUID = 2954418190846339124L;

  public LocalStatusMutableTablePanel(RealTimeDataDecodingStrategy<LocalStatusTablePanel> decodingStrategy) {
    super(new SubsiteTableModel(Column.values()), decodingStrategy);
  }

  /**
   * A new model is set for a known mode; the rows written before keep the values of the columns
   * that both models have, since subsite frames may come before the mode.
   */
  @Override
  public void updateValue(ComparatorMode mode) {
    // A null or any other mode leaves the table as it is.
    if (mode == ComparatorMode.DIGITAL) {
      setColumns(Column.values());
    } else if (mode == ComparatorMode.ANALOG) {
      // Signal quality is a digital measure, so the analog table has no such column.
      final EnumSet<Column> columns = EnumSet.allOf(Column.class);
      columns.remove(Column.SIGNAL_QUALITY);
      // EnumSet iterates in declaration order, so the analog table keeps the default order with 7
      // of the 8 columns.
      setColumns(columns.toArray(new Column[columns.size()]));
    }
  }

  private void setColumns(Column[] columns) {
    final SubsiteTableModel model = getTableModel();
    final SubsiteTableModel next = new SubsiteTableModel(columns);
    for (int column = 0; column < columns.length; column++) {
      // -1 for a column the old model lacks, so its cells stay null: going from analog to digital
      // leaves Signal Quality empty until written again.
      final int from = model.indexOf(columns[column]);
      for (int row = 0; from >= 0 && row < next.getRowCount(); row++) {
        next.setValueAt(model.getValueAt(row, from), row, column);
      }
    }
    // The new model is filled before it is set, so the table never shows it half copied.
    setTableModel(next);
  }
}
