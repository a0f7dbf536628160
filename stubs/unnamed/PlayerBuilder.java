// Stand-in for Media3's ExoPlayer.Builder: the engine opens media through the supplied
// HttpSourceFactory; it renders, buffers and measures nothing, so the rest goes unused.
package unnamed;

import android.content.Context;

public final class PlayerBuilder {
    public boolean buildCalled;
    public ComponentSupplier bandwidthMeterSupplier;
    public long seekBackIncrementMs, seekForwardIncrementMs;
    private final Context context;
    private final ComponentSupplier mediaSourceSupplier;

    public PlayerBuilder(Context context, ComponentSupplier mediaSourceSupplier, ComponentSupplier renderersSupplier) {
        this.context = context;
        this.mediaSourceSupplier = mediaSourceSupplier;
    }

    public PlayerBuilder setLoadControl(BufferControl loadControl) {
        return this;
    }

    public PlayerEngine build() {
        // Media3's Builder throws IllegalStateException on a second build; this one builds again.
        buildCalled = true;
        return new PlayerEngine(context, (HttpSourceFactory) mediaSourceSupplier.get());
    }
}
