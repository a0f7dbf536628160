// Stand-in for Media3's analytics collector: holds the listeners; with no decoder it tells them nothing.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsHub {
    public final List<AnalyticsHub.Listener> listeners = new ArrayList<>();

    public interface Listener {
        default void onVideoDecoderInitialized(String decoderName) {}

        default void onAudioDecoderInitialized(String decoderName) {}
    }
}
