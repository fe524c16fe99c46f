// Stand-in for the ad mediation layer's placement key, under which the remote config keeps a placement's ad order.
package adunits;

public class AdPositionKey {
    private final String key;

    public AdPositionKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
