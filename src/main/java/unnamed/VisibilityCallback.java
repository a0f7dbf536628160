/*
 * Clears the activity's controlsLocked flag whenever the controller stops being visible.
 */
package unnamed;

import android.view.View;

import com.elteria.yourmedia_tv.NativePlayerActivity;

/** Releases the controls lock when the controller hides. */
public final class VisibilityCallback implements VideoPlayerView.ControllerVisibilityListener {
    public final int kind;
    public final NativePlayerActivity activity;

    public VisibilityCallback(int kind, NativePlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        // INVISIBLE and GONE both count as hidden; VISIBLE leaves the lock as it is.
        if (visibility != View.VISIBLE) {
            activity.controlsLocked = false;
        }
    }
}
