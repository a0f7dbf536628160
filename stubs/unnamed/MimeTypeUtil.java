// Stand-in for Media3's MimeTypes: MIME types compare without case, so they are kept lower case.
package unnamed;

import java.util.Locale;

public final class MimeTypeUtil {
    public static String normalizeMimeType(String mimeType) {
        // Media3 also maps aliases, such as audio/x-flac to audio/flac.
        return mimeType == null ? null : mimeType.toLowerCase(Locale.ROOT);
    }
}
