/*
 * Wraps the builder's array without copying it; only the first size slots count, so spare capacity
 * is never read.
 */
package unnamed;

import java.util.Objects;

/** The array form of ImmutableItemList: the first size slots of array. */
public final class ArrayItemList extends ImmutableItemList {
    public static final ArrayItemList EMPTY = new ArrayItemList(new Object[0], 0);

    private final Object[] array;
    private final int size;

    ArrayItemList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        // The check is against size, not the array length, so with size 2 in a 4-slot array index
        // 2 throws.
        Objects.checkIndex(index, size);
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }
}
