/*
 * Keeps the title in step with the controller and still releases the controls lock, because a
 * single listener has to do both jobs.
 */
package unnamed;

import android.widget.TextView;

import com.elteria.yourmedia_tv.NativePlayerActivity;

/** Shows the title with the controller; it replaces VisibilityCallback, so it hands on to it for the lock. */
public final class TitleVisibilityListener implements VideoPlayerView.ControllerVisibilityListener {
    public final TextView title;
    public final VisibilityCallback lockRelease;

    public TitleVisibilityListener(TextView title, NativePlayerActivity activity) {
        this.title = title;
        this.lockRelease = new VisibilityCallback(20, activity);
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        // The controller's visibility value is applied to the title as it is, so the two show and
        // hide together.
        title.setVisibility(visibility);
        lockRelease.onVisibilityChanged(visibility);
    }
}
