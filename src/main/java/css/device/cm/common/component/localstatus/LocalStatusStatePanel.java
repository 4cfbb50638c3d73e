/*
 * Lays out each added ServicePanel as one grid row, with a label built from the String constraint
 * in column 0 and the panel in column 1. Below the last row sits a row of three rigid-area
 * spacers. The first two keep columns 0 and 1 at least 150 and 340 pixels wide. The third lies in
 * column 2 with weightx 1, so it takes up the extra horizontal space. Any other component is added
 * with the caller's constraints.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.screens.component.ServicePanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;

import pnm.util.Translator;

/**
 * Panel showing labelled station status components in a grid.
 */

public class LocalStatusStatePanel extends ServicePanel {
    
    
    
    private static final long serialVersionUID = -519226918064929802L;
    
    private static final String STATION_STATUS_LABEL_CODE = "Station Status";
    
    /**
     * Spacer sizes give the minimum widths of the label and panel columns; their height is 1.
     */
    private final Component leftLimiter = Box.createRigidArea(new Dimension(150, 1));
    private final Component centerLimiter = Box.createRigidArea(new Dimension(340, 1));
    private final Component rightLimiter = Box.createRigidArea(new Dimension(1, 1));
    
    /**
     * Index of the last row holding a panel; starting at -1 makes the first panel go to row 0.
     */
    private int lastY = -1;
    
    public LocalStatusStatePanel() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(Translator.defaultTranslate(2,
                STATION_STATUS_LABEL_CODE)));
    }
        
    /**
     * Each cell fills its area, has no weight and gets 3-pixel vertical and 5-pixel horizontal
     * insets.
     */
    private GridBagConstraints getGridConstraintsFor(final int x, final int y) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(3, 5, 3, 5);
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.gridx = x;
        constraints.gridy = y;
        return constraints;
    }
    
    @Override
    public void init() {
        
    }
    
    @Override
    public void decode(final FspRealTimeDataObject dataObject) {
        
    }
    
    
    @Override
    protected void addImpl(final Component comp, final Object constraints, final int index) {
        // Service panels get a label row; the limiter row is moved below the last added row.
        if (comp instanceof ServicePanel) {
            // The spacers are removed first so that they can be re-added one row below the new
            // row. After two panels, rows 0 and 1 hold panels and row 2 holds the spacers.
            remove(leftLimiter);
            remove(centerLimiter);
            remove(rightLimiter);            
            lastY++;
            
            // A non-String constraint gives an empty label. The panel's tooltip text becomes the
            // label's tooltip code.
            super.addImpl(new ComponentWrapper<JLabel>(new JLabel(
                    constraints instanceof String ? (String) constraints : ""))
                    .setToolTipCode(((ServicePanel) comp).getToolTipText()).build(), 
                    getGridConstraintsFor(0, lastY), index);
            super.addImpl(comp, getGridConstraintsFor(1, lastY), index);
            
            // The spacers are appended at index -1, so they always follow the label and panel in
            // the container order.
            super.addImpl(leftLimiter, getGridConstraintsFor(0, lastY + 1), -1);
            super.addImpl(centerLimiter, getGridConstraintsFor(1, lastY + 1), -1);
            
            GridBagConstraints gridConstraints = getGridConstraintsFor(2, lastY + 1);
            // This is the only cell with horizontal weight, so column 2 absorbs all extra width.
            gridConstraints.weightx = 1.0d;
            
            super.addImpl(rightLimiter, gridConstraints, -1);
            
        } else {
            super.addImpl(comp, constraints, index);
        }
    }
    
    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.emptySet();
    }
    
}
