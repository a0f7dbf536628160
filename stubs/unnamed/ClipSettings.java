// Stand-in for Media3's MediaItem.ClippingConfiguration: the defaults; nothing reads them.
package unnamed;

public final class ClipSettings {
    public ClipSettings(ClipSettingsBuilder builder) {
    }
}
