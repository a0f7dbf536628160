// Stand-in for Media3's SubtitleConfiguration: a side-loaded subtitle of an item.
package unnamed;

import android.net.Uri;

public final class SubtitleTrack {
    public final Uri uri;
    public final String mimeType, language, label;

    public SubtitleTrack(SubtitleBuilder builder) {
        this.uri = builder.uri;
        this.mimeType = builder.mimeType;
        this.language = builder.language;
        this.label = builder.label;
    }
}
