/*
 * A plain holder of one ad group's data; the arrays are stored as passed, not copied, so the
 * caller still shares them.
 */
package unnamed;

/** One ad group: its ad count (-1 while unknown), each ad's duration and state. */
public final class AdGroupState {
    public final int count;
    public final long[] durationsUs;
    public final int[] states;

    public AdGroupState(int count, long[] durationsUs, int[] states) {
        this.count = count;
        this.durationsUs = durationsUs;
        this.states = states;
    }

    /** The first index after from whose state is 0 or 1; the number of states when there is none. */
    public int nextIndexToPlay(int from) {
        int index = from + 1;
        // With states {2, 0, 3, 1} and from 1, index 2 is skipped and 3 is returned; from 3 the
        // result is 4, the length.
        while (index < states.length && states[index] != 0 && states[index] != 1) {
            index++;
        }
        return index;
    }
}
