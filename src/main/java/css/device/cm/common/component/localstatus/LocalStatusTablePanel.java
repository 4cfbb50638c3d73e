/*
 * Shows local subsite status as a summary block above a scrollable subsite table, and keeps that
 * summary in step with incoming real-time data. decode hands each data object to a decoder chosen
 * by the strategy; the decoder receives this panel, so it can report results through the public
 * setters. Those setters update sorted subsite sets and refresh the matching labels only when a
 * set actually changed. The nested vote-state tracker keeps the lowest subsite for each mutually
 * exclusive vote state. init clears all sets and labels and restores the default table model,
 * returning the panel to its starting state.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.cm.common.component.localstatus.state.SubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteVoteState;
import css.device.cm.common.component.localstatus.table.ColumnModel;
import css.device.cm.common.component.localstatus.table.SubsiteStateTable;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;
import css.device.cm.common.fsp.RealTimeDataDecodingStrategy;
import css.device.common.screens.component.ServicePanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class LocalStatusTablePanel extends ServicePanel {

	private static final long serialVersionUID = 8783484938088339714L;

	/**
	 * Text shown in each of the five value labels while its set is empty or nothing has been
	 * reported yet.
	 */
	private static final String NOT_AVAILABLE = "N/A";
	
	/**
	 * Initial and reset text of the three count labels.
	 */
	private static final String ZERO = "0";

	/**
	 * Model given to the table at construction and put back by init, whatever setTableModel
	 * installed in between.
	 */
	private SubsiteTableModel defaultModel;

	/**
	 * Picks the decoder for each incoming data object; it is typed to this panel so the decoder
	 * can be handed the panel itself.
	 */
	private RealTimeDataDecodingStrategy<LocalStatusTablePanel> decodingStrategy;

	private static final String SUBSITES_SUMMARY_LABEL_CODE = "Subsites Summary";

	private JLabel votedSubsiteValue;

	private JLabel forceVotedSubsiteValue;

	/**
	 * Each Total label holds the size of its set and sits just before a fixed caption, while each
	 * Value label holds that set's numbers as text.
	 */
	private JLabel activeSubsitesTotal;

	private JLabel activeSubsitesValue;

	private JLabel failedSubsitesTotal;

	private JLabel failedSubsitesValue;

	private JLabel voteDisabledSubsitesTotal;

	private JLabel voteDisabledSubsitesValue;

	private static final String VOTED_SUBSITE_LABEL_CODE = "Voted Subsite";

	private static final String FORCE_VOTED_SUBSITE_LABEL_CODE = "Force Voted Subsite";

	/**
	 * The leading space separates the caption from the count label placed right before it, because
	 * their wrapper panel uses zero gaps.
	 */
	private static final String ACTIVE_SUBSITES_LABEL_CODE = " Active Subsites";

	private static final String FAILED_SUBSITES_LABEL_CODE = " Failed Subsites";

	private static final String VOTE_DISABLED_SUBSITES_LABEL_CODE = " Vote Disabled Subsites";

	private SubsiteStateTable table;

	/**
	 * TreeSets keep subsite numbers ascending, which fixes the order of listed numbers and lets
	 * the forced label show the lowest subsite; init replaces all four with new empty sets.
	 */
	private Set<Integer> forceVotedSubsiteSet = new TreeSet<>();
	private Set<Integer> activeSubsitesSet = new TreeSet<>();
	private Set<Integer> failedSubsitesSet = new TreeSet<>();
	private Set<Integer> voteDisabledSubsitesSet = new TreeSet<>();
	/**
	 * Holds, for each vote state, the lowest subsite reporting it; it backs the voted label.
	 */
	private SummarySubsiteVoteState votedSubsite = new SummarySubsiteVoteState();

	public LocalStatusTablePanel(final SubsiteTableModel defaultModel,
			final RealTimeDataDecodingStrategy<LocalStatusTablePanel> decodingStrategy) {
		super();
		Objects.requireNonNull(defaultModel);
		Objects.requireNonNull(decodingStrategy);
		this.defaultModel = defaultModel;
		this.decodingStrategy = decodingStrategy;
		this.setLayout(new GridBagLayout());

		// Two rows in one column share these constraints: the summary stretches only horizontally,
		// while the table row gets weighty 1.0 and fills both ways, so all extra height goes to
		// the table.
		final GridBagConstraints localGridConstraints = new GridBagConstraints();

		localGridConstraints.gridx = 0;
		localGridConstraints.weightx = 1.0;
		localGridConstraints.weighty = 0.0;
		localGridConstraints.anchor = GridBagConstraints.WEST;
		localGridConstraints.fill = GridBagConstraints.HORIZONTAL;

		localGridConstraints.gridy = 0;
		localGridConstraints.insets = new Insets(0, 0, 0, 0);
		this.add(this.createSummaryPanel(), localGridConstraints);

		localGridConstraints.gridy = 1;
		localGridConstraints.weighty = 1.0;
		localGridConstraints.fill = GridBagConstraints.BOTH;

		localGridConstraints.insets = new Insets(10, 0, 5, 0);
		this.add(this.createTablePanel(), localGridConstraints);
	}

	/**
	 * Creates the table on first use if none exists yet; createTablePanel assigns the field
	 * directly during construction, so afterwards this returns that table.
	 */
	private SubsiteStateTable getTable() {
		if (table == null) {
			this.table = new SubsiteStateTable(this.defaultModel);
		}
		return this.table;
	}

	/**
	 * The cast holds for models installed by this class, since setTableModel and init only pass
	 * SubsiteTableModel instances.
	 */
	protected SubsiteTableModel getTableModel() {
		return (SubsiteTableModel) this.getTable().getModel();
	}

	/**
	 * The new model stays in place until the next init, which restores defaultModel.
	 */
	protected void setTableModel(SubsiteTableModel model) {
		SubsiteStateTable table = this.getTable();
		table.setModel(model);
		table.repaint();
	}

	/**
	 * Mouse listeners are redirected to the table so clicks on rows reach them; the panel keeps
	 * none itself, and the three overrides agree with each other.
	 */
	@Override
	public synchronized void addMouseListener(MouseListener l) {
		getTable().addMouseListener(l);
	}

	@Override
	public synchronized void removeMouseListener(MouseListener l) {
		getTable().removeMouseListener(l);
	}

	@Override
	public synchronized MouseListener[] getMouseListeners() {
		return getTable().getMouseListeners();
	}

	/**
	 * Writes one cell of the given column and row through the table, then repaints the table.
	 */
	public <E> void setSubsiteValue(ColumnModel column, E value, int row) {
		SubsiteStateTable table = this.getTable();
		table.setValue(column, value, row);
		table.repaint();
	}

	/**
	 * Counts the rows of whichever model is current, default or replaced.
	 */
	public int getSubsiteCount() {
		return this.getTable().getModel().getRowCount();
	}

	/**
	 * Builds a grid of four columns plus a stretch column: row 0 pairs the voted and force-voted
	 * captions with their values, rows 1 to 3 put a count and caption in column 0 and a value
	 * spanning columns 1 to 3, and row 4 holds spacers.
	 */
	private JPanel createSummaryPanel() {

		final Border padding = BorderFactory.createEmptyBorder(1, 3, 1, 2);
		// A lowered bevel, shaded from this panel's background, with padding inside frames every
		// value label.
		final CompoundBorder bevelWithPadding = BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.LOWERED, getBackground().brighter(),
						getBackground().darker()),
				padding);
		final GridBagConstraints localGridConstraints = new GridBagConstraints();

		localGridConstraints.anchor = GridBagConstraints.CENTER;
		localGridConstraints.fill = GridBagConstraints.BOTH;
		localGridConstraints.insets = new Insets(3, 5, 3, 5);
		localGridConstraints.weightx = 0.0;
		localGridConstraints.weighty = 0.0;
		final JPanel panel = new JPanel(new GridBagLayout());

		panel.setBorder(BorderFactory.createTitledBorder(SUBSITES_SUMMARY_LABEL_CODE));

		localGridConstraints.gridx = 0;
		localGridConstraints.gridy = 0;
		localGridConstraints.gridwidth = 1;

		panel.add(new ComponentWrapper<>(new JLabel(VOTED_SUBSITE_LABEL_CODE)).build(), localGridConstraints);

		localGridConstraints.gridx = 1;

		this.votedSubsiteValue = new ComponentWrapper<>(new JLabel(NOT_AVAILABLE))
				.setBorder(bevelWithPadding).build();
		panel.add(this.votedSubsiteValue, localGridConstraints);

		localGridConstraints.gridx = 2;

		panel.add(new ComponentWrapper<>(new JLabel(FORCE_VOTED_SUBSITE_LABEL_CODE)).build(), localGridConstraints);

		localGridConstraints.gridx = 3;
		this.forceVotedSubsiteValue = new ComponentWrapper<>(new JLabel(NOT_AVAILABLE))
				.setBorder(bevelWithPadding).build();

		panel.add(forceVotedSubsiteValue, localGridConstraints);

		localGridConstraints.gridx = 0;
		localGridConstraints.gridy = 1;

		// A zero-gap flow layout makes the count and its caption read as one phrase, such as "3
		// Active Subsites".
		JPanel labelWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.activeSubsitesTotal = new JLabel(ZERO);
		labelWrapper.add(this.activeSubsitesTotal);
		labelWrapper.add(new ComponentWrapper<>(new JLabel(ACTIVE_SUBSITES_LABEL_CODE)).build());

		panel.add(labelWrapper, localGridConstraints);

		localGridConstraints.gridx = 1;
		// The value spans the three remaining columns so long lists get the full width; gridwidth
		// goes back to 1 for each following caption cell.
		localGridConstraints.gridwidth = 3;
		this.activeSubsitesValue = new ComponentWrapper<>(new JLabel(NOT_AVAILABLE))
				.setBorder(bevelWithPadding).build();
		panel.add(this.activeSubsitesValue, localGridConstraints);

		localGridConstraints.gridx = 0;
		localGridConstraints.gridy = 2;
		localGridConstraints.gridwidth = 1;

		labelWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.failedSubsitesTotal = new JLabel(ZERO);
		labelWrapper.add(this.failedSubsitesTotal);
		labelWrapper.add(new ComponentWrapper<>(new JLabel(FAILED_SUBSITES_LABEL_CODE)).build());

		panel.add(labelWrapper, localGridConstraints);

		localGridConstraints.gridx = 1;
		localGridConstraints.gridwidth = 3;
		this.failedSubsitesValue = new ComponentWrapper<>(new JLabel(NOT_AVAILABLE))
				.setBorder(bevelWithPadding).build();

		panel.add(this.failedSubsitesValue, localGridConstraints);

		localGridConstraints.gridx = 0;
		localGridConstraints.gridy = 3;
		localGridConstraints.gridwidth = 1;

		labelWrapper = new JPanel();
		labelWrapper.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.voteDisabledSubsitesTotal = new JLabel(ZERO);
		labelWrapper.add(this.voteDisabledSubsitesTotal);
		labelWrapper.add(new ComponentWrapper<>(new JLabel(VOTE_DISABLED_SUBSITES_LABEL_CODE)).build());

		panel.add(labelWrapper, localGridConstraints);

		localGridConstraints.gridx = 1;
		localGridConstraints.gridwidth = 3;
		this.voteDisabledSubsitesValue = new ComponentWrapper<>(new JLabel(NOT_AVAILABLE))
				.setBorder(bevelWithPadding).build();
		panel.add(this.voteDisabledSubsitesValue, localGridConstraints);

		// Add spacers to give the columns their minimum widths.
		localGridConstraints.gridy = 4;
		localGridConstraints.gridwidth = 1;

		localGridConstraints.gridx = 0;
		panel.add(Box.createRigidArea(new Dimension(150, 1)), localGridConstraints);

		localGridConstraints.gridx = 1;
		panel.add(Box.createRigidArea(new Dimension(170, 1)), localGridConstraints);

		localGridConstraints.gridx = 2;
		panel.add(Box.createRigidArea(new Dimension(150, 1)), localGridConstraints);

		localGridConstraints.gridx = 3;
		panel.add(Box.createRigidArea(new Dimension(170, 1)), localGridConstraints);

		// Only this last column has weightx 1.0, so extra width goes to it, and columns 0 to 3
		// stay at their spacer widths of 150, 170, 150 and 170 pixels unless their contents need
		// more.
		localGridConstraints.gridx = 4;
		localGridConstraints.weightx = 1.0;
		panel.add(Box.createRigidArea(new Dimension(1, 1)), localGridConstraints);
		return panel;
	}

	/**
	 * Creates the table directly rather than through getTable, so this instance replaces any built
	 * earlier, and sizes the scroll pane to the table's preferred viewport size.
	 */
	private JComponent createTablePanel() {

		JScrollPane scrollPane = new JScrollPane();

		this.table = new SubsiteStateTable(this.defaultModel);

		scrollPane.setViewportView(this.table);
		scrollPane.setPreferredSize(this.table.getPreferredScrollableViewportSize());

		return scrollPane;
	}

	/**
	 * Uses the table field directly, which the constructor has already set; the sets are replaced
	 * rather than cleared, so each later update starts from a fresh empty set.
	 */
	@Override
	public void init() {
		this.votedSubsiteValue.setText(NOT_AVAILABLE);
		this.forceVotedSubsiteValue.setText(NOT_AVAILABLE);
		this.activeSubsitesValue.setText(NOT_AVAILABLE);
		this.activeSubsitesTotal.setText(ZERO);
		this.failedSubsitesValue.setText(NOT_AVAILABLE);
		this.failedSubsitesTotal.setText(ZERO);
		this.voteDisabledSubsitesValue.setText(NOT_AVAILABLE);
		this.voteDisabledSubsitesTotal.setText(ZERO);
		this.table.setModel(this.defaultModel);
		forceVotedSubsiteSet = new TreeSet<>();
		activeSubsitesSet = new TreeSet<>();
		failedSubsitesSet = new TreeSet<>();
		voteDisabledSubsitesSet = new TreeSet<>();
		votedSubsite = new SummarySubsiteVoteState();
	}

	@Override
	public void decode(FspRealTimeDataObject data) {
		decodingStrategy.getDecoderFor(data).decode(data, this);
	}

	/**
	 * Contributes nothing to the status bar, and the returned set is immutable.
	 */
	@Override
	public Set<StatusBarComponent> getStatusBarComponents() {
		return Collections.emptySet();
	}

	/**
	 * add and remove return true only when the set changes, so a repeated report leaves the labels
	 * alone; for example, with {2, 5} disabled, disabling 5 again changes nothing, while enabling
	 * 2 shows "5" with a total of 1.
	 */
	public void setDisabledSubsites(int subsite, boolean isDisabled) {
		boolean update;
		if (isDisabled) {
			update = voteDisabledSubsitesSet.add(subsite);
		} else {
			update = voteDisabledSubsitesSet.remove(subsite);
		}
		if (update) {
			this.voteDisabledSubsitesValue.setText(subsiteListToString(voteDisabledSubsitesSet));
			this.voteDisabledSubsitesTotal.setText(Integer.toString(voteDisabledSubsitesSet.size()));
		}
	}

	/**
	 * The label is refreshed only when the tracker returns true; setStateForSubsite explains when
	 * that happens.
	 */
	public void setVotedSubsite(int subsite, Collection<SubsiteVoteState> states) {
		if (votedSubsite.setStateForSubsite(subsite, states)) {
			this.votedSubsiteValue.setText(votedSubsite.toString());
		}
	}

	/**
	 * Only the lowest forced subsite is shown, with no total: forcing 7 and then 3 shows "3", and
	 * clearing 3 shows "7" again.
	 */
	public void setForceVoteSubsites(int subsite, boolean isForced) {
		boolean update;
		if (isForced) {
			update = forceVotedSubsiteSet.add(subsite);
		} else {
			update = forceVotedSubsiteSet.remove(subsite);
		}
		if (update) {
			this.forceVotedSubsiteValue.setText(singleSubsiteToString(forceVotedSubsiteSet));
		}
	}

	/**
	 * FAILED moves the subsite from active to failed, ACTIVE does the reverse, and any other
	 * activity removes it from both; each list and count is redrawn only if its own set changed,
	 * and a null state throws at getActivity.
	 */
	public void setSubsiteState(int subsite, SubsiteState state) {
		boolean updateActive;
		boolean updateFailed;

		// Determine if a state was set so we need to update total subsites
		// Determine set to change, also the UI components to update
		if (state.getActivity() == SubsiteState.SummaryType.FAILED) {
			updateActive = activeSubsitesSet.remove(subsite);
			updateFailed = failedSubsitesSet.add(subsite);
		} else if (state.getActivity() == SubsiteState.SummaryType.ACTIVE) {
			updateActive = activeSubsitesSet.add(subsite);
			updateFailed = failedSubsitesSet.remove(subsite);
		} else {
			updateActive = activeSubsitesSet.remove(subsite);
			updateFailed = failedSubsitesSet.remove(subsite);
		}

		// Update UI components
		if (updateActive) {
			this.activeSubsitesValue.setText(subsiteListToString(activeSubsitesSet));
			this.activeSubsitesTotal.setText(Integer.toString(activeSubsitesSet.size()));
		}
		if (updateFailed) {
			this.failedSubsitesValue.setText(subsiteListToString(failedSubsitesSet));
			this.failedSubsitesTotal.setText(Integer.toString(failedSubsitesSet.size()));
		}
	}

	/**
	 * Joins the sorted numbers with ", ", so the builder ends with a trailing separator; for {1,
	 * 2, 3} the text is "1, 2, 3, " of length 9, and deleting the last two characters gives "1, 2,
	 * 3".
	 */
	private String subsiteListToString(Set<Integer> subsiteSet) {
		if (subsiteSet.isEmpty()) {
			return NOT_AVAILABLE;
		} else {
			StringBuilder builder = new StringBuilder();
			for (Integer entry : subsiteSet) {
				builder.append(entry).append(", ");
			}
			int end = builder.length();

			// Long lists are cut off and end with ", ..."
			if (end >= 66) {
				// Cuts at the first separator at or after index 60; the trailing separator starts
				// at end - 2, at least 64, so one is always found. With 10 to 31 the text is 88
				// long and the separator after 25 sits at 62, so the result ends "24, 25, ...".
				builder.replace(builder.indexOf(", ", 60), end, ", ...");
			} else {
				builder.delete(end - 2, end);
			}
			return builder.toString();
		}
	}

	/**
	 * An empty set gives N/A; otherwise the first element is shown, which for a TreeSet is the
	 * lowest number.
	 */
	private String singleSubsiteToString(Set<Integer> subsiteSet) {
		return subsiteSet.stream().map(Object::toString).findFirst().orElse(NOT_AVAILABLE);
	}

	private class SummarySubsiteVoteState {

		// Only states of mutually exclusive groups are tracked, each with the lowest
		// subsite reporting it. The first group with any reported state is displayed,
		// its states joined with " / ".

		final private List<SubsiteVoteState.Group> mutuallyExclusiveSubsiteGroup = EnumSet
				.allOf(SubsiteVoteState.Group.class).stream().filter(g -> g.isMutuallyExclusive())
				.collect(Collectors.toList());
		/**
		 * Every vote state; a copy is made on each call to find the states a subsite did not
		 * report.
		 */
		final private EnumSet<SubsiteVoteState> allStates = EnumSet.allOf(SubsiteVoteState.class);

		/**
		 * An entry set to null counts as absent both for merge, which then stores the new subsite,
		 * and for toString, which skips it.
		 */
		private final Map<SubsiteVoteState, Integer> subsiteMap = new HashMap<>();

		/**
		 * For each reported state of a mutually exclusive group, merge stores the subsite unless a
		 * lower one already holds the state. merge returns the value now stored, so the flag is
		 * set whenever this subsite holds the state after the call, changed or not. Every state
		 * not reported, in any group, is set to null only if this subsite held it, which also sets
		 * the flag. Example: if 4 holds a state and 2 reports it, 2 takes it; if 2 later omits it,
		 * the state stays unshown until some subsite reports it again.
		 */
		boolean setStateForSubsite(int subsite, Collection<SubsiteVoteState> states) {
			boolean update = false;
			for (SubsiteVoteState state : states) {
				if (state.getGroup().isMutuallyExclusive()) {
					Integer oldValue = subsiteMap.merge(state, subsite, this::map);
					update |= (oldValue != null && oldValue == subsite);
				}
			}
			EnumSet<SubsiteVoteState> notPresent = allStates.clone();
			notPresent.removeAll(states);
			for (SubsiteVoteState state : notPresent) {
				update |= subsiteMap.replace(state, subsite, null);
			}

			return update;
		}

		/**
		 * merge calls this only when a non-null entry exists; old 3 with new 5 stays 3, old 5 with
		 * new 3 becomes 3, and equal values keep the old one.
		 */
		private Integer map(Integer oldSubsite, Integer newSubsite) {
			// If there was an old value and its smaller, keep that one. Otherwise, remap
			// to newSubsite
			return oldSubsite != null && oldSubsite <= newSubsite ? oldSubsite : newSubsite;
		}

		/**
		 * Groups are scanned in enum declaration order, as produced by EnumSet, and states within
		 * a group follow getByGroup's order; subsite 2 with short label L reads "2 L", and two
		 * states read "2 L / 5 M".
		 */
		@Override
		public String toString() {
			for (SubsiteVoteState.Group group : mutuallyExclusiveSubsiteGroup) {
				List<String> result = new ArrayList<>();
				for (SubsiteVoteState state : SubsiteVoteState.getByGroup(group)) {
					Integer subsite = subsiteMap.get(state);
					if (subsite != null) {
						result.add(subsite.toString() + " " + state.getShortLabel());
					}
				}
				if (!result.isEmpty()) {
					return String.join(" / ", result);
				}
			}
			return NOT_AVAILABLE;
		}

	}
}
