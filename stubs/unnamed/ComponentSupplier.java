// Stand-in for the suppliers given to Media3's ExoPlayer.Builder: kind 2 the bandwidth meter, 3 the
// media source factory (the HttpSourceFactory), 4 the renderers factory made from a Context.
package unnamed;

public final class ComponentSupplier {
    private final int kind;
    private final Object value;

    public ComponentSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public Object get() {
        switch (kind) {
            case 4:
                // The stand-in renders nothing, so no renderers are made.
                return null;
            default:
                return value;
        }
    }
}
