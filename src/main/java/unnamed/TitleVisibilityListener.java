package unnamed;

import android.view.View;
import android.widget.TextView;

import com.elteria.yourmedia_tv.NativePlayerActivity;

/** Shows the title with the controller; it replaces VisibilityCallback, so it releases the lock too. */
public final class TitleVisibilityListener implements VideoPlayerView.ControllerVisibilityListener {
    public final TextView title;
    public final NativePlayerActivity activity;

    public TitleVisibilityListener(TextView title, NativePlayerActivity activity) {
        this.title = title;
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        title.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            activity.controlsLocked = false;
        }
    }
}
