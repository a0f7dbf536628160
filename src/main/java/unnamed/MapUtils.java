/*
 * Builds a read-only map from KeyValue pairs through Kotlin's mapOf.
 */
package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MapUtils {
    private MapUtils() {
    }

    /** A map of the entries in the given order (kotlin.collections.mapOf keeps insertion order). */
    public static Map mapOf(KeyValue... entries) {
        Pair[] pairs = new Pair[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // A repeated key keeps its first position but takes the last value, as successive puts
            // would.
            pairs[i] = new Pair(entries[i].key, entries[i].value);
        }
        return MapsKt.mapOf(pairs);
    }
}
