// Stand-in for the suppliers given to Media3's ExoPlayer.Builder: kind 2 the bandwidth meter, 3 the
// HttpSourceFactory, 4 the Context for renderers; with no wrapper types each supplies its value.
package unnamed;

public final class ComponentSupplier {
    private final Object value;

    public ComponentSupplier(int kind, Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
