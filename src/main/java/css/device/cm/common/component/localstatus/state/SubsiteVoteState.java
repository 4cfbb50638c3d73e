package css.device.cm.common.component.localstatus.state;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Vote flags of a subsite, one a bit of its subsite state entry. The flags of a mutually exclusive
 * group are held by one subsite at a time (the voted FDMA subsite, the voted subsite of each TDMA
 * slot).
 */
public enum SubsiteVoteState {
    /**
     * Declaration order is the order getByGroup returns, and the order in which
     * CompositeSubsiteState adds flags.
     */
    VOTED_FDMA("FDMA", Group.FDMA),
    VS0("VS0", Group.TDMA),
    VS1("VS1", Group.TDMA),
    LVC0("LVC0", Group.LVC),
    LVC1("LVC1", Group.LVC);

    /**
     * Groups of vote flags, in the order the voted subsite summary tries them.
     */
    public enum Group {
        /**
         * LVC flags may be held by several subsites at once, unlike the FDMA and TDMA groups.
         */
        FDMA(true), TDMA(true), LVC(false);

        private final boolean mutuallyExclusive;

        Group(final boolean mutuallyExclusive) {
            this.mutuallyExclusive = mutuallyExclusive;
        }

        public boolean isMutuallyExclusive() {
            return mutuallyExclusive;
        }
    }

    private final String shortLabel;
    private final Group group;

    SubsiteVoteState(final String shortLabel, final Group group) {
        this.shortLabel = shortLabel;
        this.group = group;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public Group getGroup() {
        return group;
    }

    public static List<SubsiteVoteState> getByGroup(final Group group) {
        // A new list each call, in declaration order; never empty, since each group has a member.
        return Arrays.stream(values()).filter(state -> state.group == group).collect(Collectors.toList());
    }

    /**
     * The short labels joined with ", "; no flags give an empty text.
     */
    public static String toJoinedString(final List<SubsiteVoteState> states) {
        // Keeps the list order: [VS0, LVC1] gives "VS0, LVC1".
        return states.stream().map(SubsiteVoteState::getShortLabel).collect(Collectors.joining(", "));
    }
}
