// Stand-in for Media3's PlayerView: a frame holding the subtitle view and the playback controls;
// it draws no video.
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.media3.ui.SubtitleView;

public final class VideoPlayerView extends FrameLayout {
    public PlayerControls controller;
    EpisodeNavigationPlayer player;
    ControllerVisibilityListener visibilityListener;
    boolean showNext, showPrevious;
    int showTimeoutMs;
    private boolean useController;
    private final SubtitleView subtitleView;

    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public VideoPlayerView(Context context) {
        super(context);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlayerControls(context, this);
        addView(controller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setPlayer(EpisodeNavigationPlayer player) {
        // Only stores the player; Media3's PlayerView also registers its listeners and hands the
        // player to its controls.
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) controller.hide();
    }

    public void setControllerShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    // Showing on its own follows player events, which this view does not hear.
    public void setControllerAutoShow(boolean autoShow) {
    }

    // There is no video surface to fit.
    public void setResizeMode(int resizeMode) {
    }

    public void setShowNextButton(boolean show) {
        showNext = show;
    }

    public void setShowPreviousButton(boolean show) {
        showPrevious = show;
    }

    // The controls have no subtitle button; tracks are chosen from the activity's menu.
    public void setShowSubtitleButton(boolean show) {
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void showController(boolean indefinitely) {
        if (useController) controller.show(indefinitely);
    }

    public boolean shouldShowIndefinitely() {
        // With no player this throws, where Media3's PlayerView returns true; Media3 also requires
        // controller auto-show to be on.
        return player.getPlaybackState() != 3 || !player.getPlayWhenReady();
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }
}
