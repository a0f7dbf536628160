/*
 * Ends the activity when playback reaches state 4 or fails.
 */
package unnamed;

import com.elteria.yourmedia_tv.NativePlayerActivity;

public final class PlayerEventListener implements PlayerEngine.Listener {
    public final NativePlayerActivity activity;

    public PlayerEventListener(NativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == 4) {
            // ended is set before finishWithResult runs, so it is already true inside that call.
            activity.ended = true;
            activity.finishWithResult(null, null);
        }
    }

    @Override
    public final void onPlayerError(Exception error) {
        // The error's message goes out as the second value and may be null.
        activity.finishWithResult("error", error.getMessage());
    }
}
