/*
 * An immutable pair; either part may be any object, including null.
 */
package unnamed;

/** A key and its value, as Kotlin's {@code key to value}; MapUtils turns these into a map. */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
