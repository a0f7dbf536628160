// Stand-in for Media3's CaptionStyleCompat: the colours, edge and typeface of subtitles. The
// stand-in SubtitleView draws no cues, so nothing is kept.
package unnamed;

import android.graphics.Typeface;

public final class CaptionStyle {
    public CaptionStyle(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor,
            Typeface typeface) {
    }
}
