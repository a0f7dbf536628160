// Stand-in for Media3's MediaItem.ClippingConfiguration.Builder: the defaults.
package unnamed;

public final class ClipSettingsBuilder {
}
