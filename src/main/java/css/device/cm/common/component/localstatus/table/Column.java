/*
 * Each constant supplies a header and a value class to SubsiteTableModel through ColumnModel,
 * which looks columns up by identity in its own list, so a model may leave constants out. For
 * example, the analog table drops SIGNAL_QUALITY.
 */
package css.device.cm.common.component.localstatus.table;

/**
 * The columns of the subsite table, in their default order.
 */
public enum Column implements ColumnModel {
    /**
     * SubsiteTableModel fills this column with row + 1 when it is built, giving the values 1 to
     * 96, which match the Integer class declared here.
     */
    SUBSITE("Subsite", Integer.class),
    ALIAS("Alias", String.class),
    STATE("State", String.class),
    VOTED_SUBSITE("Voted Subsite", String.class),
    DISABLE_VOTE("Disable Vote", Boolean.class),
    FORCE_VOTE("Force Vote", Boolean.class),
    SIGNAL_QUALITY("Signal Quality", Integer.class),
    LINK_DELAY("IP Link Delay", Integer.class);

    private final String header;
    private final Class<?> valueClass;

    Column(final String header, final Class<?> valueClass) {
        this.header = header;
        this.valueClass = valueClass;
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public Class<?> getValueClass() {
        return valueClass;
    }
}
