/*
 * Receives the loaded native ad for an AdmobNativeCard and stores it on the adapter. If the
 * listener needs a view, it builds one through getAdView with iconOnly false and reports success
 * or failure; otherwise it reports the ad with a null view. A paid-event listener is attached
 * whenever the ad is still stored, even with no listener or a failed view.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import logging.AdLogger;

class CardAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    final AdmobNativeCard card;
    final Context context;
    final Activity activity;

    CardAdLoadedListener(AdmobNativeCard card, Context context, Activity activity) {
        this.card = card;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        card.nativeAd = nativeAd;
        AdLogger.getInstance().log(context, "AdmobNativeCard:onNativeAdLoaded");
        if (card.listener != null) {
            // A listener that needs no view gets null here and can call the public getAdView
            // itself later.
            if (card.listener.isViewRequired()) {
                View adView = card.getAdView(activity, card.layoutId, false);
                if (adView != null) {
                    card.listener.onAdLoad(context, adView, card.getAdInfo());
                } else {
                    card.listener.onAdLoadFailed(context, new model.AdError("AdmobNativeCard:getAdView return null"));
                }
            } else {
                card.listener.onAdLoad(context, null, card.getAdInfo());
            }
        }
        // Reads the field again, so an ad cleared by destroy during the callbacks above gets no
        // paid listener.
        NativeAd nativeAd1 = card.nativeAd;
        if (nativeAd1 != null) {
            nativeAd1.setOnPaidEventListener(new CardPaidEventListener(this));
        }
    }
}
