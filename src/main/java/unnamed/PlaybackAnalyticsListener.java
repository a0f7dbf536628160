/*
 * Copies the decoder names reported by the analytics hub into the activity fields that the
 * diagnostics read.
 */
package unnamed;

import com.elteria.yourmedia_tv.NativePlayerActivity;

/** Records decoder names for the diagnostics; with no audio decoder audioOutput stays null (passthrough). */
public final class PlaybackAnalyticsListener implements AnalyticsHub.Listener {
    public final NativePlayerActivity activity;

    public PlaybackAnalyticsListener(NativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoDecoderInitialized(String decoderName) {
        activity.decoderName = decoderName;
    }

    @Override
    public final void onAudioDecoderInitialized(String decoderName) {
        // The audio decoder's name is stored as the audio output; each new decoder replaces it.
        activity.audioOutput = decoderName;
    }
}
