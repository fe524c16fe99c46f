// Stand-in for the ad mediation layer's ad identity: network, format, unit id and an extra value.
package model;

public class AdInfo {
    private final String network;
    private final String format;
    private final String unitId;
    private final String extra;

    public AdInfo(String network, String format, String unitId, String extra) {
        this.network = network;
        this.format = format;
        this.unitId = unitId;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return network + ":" + format + ":" + unitId;
    }
}
