// Stand-in for Media3's ExoPlayer: opens the media to check it can be read, then keeps the playhead
// with the clock and ends at a known duration; decodes nothing.
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlayerEngine {
    // What a decoder would learn from the media; nothing in the program sets them. The duration is
    // read when playback starts, pauses or seeks.
    public TrackFormat videoFormat, audioFormat;
    public DecoderStats videoDecoderCounters;
    public long duration = -9223372036854775807L;
    public final List<TrackGroupInfo> mediaTrackGroups = new ArrayList<>();
    public final List<PlayerEngine.Listener> listeners = new ArrayList<>();
    public final AnalyticsHub analytics = new AnalyticsHub();

    public interface Listener {
        default void onPlaybackStateChanged(int state) {}

        default void onPlayerError(Exception error) {}
    }

    public static final class Tracks {
        public final ImmutableItemList groups;

        Tracks(ImmutableItemList groups) {
            this.groups = groups;
        }
    }

    private final Context context;
    private final HttpSourceFactory sourceFactory;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endTask = () -> setState(4);
    private final List<TrackGroupInfo> textGroups = new ArrayList<>();
    private TrackParams params = new TrackParams();
    private PlaybackItem item;
    private boolean playWhenReady;
    private int state = 1;
    // The playhead stood at positionMs when the clock read sinceMs.
    private long positionMs, sinceMs;

    PlayerEngine(Context context, HttpSourceFactory sourceFactory) {
        this.context = context;
        this.sourceFactory = sourceFactory;
    }

    /**
     * Checks against the main looper, whereas ExoPlayer checks against its application looper, the
     * one current when it was built.
     */
    public void verifyThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    // The stand-in plays the items themselves.
    public ArrayList createMediaSources(List items) {
        return new ArrayList(items);
    }

    public void setMediaSources(List sources, int index, long startMs, boolean reset) {
        item = (PlaybackItem) sources.get(index);
        positionMs = Math.max(0, startMs);
        sinceMs = SystemClock.elapsedRealtime();
        textGroups.clear();
        ImmutableItemList subs = item.localConfiguration.subtitleConfigurations;
        for (int i = 0; i < subs.size(); i++) {
            SubtitleTrack sub = (SubtitleTrack) subs.get(i);
            TrackFormat format = new TrackFormat();
            format.language = sub.language;
            format.label = sub.label;
            format.sampleMimeType = sub.mimeType;
            textGroups.add(new TrackGroupInfo(new TrackGroupInfo.MediaGroup(3, format), new boolean[]{true}));
        }
    }

    public void prepare() {
        setState(2);
        Uri uri = item.localConfiguration.uri;
        new Thread(() -> {
            Exception error = null;
            String scheme = uri.getScheme();
            try (InputStream in = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                    ? sourceFactory.open(uri)
                    : context.getContentResolver().openInputStream(uri)) {
                // Opening is all the check there is.
            } catch (Exception e) {
                error = e;
            }
            Exception failure = error;
            handler.post(() -> {
                // A release or an earlier result has already left buffering.
                if (state != 2) return;
                if (failure == null) {
                    setState(3);
                    return;
                }
                setState(1);
                // Listeners get the exception from opening as it is, whereas ExoPlayer hands
                // onPlayerError a PlaybackException.
                for (Listener listener : listeners) listener.onPlayerError(failure);
            });
        }).start();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        rebase();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        long pos = positionMs;
        if (state == 3 && playWhenReady) pos += SystemClock.elapsedRealtime() - sinceMs;
        return duration >= 0 ? Math.min(pos, duration) : pos;
    }

    /**
     * There is no buffering step here: ExoPlayer reports buffering after a seek, while this goes
     * from ended straight to ready and otherwise keeps its state.
     */
    public void seekTo(long ms) {
        positionMs = Math.max(0, ms);
        sinceMs = SystemClock.elapsedRealtime();
        if (state == 4) setState(3);
        else scheduleEnd();
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Always 0 here; ExoPlayer reports how much media is buffered ahead of the playhead.
     */
    public long getTotalBufferedDuration() {
        return 0;
    }

    public TrackParams getTrackSelectionParameters() {
        return params;
    }

    public void setTrackSelectionParameters(TrackParams params) {
        this.params = params;
    }

    // The media's groups then the item's subtitles, selected as the parameters ask: none of a
    // disabled type, else the override, else the first track in a preferred language.
    public Tracks getCurrentTracks() {
        List<TrackGroupInfo> groups = new ArrayList<>(mediaTrackGroups);
        groups.addAll(textGroups);
        Set<Integer> chosen = new HashSet<>();
        for (TrackGroupInfo group : groups) {
            int type = group.mediaGroup.type;
            Arrays.fill(group.selected, false);
            TrackGroupInfo.MediaGroup override = params.overrideGroups.get(type);
            if (params.disabledTypes.contains(type)) continue;
            if (override != null) {
                if (override == group.mediaGroup) group.selected[params.overrideTracks.get(type)] = true;
                continue;
            }
            String[] languages = type == 1 ? params.audioLanguages : type == 3 ? params.textLanguages : new String[0];
            for (int i = 0; i < group.length && !chosen.contains(type); i++) {
                for (String language : languages) {
                    if (language.equalsIgnoreCase(group.mediaGroup.formats[i].language) && chosen.add(type)) {
                        group.selected[i] = true;
                    }
                }
            }
        }
        return new Tracks(ImmutableItemList.copyOf(groups));
    }

    public void release() {
        rebase();
        handler.removeCallbacksAndMessages(null);
        state = 1;
    }

    private void rebase() {
        positionMs = getCurrentPosition();
        sinceMs = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (state == 3 && playWhenReady && duration >= 0) {
            handler.postDelayed(endTask, duration - getCurrentPosition());
        }
    }

    private void setState(int state) {
        rebase();
        this.state = state;
        scheduleEnd();
        for (Listener listener : listeners) listener.onPlaybackStateChanged(state);
    }
}
