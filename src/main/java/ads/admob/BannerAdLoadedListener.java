/*
 * Receives the loaded native ad for an AdmobNativeBanner and stores it on the adapter. It builds
 * the banner through createAdView and reports success or failure to the adapter's listener,
 * attaching a paid-event listener only after a view was delivered.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import logging.AdLogger;

class BannerAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    final AdmobNativeBanner banner;
    final Context context;
    final Activity activity;

    BannerAdLoadedListener(AdmobNativeBanner banner, Context context, Activity activity) {
        this.banner = banner;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Stored first, because createAdView is given banner.nativeAd and the paid listener reads
        // it later.
        banner.nativeAd = nativeAd;
        AdLogger.getInstance().log(context, "AdmobNativeBanner:onNativeAdLoaded");
        // Built even when no listener is set, in which case nothing is reported and no paid
        // listener is attached.
        View adView = banner.createAdView(activity, banner.layoutId, banner.nativeAd);
        if (banner.listener != null) {


            if (adView != null) {
                banner.listener.onAdLoad(activity, adView, banner.getAdInfo());

                // Reads the field rather than the parameter, so an ad already cleared by destroy
                // gets no paid listener.
                NativeAd nativeAd1 = banner.nativeAd;
                if (nativeAd1 != null) {
                    nativeAd1.setOnPaidEventListener(new BannerPaidEventListener(this));
                }
            } else {
                banner.listener.onAdLoadFailed(context, new model.AdError("AdmobNativeBanner:getAdView failed"));
            }
        }
    }
}
