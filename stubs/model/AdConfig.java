// Stand-in for the ad mediation layer's per-request config: the ad unit or slot id and a bundle of extras.
package model;

import android.os.Bundle;

public class AdConfig {
    private final String id;
    private final Bundle extras = new Bundle();

    public AdConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAdUnitId() {
        return id;
    }

    public String getSlotId() {
        return id;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Bundle getParams() {
        return extras;
    }
}
