/*
 * Plain JUnit tests of four helpers: how a timeline window answers lookups when it has no ad
 * schedule, that its equality tracks the values set stores, the capacity growth of ArrayBuilder,
 * and how ImmutableItemList copies and rejects nulls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LibraryFragmentsTest {
    @Test
    public void timelineLookupsOnTheEmptyScheduleGiveTheirNoAdsAnswers() {
        TimelineWindow window = new TimelineWindow();
        window.set("tag", null, 0, 5_000_000L, 0L, false);
        assertEquals(-9223372036854775807L, window.getPeriodDurationUs(0, 0));
        // Both 1_000 and 5_000_000 find no period and give -1, and so does the lookup for the
        // period before 1_000.
        assertEquals(-1, window.getPeriodIndexForPosition(1_000L));
        assertEquals(-1, window.getPeriodIndexForPosition(5_000_000L));
        assertEquals(-1, window.getPeriodIndexBefore(1_000L));
        assertEquals(0L, window.getDefaultPositionUs(0));
        assertFalse(window.isPlaceholderPeriod(0));
        assertFalse(window.isLastPeriod(0));
        assertEquals(0, window.getAdCountInGroup(0));
    }

    @Test
    public void timelineEqualityFollowsTheFieldsThatSetStores() {
        TimelineWindow a = new TimelineWindow();
        TimelineWindow b = new TimelineWindow();
        a.set("tag", "manifest", 1, 5L, 2L, true);
        b.set("tag", "manifest", 1, 5L, 2L, true);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Only the fifth argument changes, from 2L to 3L, and both equality and the hash code
        // follow it.
        b.set("tag", "manifest", 1, 5L, 3L, true);
        assertNotEquals(a, b);
        assertNotEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, null);
    }

    @Test
    public void builderGrowsAsItsRuleSaysAndFailsOnOverflow() {
        // With an old capacity of 4, a need of 5 gives 7, a need of 20 gives 32, and a need of 3
        // returns 4 unchanged. A negative need counts as an overflow and raises AssertionError.
        assertEquals(7, ArrayBuilder.expandedCapacity(4, 5));
        assertEquals(32, ArrayBuilder.expandedCapacity(4, 20));
        assertEquals(4, ArrayBuilder.expandedCapacity(4, 3));
        assertThrows(AssertionError.class, () -> ArrayBuilder.expandedCapacity(4, -1));
    }

    @Test
    public void itemListCopiesInOrderAndRejectsNulls() {
        List<Object> source = new ArrayList<>(Arrays.asList("a", "b", "c"));
        ImmutableItemList copy = ImmutableItemList.copyOf(source);
        // Changing the source after copying leaves the copy as it was.
        source.set(0, "z");
        assertEquals(Arrays.asList("a", "b", "c"), copy);
        // Copying a copy gives an equal list.
        assertEquals(copy, ImmutableItemList.copyOf(copy));
        assertThrows(UnsupportedOperationException.class, () -> copy.add("d"));
        // A single null element fails the whole copy with NullPointerException, and so does
        // of(null).
        assertThrows(NullPointerException.class, () -> ImmutableItemList.copyOf(Arrays.asList("a", null)));
        assertThrows(NullPointerException.class, () -> ImmutableItemList.of(null));
    }
}
