// Stand-in for myTarget's native banner ad: its load reports that no ad is available, so it never has a banner.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.common.models.NoAdError;
import com.my.target.nativeads.banners.NativeBanner;

import java.util.List;

public final class NativeBannerAd {
    private final int slotId;
    private int cachePolicy;
    private int adChoicesPlacement;
    private NativeBannerAdListener listener;

    public NativeBannerAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public void setAdChoicesPlacement(int placement) {
        adChoicesPlacement = placement;
    }

    public void setListener(NativeBannerAdListener listener) {
        this.listener = listener;
    }

    // Reports later, on the main thread, that no ad is served.
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAd(NoAdError.INSTANCE, NativeBannerAd.this);
                }
            }
        });
    }

    // No ad was loaded.
    public NativeBanner getBanner() {
        return null;
    }

    // No ad was loaded, so there is nothing to register the views for.
    public void registerView(View view, List<View> clickableViews) {
    }

    public interface NativeBannerAdListener {
        void onLoad(NativeBanner banner, NativeBannerAd ad);

        void onNoAd(IAdLoadingError reason, NativeBannerAd ad);

        void onClick(NativeBannerAd ad);

        void onShow(NativeBannerAd ad);
    }
}
