package unnamed;

/** A collection that can copy its elements straight into an array, as ArrayBuilder reads it. */
public interface CopyableCollection {
    /** Writes the elements into array from offset on and returns offset plus their count. */
    int copyInto(int offset, Object[] array);
}
