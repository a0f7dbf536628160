/*
 * Wraps the activity's PlayerEngine for the view. Play state and playback state pass straight
 * through to the engine, while next and previous are answered from two flags fixed at construction
 * and carried out by the activity, not by the engine.
 */
package unnamed;

import com.elteria.yourmedia_tv.NativePlayerActivity;

/**
 * The player the view drives: forwards to the engine, but next and previous leave for the next
 * or previous title, and are offered only where the caller passed one.
 */
public final class EpisodeNavigationPlayer {
    public final boolean hasNext;
    public final boolean hasPrev;
    public final NativePlayerActivity activity;
    public final PlayerEngine player;

    public EpisodeNavigationPlayer(boolean hasNext, boolean hasPrev, NativePlayerActivity activity,
            PlayerEngine player) {
        this.hasNext = hasNext;
        this.hasPrev = hasPrev;
        this.activity = activity;
        this.player = player;
    }

    public final boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public final void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public final int getPlaybackState() {
        return player.getPlaybackState();
    }

    /**
     * Reports the flag, not the engine's own playlist, so the view's next control follows whether
     * a following title was given.
     */
    public final boolean hasNextMediaItem() {
        return hasNext;
    }

    public final boolean hasPreviousMediaItem() {
        return hasPrev;
    }

    public final void seekToNext() {
        // With hasNext false the call does nothing, so a stray next key never reaches playNext.
        if (hasNext) activity.playNext();
    }

    public final void seekToPrevious() {
        if (hasPrev) activity.playPrevious();
    }
}
