// Stand-in for a Media3 defaults object that the caller creates and drops; it keeps nothing.
package unnamed;

public final class MediaDefaults {
    public MediaDefaults(int value) {
    }
}
