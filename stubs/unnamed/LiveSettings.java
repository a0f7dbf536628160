// Stand-in for Media3's MediaItem.LiveConfiguration: the defaults; nothing reads them.
package unnamed;

public final class LiveSettings {
    public LiveSettings(LiveSettingsBuilder builder) {
    }
}
