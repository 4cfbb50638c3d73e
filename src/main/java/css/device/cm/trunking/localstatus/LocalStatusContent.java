/*
 * Builds the trunking Local Status panels: the five value labels of the conventional screen plus
 * Trunking State and Channel Assignment, a subsite table over every Column constant, and a buttons
 * panel. Each factory builds a fresh panel on every call. Nothing is shared with the conventional
 * copy of this class, so a change to the common labels has to be made in both copies.
 */
package css.device.cm.trunking.localstatus;

import css.device.cm.common.component.localstatus.ActivityStateValueLabel;
import css.device.cm.common.component.localstatus.ComparatorStateValueLabel;
import css.device.cm.common.component.localstatus.CompositeDataFrameDecoder;
import css.device.cm.common.component.localstatus.LocalStatusStatePanel;
import css.device.cm.common.component.localstatus.LocalStatusTablePanel;
import css.device.cm.common.component.localstatus.LocalStatusView;
import css.device.cm.common.component.localstatus.ReceiveTalkgroupIdValueLabel;
import css.device.cm.common.component.localstatus.RepeaterStateValueLabel;
import css.device.cm.common.component.localstatus.TransmitTalkgroupIdValueLabel;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;
import css.device.cm.trunking.localstatus.components.ChannelAssignmentValueLabel;
import css.device.cm.trunking.localstatus.components.TrunkingStateValueLabel;

import javax.swing.JPanel;

/**
 * Content of the trunking Local Status screen: the station status labels with the trunking state
 * and channel assignment, the subsites table with its summary, and the buttons. LocalStatusView
 * calls the panel factories from its constructor, so each builds a new panel and no fields are
 * used.
 */
public class LocalStatusContent extends LocalStatusView
{
    private static final long serialVersionUID = -4417470745532120614L;

    @Override
    protected JPanel createStatePanel()
    {
        // A new state panel and new labels are created on each call, with every label given its
        // own descriptive text.
        final LocalStatusStatePanel statePanel = new LocalStatusStatePanel();
        statePanel.add("Comparator State", new ComparatorStateValueLabel("Current comparator state."));
        statePanel.add("Repeater State", new RepeaterStateValueLabel("Current repeater state."));
        statePanel.add("Outbound Activity State", new ActivityStateValueLabel("Current outbound activity state."));
        statePanel.add("Receive Talkgroup ID", new ReceiveTalkgroupIdValueLabel("Current receive talkgroup ID"));
        statePanel.add("Transmit Talkgroup ID", new TransmitTalkgroupIdValueLabel("Current transmit talkgroup ID"));
        // These two labels come from the trunking components package and are the only ones the
        // conventional screen lacks.
        statePanel.add("Trunking State", new TrunkingStateValueLabel("Current trunking state."));
        statePanel.add("Channel Assignment", new ChannelAssignmentValueLabel("Current channel assignment."));
        return statePanel;
    }

    @Override
    protected JPanel getTablePanel()
    {
        // All columns are kept, including signal quality, and the model starts with its SUBSITE
        // column filled with 1 to 96, one row per subsite.
        // CompositeDataFrameDecoder::findDecoderFor serves as the table's decoding strategy.
        return new LocalStatusTablePanel(new SubsiteTableModel(Column.values()),
                CompositeDataFrameDecoder::findDecoderFor);
    }

    @Override
    protected JPanel getButtonsPanel()
    {
        // LocalStatusButtonsPanel is not imported, so it resolves to the class of that name in
        // this trunking package, not the conventional one.
        return new LocalStatusButtonsPanel();
    }
}
