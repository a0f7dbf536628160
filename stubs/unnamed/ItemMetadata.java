// Stand-in for Media3's MediaMetadata: the item carries none.
package unnamed;

public final class ItemMetadata {
    public static final ItemMetadata EMPTY = new ItemMetadata();
}
