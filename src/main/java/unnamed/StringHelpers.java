/*
 * Java-callable forms of two Kotlin string functions.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class StringHelpers {
    private StringHelpers() {
    }

    /** The part after the first delimiter; the whole string when there is none. */
    public static String substringAfter(String s, char delimiter) {
        // "a=b=c" with '=' gives "b=c"; "abc" comes back as "abc".
        return StringsKt.substringAfter(s, delimiter, s);
    }

    public static boolean startsWith(String s, String prefix) {
        // Case-sensitive, since ignoreCase is false.
        return StringsKt.startsWith(s, prefix, false);
    }
}
