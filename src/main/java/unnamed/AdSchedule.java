/*
 * Keeps a period's ad groups in an array and answers every out-of-range lookup with one shared
 * group.
 */
package unnamed;

/** The ad groups of a period. A group that the schedule does not hold reads as one of unknown count. */
public final class AdSchedule {
    public static final AdSchedule EMPTY = new AdSchedule();
    private static final AdGroupState UNKNOWN = new AdGroupState(-1, new long[0], new int[0]);

    public final AdGroupState[] groups;
    public final int groupCount;

    private AdSchedule(AdGroupState... groups) {
        this.groups = groups;
        this.groupCount = groups.length;
    }

    public AdGroupState getGroup(int index) {
        // Any index below 0 or at groupCount and beyond, and so every index on EMPTY, gets
        // UNKNOWN.
        return index >= 0 && index < groupCount ? groups[index] : UNKNOWN;
    }
}
