// Stand-in for Facebook Audience Network's banner view: an empty view that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Loads the ad: none is available in this build, so the view stays empty.
    public void a() {
    }

    // Destroys the view.
    public void b() {
        adListener = null;
        removeAllViews();
    }
}
