/*
 * Growable object array that subclasses fill through add, with size counting used slots. shared
 * marks an array exposed elsewhere: ensureCapacity then copies it before the next write even when
 * room remains. Growth is about 1.5x, computed by expandedCapacity.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public abstract class ArrayBuilder {
    public Object[] elements;
    public int size;
    public boolean shared;

    public ArrayBuilder(int initialCapacity) {
        ArgumentChecks.checkNonNegative("initialCapacity", initialCapacity);
        elements = new Object[initialCapacity];
        size = 0;
    }

    public final void addAllInternal(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            ensureCapacity(collection.size());
            if (collection instanceof CopyableCollection) {
                // Room for the whole collection is reserved first; copyInto writes from the
                // current size and returns the new size.
                this.size = ((CopyableCollection) collection).copyInto(this.size, this.elements);
                return;
            }
        }
        // Other iterables, and collections without bulk copy, are added one element at a time.
        for (Object obj : iterable) {
            add(obj);
        }
    }

    public abstract ArrayBuilder add(Object obj);

    public final void appendUnchecked(Object element) {
        // getClass throws NullPointerException for a null element before anything is stored.
        element.getClass();
        ensureCapacity(1);
        elements[size++] = element;
    }

    public final void ensureCapacity(int minCapacity) {
        Object[] array = this.elements;
        // minCapacity is the number of extra slots needed beyond size.
        int newCapacity = expandedCapacity(array.length, size + minCapacity);
        if ((newCapacity <= array.length) && (!this.shared)) {
            return;
        }
        this.elements = Arrays.copyOf(this.elements, newCapacity);
        this.shared = false;
    }

    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        // A negative minimum means size plus the extra slots overflowed int.
        if (minCapacity < 0) {
            Failures.fail("cannot store more than MAX_VALUE elements");
            return 0;
        }
        if (minCapacity <= oldCapacity) {
            return oldCapacity;
        }
        // Example: old 10 needing 12 gives 16; needing 40, 16 is too small, so highestOneBit(39)
        // << 1 = 64.
        int newCapacity = (oldCapacity + (oldCapacity >> 1)) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        // Clamps an overflowed capacity to Integer.MAX_VALUE.
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        return newCapacity;
    }
}
