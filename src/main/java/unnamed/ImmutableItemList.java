/*
 * A read-only random-access list whose storage is an array filled by the nested Builder. The built
 * list shares the builder's array, and the builder's shared flag records this so that a later add
 * copies first. Iteration goes through ListCursor, and bulk copies go through copyInto.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

/** An immutable list that holds no nulls. Its mutators throw UnsupportedOperationException. */
public abstract class ImmutableItemList extends AbstractList implements CopyableCollection, RandomAccess {
    public static ImmutableItemList copyOf(Collection collection) {
        // Sized to the collection up front, so the builder need not grow while copying.
        Builder builder = new Builder(collection.size());
        builder.addAllInternal(collection);
        return builder.build();
    }

    public static ArrayItemList of(Object element) {
        return new Builder(1).add(element).build();
    }

    @Override
    public ListCursor iterator() {
        return new ListCursor(this);
    }

    @Override
    public int copyInto(int offset, Object[] array) {
        int size = size();
        for (int i = 0; i < size; i++) {
            // The caller must supply room for offset + size slots; offset 2 with size 3 writes
            // slots 2 to 4 and returns 5.
            array[offset + i] = get(i);
        }
        return offset + size;
    }

    /** Collects the elements, rejecting nulls, and hands its array over to the list it builds. */
    static final class Builder extends ArrayBuilder {
        Builder(int initialCapacity) {
            super(initialCapacity);
        }

        @Override
        public Builder add(Object element) {
            appendUnchecked(element);
            return this;
        }

        ArrayItemList build() {
            // Every empty build returns the one shared EMPTY instance.
            if (size == 0) {
                return ArrayItemList.EMPTY;
            }
            // The list now shares the array, so a later add copies it first.
            shared = true;
            return new ArrayItemList(elements, size);
        }
    }
}
