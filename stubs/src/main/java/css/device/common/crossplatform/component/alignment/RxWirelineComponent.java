package css.device.common.crossplatform.component.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.screens.component.ChangeObserver;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Stand-in for the host's Rx wireline part: shows the Rx line 2 level (bytes 2 and 3 of the
 * wireline bytes, tenths of a dB without the minus sign), current and stored. Its alignment
 * procedure belongs to the host.
 */
public abstract class RxWirelineComponent<T> extends WirelineServiceInternalPanel<T> implements ChangeObserver<DeviceMode> {

    private static final long serialVersionUID = 1L;

    private static final int RX_LINE_2_LEVEL_FIRST_INDEX = 2;
    private static final String NOT_AVAILABLE = "N/A";
    private static final String DBM_LABEL = "dBm";

    private final JTextField currentLevel = new JTextField(NOT_AVAILABLE, 6);
    private final JTextField storedLevel = new JTextField(NOT_AVAILABLE, 6);

    public RxWirelineComponent() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(getBorderTitle()));
        currentLevel.setEditable(false);
        storedLevel.setEditable(false);
        storedLevel.setEnabled(false);
        final GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(6, 5, 2, 5);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        c.gridx = 1;
        add(new JLabel("Current"), c);
        c.gridx = 3;
        add(new JLabel("Stored"), c);
        c.gridy = 1;
        c.gridx = 0;
        add(new JLabel(getRxValueLabel()), c);
        c.gridx = 1;
        add(currentLevel, c);
        c.gridx = 2;
        add(new JLabel(DBM_LABEL), c);
        c.gridx = 3;
        add(storedLevel, c);
        c.gridx = 4;
        c.weightx = 1;
        add(new JLabel(DBM_LABEL), c);
    }

    protected abstract String getBorderTitle();

    protected abstract String getRxValueLabel();

    @Override
    public void convertWirelineLevels(final Byte[] dataBytes) {
        final int level = ((0xFF & dataBytes[RX_LINE_2_LEVEL_FIRST_INDEX]) << 8)
                + (0xFF & dataBytes[RX_LINE_2_LEVEL_FIRST_INDEX + 1]);
        final String levelText = new BigDecimal(level).movePointLeft(1).negate().toString();
        currentLevel.setText(levelText);
        storedLevel.setText(levelText);
    }

    @Override
    public void persistCurrentValues() {
        storedLevel.setText(currentLevel.getText());
    }

    @Override
    public void initialize() {
        currentLevel.setText(NOT_AVAILABLE);
        storedLevel.setText(NOT_AVAILABLE);
    }

    @Override
    public StateChangeListener getStateChangeListener() {
        return state -> {
        };
    }

    @Override
    public void setValuePassedFromExternalPanel(final T value) {
    }

    @Override
    public void updateValue(final DeviceMode mode) {
    }

    @Override
    public void init() {
    }

    @Override
    public void decode(final FspRealTimeDataObject object) {
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.emptySet();
    }
}
