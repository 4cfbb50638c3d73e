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
   * A new model is set for a known mode, so the rows written before are dropped.
   */
  @Override
  public void updateValue(ComparatorMode mode) {
    if (mode == ComparatorMode.DIGITAL) {
      setTableModel(new SubsiteTableModel(Column.values()));
    } else if (mode == ComparatorMode.ANALOG) {
      // Signal quality is a digital measure, so the analog table has no such column.
      final EnumSet<Column> columns = EnumSet.allOf(Column.class);
      columns.remove(Column.SIGNAL_QUALITY);
      setTableModel(new SubsiteTableModel(columns.toArray(new Column[columns.size()])));
    }
  }
}
