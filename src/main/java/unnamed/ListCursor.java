/*
 * Walks an ImmutableItemList by index, starting at 0.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The iterator of an ImmutableItemList; it cannot remove. */
public final class ListCursor implements Iterator<Object> {
    private final ImmutableItemList list;
    private int position;

    public ListCursor(ImmutableItemList list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        // Reads size on every call instead of caching it.
        return position < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element at position and advances; on a 2-element list the third call throws
        // NoSuchElementException.
        return list.get(position++);
    }
}
