// Stand-in for myTarget's native ad: its load reports that no ad is available, so it never has a banner.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.common.models.NoAdError;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

public final class NativeAd {
    private final int slotId;
    private int cachePolicy;
    private int adChoicesPlacement;
    private NativeAdListener listener;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public void setAdChoicesPlacement(int placement) {
        adChoicesPlacement = placement;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    // Reports later, on the main thread, that no ad is served.
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAd(NoAdError.INSTANCE, NativeAd.this);
                }
            }
        });
    }

    // No ad was loaded.
    public NativePromoBanner getBanner() {
        return null;
    }

    // No ad was loaded, so there is nothing to register the views for.
    public void registerView(View view, List<View> clickableViews) {
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(IAdLoadingError reason, NativeAd ad);

        void onShow(NativeAd ad);

        void onClick(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }
}
