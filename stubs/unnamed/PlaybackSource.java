// Stand-in for Media3's MediaItem.LocalConfiguration: the media URI and the item's subtitles.
package unnamed;

import android.net.Uri;

import java.util.List;

public final class PlaybackSource {
    public final Uri uri;
    public final ImmutableItemList subtitleConfigurations;

    public PlaybackSource(Uri uri, String mimeType, Object drm, List streamKeys,
            ImmutableItemList subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.subtitleConfigurations = subtitleConfigurations;
    }
}
