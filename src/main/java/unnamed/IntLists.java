/*
 * Boxes ints into a fixed-size list over a copy, so later writes to the caller's array don't show.
 */
package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class IntLists {
    private IntLists() {
    }

    public static List<Integer> of(int... values) {
        return ArraysKt.asList(values.clone());
    }
}
