/*
 * Lays out the local status action buttons on a grid bag: link-delay update at column 1 row 0, V52
 * test pattern at column 3 row 0, and the 1031 Hz test pattern below it at column 3 row 1. Row 1
 * also holds rigid spacers that fix the width of all five columns. The panel decodes nothing
 * itself and adds no status bar components.
 */
package css.device.cm.trunking.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.cm.common.component.localstatus.UpdateLinkDelayButton;
import css.device.cm.common.component.localstatus.V52TestPatternButton;
import css.device.cm.trunking.localstatus.components.P2_1031HzTestPatternButton;
import css.device.common.screens.component.ServicePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Set;

import javax.swing.Box;

public class LocalStatusButtonsPanel extends ServicePanel
{
    private static final long serialVersionUID = 7722744159955904426L;

    public LocalStatusButtonsPanel()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(5, 5, 5, 5);
        // A horizontal weight of 0 keeps columns at their spacer widths, while a vertical weight
        // of 1 lets the button rows share extra height.
        c.weightx = 0;
        c.weighty = 1;
        c.gridx = 1;
        c.gridy = 0;
        add(new UpdateLinkDelayButton(), c);
        
        c.gridx = 3;
        c.gridy = 0;
        add(new V52TestPatternButton(), c);
        
        c.gridx = 3;
        c.gridy = 1;
        add(new P2_1031HzTestPatternButton(), c);
        
        c.gridx = 0;
        c.gridy = 1;
        // The spacers carry no vertical weight of their own; row 1 still stretches through the
        // button placed in it.
        c.weighty = 0;
        // Widths 50, 170, 30, 170 and 50 give outer margins in columns 0 and 4, 170-pixel button
        // columns 1 and 3, and a 30-pixel gap in column 2.
        add(Box.createRigidArea(new Dimension(50, 1)), c);
        
        c.gridx = 1;
        add(Box.createRigidArea(new Dimension(170, 1)), c);
        
        c.gridx = 2;
        add(Box.createRigidArea(new Dimension(30, 1)), c);
        
        c.gridx = 3;
        add(Box.createRigidArea(new Dimension(170, 1)), c);
        
        c.gridx = 4;
        add(Box.createRigidArea(new Dimension(50, 1)), c);
    }

    @Override
    public void init()
    {
    }

    @Override
    public void decode(FspRealTimeDataObject data)
    {
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents()
    {
        // Collections.emptySet is immutable, so callers cannot add components to it.
        return Collections.emptySet();
    }
}
