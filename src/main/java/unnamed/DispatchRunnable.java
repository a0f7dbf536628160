/*
 * Runs once a burst of seeks is over: it jumps to the collected target, if there is one, then
 * clears the shared target, count and label so the next burst starts from zero.
 */
package unnamed;

import android.view.View;

import com.elteria.yourmedia_tv.NativePlayerActivity;

/** The seek reset: applies the pending seek target and ends the burst. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final NativePlayerActivity activity;

    public DispatchRunnable(int kind, NativePlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        NativePlayerActivity a = this.activity;
        // A null target means no seek was gathered, but the reset below still runs.
        if (a.seekTarget != null) {
            a.player.seekTo(a.seekTarget.longValue());
        }
        a.seekTarget = null;
        a.seekRepeatCount = 0;
        a.seekLabel.setVisibility(View.GONE);
    }
}
