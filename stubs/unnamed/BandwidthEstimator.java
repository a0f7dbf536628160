// Stand-in for Media3's DefaultBandwidthMeter: one per process; the stand-in engine transfers no
// media, so the estimate stays 0.
package unnamed;

import android.content.Context;

public final class BandwidthEstimator {
    private static BandwidthEstimator instance;

    /**
     * Stays 0 here; Media3 starts from an initial estimate based on the network.
     */
    public long bitrateEstimate;

    public static synchronized BandwidthEstimator getInstance(Context context) {
        if (instance == null) {
            instance = new BandwidthEstimator();
        }
        return instance;
    }
}
