// Stand-in for Media3's SubtitleView: the view subtitles are drawn in. The stand-in engine decodes
// no cues, so it draws nothing and keeps no style.
package androidx.media3.ui;

import android.content.Context;
import android.view.View;

import unnamed.CaptionStyle;

public final class SubtitleView extends View {
    public SubtitleView(Context context) {
        super(context);
    }

    public void setStyle(CaptionStyle style) {
    }

    /**
     * Ignored in this stub; Media3 sizes cue text by this fraction.
     */
    public void setFractionalTextSize(float fraction) {
    }

    public void setBottomPaddingFraction(float fraction) {
    }
}
