// Stand-in for Media3's MediaItem: only the local configuration is read.
package unnamed;

public final class PlaybackItem {
    public final PlaybackSource localConfiguration;

    public PlaybackItem(String mediaId, ClipSettings clipping, PlaybackSource localConfiguration,
            LiveSettings live, ItemMetadata metadata, RequestInfo request) {
        this.localConfiguration = localConfiguration;
    }
}
