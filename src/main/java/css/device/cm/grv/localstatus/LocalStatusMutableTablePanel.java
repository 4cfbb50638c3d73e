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

  private final SubsiteTableModel defaultModel;

  /**
   * The model the table shows.
   */
  private SubsiteTableModel model;

  public LocalStatusMutableTablePanel(RealTimeDataDecodingStrategy<LocalStatusTablePanel> decodingStrategy) {
    this(new SubsiteTableModel(Column.values()), decodingStrategy);
  }

  private LocalStatusMutableTablePanel(SubsiteTableModel defaultModel,
      RealTimeDataDecodingStrategy<LocalStatusTablePanel> decodingStrategy) {
    super(defaultModel, decodingStrategy);
    this.defaultModel = defaultModel;
    this.model = defaultModel;
  }

  @Override
  public void init() {
    super.init();
    model = defaultModel;
  }

  /**
   * A new model is set for a known mode; the rows written before keep the values of the columns
   * that both models have, since subsite frames may come before the mode.
   */
  @Override
  public void updateValue(ComparatorMode mode) {
    if (mode == ComparatorMode.DIGITAL) {
      setColumns(Column.values());
    } else if (mode == ComparatorMode.ANALOG) {
      // Signal quality is a digital measure, so the analog table has no such column.
      final EnumSet<Column> columns = EnumSet.allOf(Column.class);
      columns.remove(Column.SIGNAL_QUALITY);
      setColumns(columns.toArray(new Column[columns.size()]));
    }
  }

  private void setColumns(Column[] columns) {
    final SubsiteTableModel next = new SubsiteTableModel(columns);
    for (int column = 0; column < columns.length; column++) {
      final int from = model.indexOf(columns[column]);
      for (int row = 0; from >= 0 && row < next.getRowCount(); row++) {
        next.setValueAt(model.getValueAt(row, from), row, column);
      }
    }
    model = next;
    setTableModel(next);
  }
}
