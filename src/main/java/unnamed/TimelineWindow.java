/*
 * Holds one timeline window's tag, manifest, first period index, duration, default position and
 * dynamic flag, assigned together by set and compared field by field in equals and hashCode.
 * Period queries all read the shared AdSchedule.EMPTY; each getClass call on a group throws if it
 * is null. Several answers are fixed: default position 0, placeholder and last-period checks
 * false.
 */
package unnamed;

import java.util.Objects;

public final class TimelineWindow {
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public Object tag;
    public Object manifest;
    public boolean isDynamic;

    static {
        IntLists.of(0, 1, 2, 3, 4);
    }

    /**
     * A count of -1 returns Long.MIN_VALUE + 1; otherwise durationsUs is indexed, which throws for
     * an index outside the array.
     */
    public final long getPeriodDurationUs(int periodIndex, int adGroupIndexInPeriod) {
        AdSchedule adSchedule = AdSchedule.EMPTY;
        AdGroupState adGroup = adSchedule.getGroup(periodIndex);
        int count = adGroup.count;
        if (count == -1) {
            return -9223372036854775807L;
        }
        return adGroup.durationsUs[adGroupIndexInPeriod];
    }

    public final int getPeriodIndexForPosition(long positionInWindowUs) {
        AdSchedule adSchedule = AdSchedule.EMPTY;
        long durationUs = this.durationUs;
        int groupCount = adSchedule.groupCount;
        // A position of Long.MIN_VALUE, or one at or past a known duration, has no period.
        if (positionInWindowUs == Long.MIN_VALUE
                || (durationUs != -9223372036854775807L && positionInWindowUs >= durationUs)) {
            return -1;
        }
        int index;
        // 0L > position holds only for negative positions, so a position of 5 never breaks, ends
        // with index equal to groupCount and returns -1.
        for (index = 0; index < groupCount; index++) {
            adSchedule.getGroup(index).getClass();
            if (0L > positionInWindowUs) {
                AdGroupState adGroup = adSchedule.getGroup(index);
                int count = adGroup.count;
                // A negative position stops at the first group whose count is -1 or whose
                // nextIndexToPlay(-1) is below its count.
                if (count == -1 || adGroup.nextIndexToPlay(-1) < count) {
                    break;
                }
            }
        }
        if (index < groupCount) {
            if (durationUs != -9223372036854775807L) {
                adSchedule.getGroup(index).getClass();
                // A known duration is rejected here only when it is negative.
                if (0L > durationUs) {
                    return -1;
                }
            }
            return index;
        }
        return -1;
    }

    public final int getPeriodIndexBefore(long positionInWindowUs) {
        AdSchedule adSchedule = AdSchedule.EMPTY;
        int groupCount = adSchedule.groupCount;
        int index = groupCount - 1;
        if (index == groupCount - 1) {
            adSchedule.getGroup(index).getClass();
        }
        // A non-negative position breaks at once, keeping the last group; Long.MIN_VALUE skips the
        // loop with the same index; a negative position walks down to -1.
        for (; index >= 0 && positionInWindowUs != Long.MIN_VALUE; index--) {
            adSchedule.getGroup(index).getClass();
            if (positionInWindowUs >= 0L) {
                break;
            }
        }
        if (index >= 0) {
            AdGroupState adGroup = adSchedule.getGroup(index);
            int count = adGroup.count;
            // A group with known count is returned only if some state is 0 or 1; with count -1 it
            // is returned as is.
            if (count != -1) {
                for (int adIndex = 0; adIndex < count; adIndex++) {
                    int state = adGroup.states[adIndex];
                    if (state == 0 || state == 1) {
                        return index;
                    }
                }
                return -1;
            }
            return index;
        }
        return -1;
    }

    public final long getDefaultPositionUs(int periodIndex) {
        AdSchedule.EMPTY.getGroup(periodIndex).getClass();
        return 0L;
    }

    public final boolean isPlaceholderPeriod(int periodIndex) {
        AdSchedule.EMPTY.getGroup(periodIndex).getClass();
        return false;
    }

    public final boolean isLastPeriod(int periodIndex) {
        AdSchedule adSchedule = AdSchedule.EMPTY;
        int groupCount = adSchedule.groupCount;
        // Only checks the last group for null; the answer is always false.
        if (periodIndex == groupCount - 1 && periodIndex == --groupCount) {
            adSchedule.getGroup(periodIndex).getClass();
        }
        return false;
    }

    public final int getAdCountInGroup(int periodIndex) {
        return AdSchedule.EMPTY.getGroup(periodIndex).nextIndexToPlay(-1);
    }

    public final void set(Object tag, Object manifest, int firstPeriodIndex, long durationUs, long defaultPositionUs, boolean isDynamic) {
        this.tag = tag;
        this.manifest = manifest;
        this.firstPeriodIndex = firstPeriodIndex;
        this.durationUs = durationUs;
        this.defaultPositionUs = defaultPositionUs;
        this.isDynamic = isDynamic;
    }

    @Override
    public final int hashCode() {
        Object tag = this.tag;
        int tagHash = tag != null ? tag.hashCode() : 0;

        // 217 is 7 * 31: the hash starts at 7 and folds in each field with multiplier 31, longs as
        // high XOR low 32 bits.
        int result = (217 + tagHash) * 31;

        Object manifest = this.manifest;
        result = ((result + (manifest != null ? manifest.hashCode() : 0)) * 31 + this.firstPeriodIndex) * 31;
        long durationUs = this.durationUs;
        long defaultPositionUs = this.defaultPositionUs;

        result = (((result + (int) (durationUs ^ durationUs >>> 32)) * 31
                + (int) (defaultPositionUs ^ defaultPositionUs >>> 32)) * 31 + (this.isDynamic ? 1 : 0)) * 31;
        return AdSchedule.EMPTY.hashCode() + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Class<?> otherClass = other == null ? null : other.getClass();
        // Only an exact TimelineWindow matches; the schedule term compares EMPTY with itself and
        // is always true.
        if (!TimelineWindow.class.equals(otherClass)) {
            return false;
        }
        TimelineWindow window = (TimelineWindow) other;
        return Objects.equals(tag, window.tag)
                && Objects.equals(manifest, window.manifest)
                && firstPeriodIndex == window.firstPeriodIndex
                && durationUs == window.durationUs
                && defaultPositionUs == window.defaultPositionUs
                && isDynamic == window.isDynamic
                && AdSchedule.EMPTY.equals(AdSchedule.EMPTY);
    }
}
