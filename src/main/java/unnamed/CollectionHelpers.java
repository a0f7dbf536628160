/*
 * Exposes Kotlin's distinct and joinToString to Java; the mask imitates a Kotlin call that leaves
 * some arguments at their defaults.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static List distinct(Iterable items) {
        // Keeps the first occurrence of each element by equals, in encounter order.
        return CollectionsKt.distinct(items);
    }

    /**
     * Kotlin's joinToString. Each set bit of mask takes that argument's default: 2 prefix, 4
     * postfix, 32 transform; limit and truncated always take theirs (-1 and "...").
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        // Mask 6 drops both prefix and postfix, so [1, 2] joined with ", " gives 1, 2 whatever was
        // passed for them.
        return CollectionsKt.joinToString(items, separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 ? null : transform);
    }
}
