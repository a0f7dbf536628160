// Stand-in for Media3's PlayerControlView: previous, play/pause and next buttons that drive the
// view's player, hidden again after the view's timeout.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class PlayerControls extends LinearLayout {
    public final View previousButton, playPauseButton, nextButton;
    private final VideoPlayerView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hide;

    PlayerControls(Context context, VideoPlayerView view) {
        super(context);
        this.view = view;
        previousButton = addButton("⏮", v -> view.player.seekToPrevious());
        playPauseButton = addButton("⏯", v -> view.player.setPlayWhenReady(!view.player.getPlayWhenReady()));
        nextButton = addButton("⏭", v -> view.player.seekToNext());
        setVisibility(GONE);
    }

    private View addButton(String text, OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setFocusable(true);
        button.setOnClickListener(onClick);
        addView(button);
        return button;
    }

    void show(boolean indefinitely) {
        EpisodeNavigationPlayer player = view.player;
        previousButton.setVisibility(view.showPrevious ? VISIBLE : GONE);
        previousButton.setEnabled(player.hasPreviousMediaItem());
        nextButton.setVisibility(view.showNext ? VISIBLE : GONE);
        nextButton.setEnabled(player.hasNextMediaItem());
        handler.removeCallbacks(hideTask);
        // A timeout of zero or less hides the controls on the next pass of the main loop; Media3
        // keeps them shown indefinitely for a non-positive timeout.
        if (!indefinitely) handler.postDelayed(hideTask, view.showTimeoutMs);
        setShown(VISIBLE);
    }

    public boolean isFullyVisible() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        setShown(GONE);
    }

    private void setShown(int visibility) {
        if (getVisibility() == visibility) return;
        setVisibility(visibility);
        if (visibility == VISIBLE) playPauseButton.requestFocus();
        if (view.visibilityListener != null) view.visibilityListener.onVisibilityChanged(visibility);
    }
}
