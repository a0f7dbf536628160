/*
 * One entry of the player's options menu; MenuClickHandler picks it by index and runs it against
 * the activity.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.elteria.yourmedia_tv.NativePlayerActivity;

/** 0 restart, 1 previous, 2 next, 3 show or hide the stats, 4 no subtitles. */
public final class MenuAction implements Runnable {
    public final NativePlayerActivity activity;
    public final int kind;

    public MenuAction(NativePlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NativePlayerActivity a = this.activity;
        switch (kind) {
            // Seeks to position 0 of the current item rather than restarting the activity.
            case 0 -> a.player.seekTo(0L);
            case 1 -> a.playPrevious();
            case 2 -> a.playNext();
            case 3 -> {
                TextView stats = a.statsView;
                // Diagnostics are built as the view opens, so it never shows stale text;
                // PlayerTask keeps it current while it stays visible.
                if (stats.getVisibility() == View.VISIBLE) {
                    stats.setVisibility(View.GONE);
                } else {
                    stats.setText(a.buildDiagnostics());
                    stats.setVisibility(View.VISIBLE);
                }
            }
            // New parameters are built from the current ones, so the other track choices survive
            // and only the type 3 disable flag changes.
            case 4 -> a.player.setTrackSelectionParameters(
                    new TrackParamsBuilder(a.player.getTrackSelectionParameters())
                            .setTrackTypeDisabled(3, true).build());
            // Any other kind does nothing.
            default -> { }
        }
    }
}
