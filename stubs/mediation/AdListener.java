// Stand-in for the ad mediation layer's adapter listener; the adapters call its callbacks under several names, each handed on to one.
package mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import model.AdError;
import model.AdInfo;

public final class AdListener {
    private AdListener() {
    }

    public interface AdLoadListener {
        void onAdLoaded(Context context, View adView, AdInfo info);

        void onAdFailedToLoad(Context context, AdError error);

        void onAdClicked(Context context, AdInfo info);

        void onAdShown(Context context);

        void onDismiss(Activity activity);

        boolean needsAdView();

        default void onLoaded(Context context, View adView, AdInfo info) {
            onAdLoaded(context, adView, info);
        }

        default void onAdLoad(Context context, View adView, AdInfo info) {
            onAdLoaded(context, adView, info);
        }

        default void onLoad(Context context, View adView, AdInfo info) {
            onAdLoaded(context, adView, info);
        }

        default void onFailed(Context context, AdError error) {
            onAdFailedToLoad(context, error);
        }

        default void onAdLoadFailed(Context context, AdError error) {
            onAdFailedToLoad(context, error);
        }

        default void onError(Context context, AdError error) {
            onAdFailedToLoad(context, error);
        }

        default void onAdClick(Context context, AdInfo info) {
            onAdClicked(context, info);
        }

        default void onClick(Context context, AdInfo info) {
            onAdClicked(context, info);
        }

        // An opened ad is one the user clicked through.
        default void onOpened(Context context, AdInfo info) {
            onAdClicked(context, info);
        }

        default void onAdImpression(Context context) {
            onAdShown(context);
        }

        default void onImpression(Context context) {
            onAdShown(context);
        }

        default void onShow(Context context) {
            onAdShown(context);
        }

        default boolean isViewRequired() {
            return needsAdView();
        }
    }
}
