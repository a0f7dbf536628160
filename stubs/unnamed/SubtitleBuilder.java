// Stand-in for Media3's SubtitleConfiguration.Builder.
package unnamed;

import android.net.Uri;

public final class SubtitleBuilder {
    public Uri uri;
    public String mimeType, language, label;
}
