// Stand-in for Media3's MediaItem.LiveConfiguration.Builder: the defaults.
package unnamed;

public final class LiveSettingsBuilder {
}
