/*
 * Centers a single UpdateLinkDelayButton in a three-column grid. Below it sits a row of invisible
 * rigid areas 50, 100 and 50 pixels wide, so the button's column is at least 100 pixels wide with
 * a 50-pixel column on each side. Its init, decode and status-bar methods do nothing.
 */
package css.device.cm.grv.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.cm.common.component.localstatus.UpdateLinkDelayButton;
import css.device.common.screens.component.ServicePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Set;

import javax.swing.Box;

public class UpdateLinkDelayPanel extends ServicePanel {

  private static final long serialVersionUID = -584541624306170771L;

  public UpdateLinkDelayPanel() {
    super();
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = 0;
    gbc.weighty = 0;
    // The button sits in the middle column (gridx 1) of row 0, above the 100-pixel strut.
    gbc.gridx = 1;
    gbc.gridy = 0;
    add(new UpdateLinkDelayButton(), gbc);
    
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridx = 0;
    // Struts are 1 pixel high, so row 1 adds almost no height and serves only to fix the column
    // widths.
    add(Box.createRigidArea(new Dimension(50, 1)), gbc);
    gbc.gridx = 1;
    add(Box.createRigidArea(new Dimension(100, 1)), gbc);
    gbc.gridx = 2;
    add(Box.createRigidArea(new Dimension(50, 1)), gbc);
  }

  @Override
  public void init() {

  }

  @Override
  public void decode(FspRealTimeDataObject realTimeData) {

  }

  @Override
  public Set<StatusBarComponent> getStatusBarComponents() {
    return Collections.emptySet();
  }

}
