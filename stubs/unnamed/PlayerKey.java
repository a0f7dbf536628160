// Stand-in for Media3's PlayerId: names a player in per-player settings; DEFAULT is the unnamed one.
package unnamed;

public final class PlayerKey {
    public static final PlayerKey DEFAULT = new PlayerKey("");

    public final String name;

    public PlayerKey(String name) {
        this.name = name;
    }
}
