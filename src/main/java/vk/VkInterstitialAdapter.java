/*
 * Loads and shows a VK full-screen interstitial for the mediation layer. load validates the
 * request, returns an error when AppConfig.isMuteUnsupported is true, then creates an
 * InterstitialAd for the numeric slot id and forwards its events to the AdLoadListener. The loaded
 * flag links the calls: onLoad sets it, isLoaded requires it and show clears it, so each load
 * allows one show. show and onDismiss bracket playback with NetworkUtils begin and end calls.
 */
package vk;

import android.app.Activity;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import model.AdConfig;
import model.AdError;
import model.AdInfo;
import model.AdRequest;
import mediation.AdListener;
import mediation.MediationInterstitialAdapter;
import ads.admob.AdResultListener;
import network.NetworkUtils;
import app.util2.AppConfig;
import logging.AdLogger;

public class VkInterstitialAdapter extends MediationInterstitialAdapter {
    String slotId;
    InterstitialAd interstitialAd;
    AdConfig adConfig;
    /**
     * True only between a successful onLoad and the next show or load.
     */
    boolean loaded = false;

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd.destroy();
                interstitialAd = null;
            }
            AdLogger.getInstance().info(activity, "VKInterstitial:destroy");
        } catch (Throwable tr) {
            AdLogger.getInstance().error(activity, tr);
        }
    }

    @Override
    public void load(Activity activity, AdRequest adRequest, final AdListener.AdLoadListener listener) {
        AdLogger.getInstance().info(activity, "VKInterstitial:load");

        if (activity == null ||
                adRequest == null || adRequest.getAdConfig() == null
                || listener == null) {

            if (listener != null) {
                listener.onError(activity, new AdError("VKInterstitial:Please check params is right."));
                return;
            } else {
                throw new IllegalArgumentException(
                        "VKInterstitial:Please check MediationListener is right.");
            }
        }

        // This check runs before any InterstitialAd is created, so a rejected device gets an error
        // without one.
        if (AppConfig.isMuteUnsupported(activity)) {
            listener.onError(activity, new AdError("VKInterstitial:not support mute!"));
            return;
        }

        AdapterRegistry.initialize(activity);

        adConfig = adRequest.getAdConfig();
        // Cleared before the new ad is created, so isLoaded reports false until this request's
        // onLoad arrives.
        loaded = false;

        try {
            slotId = adConfig.getSlotId();
            // parseInt throws for a non-numeric slot id, and the catch below reports that through
            // onError.
            interstitialAd = new InterstitialAd(Integer.parseInt(adConfig.getSlotId()), activity.getApplicationContext());
            interstitialAd.setListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onLoad(InterstitialAd interstitialAd) {
                    if (listener != null) {
                        loaded = true;
                        // No view is passed, since the interstitial is displayed by show rather
                        // than placed by the caller.
                        listener.onLoad(activity, null, getAdInfo());
                    }
                    AdLogger.getInstance().info(activity, "VKInterstitial:onLoad");
                }

                @Override
                public void onNoAd(IAdLoadingError reason, InterstitialAd interstitialAd) {
                    if (listener != null)
                        listener.onError(activity, new AdError("VKInterstitial:onNoAd errorCode:" + reason.getCode()+" "+reason.getMessage()));
                    AdLogger.getInstance().info(activity, "VKInterstitial:onNoAd errorCode:" + reason.getCode()+" "+reason.getMessage());
                }

                @Override
                public void onClick(InterstitialAd interstitialAd) {
                    if (listener != null)
                        listener.onClick(activity, getAdInfo());
                    AdLogger.getInstance().info(activity, "VKInterstitial:onClick");
                }

                @Override
                public void onDismiss(InterstitialAd interstitialAd) {
                    // Ends the playback that show began with beginAdPlayback.
                    NetworkUtils.getInstance().endAdPlayback(activity);
                    if (listener != null) {
                        listener.onDismiss(activity);
                    }
                    AdLogger.getInstance().info(activity, "VKInterstitial:onDismiss");
                }

                @Override
                public void onVideoCompleted(InterstitialAd interstitialAd) {
                    AdLogger.getInstance().info(activity, "VKInterstitial:onVideoCompleted");
                }

                @Override
                public void onDisplay(InterstitialAd interstitialAd) {
                    AdLogger.getInstance().info(activity, "VKInterstitial:onDisplay");
                    if (listener != null)
                        listener.onShow(activity);
                }
            });
            interstitialAd.load();

        } catch (Throwable tr) {
            listener.onError(activity, new AdError("VKInterstitial:load exception, please check log"));
            AdLogger.getInstance().error(activity, tr);
        }
    }

    @Override
    public synchronized boolean isLoaded() {
        // Both conditions are needed: destroy nulls the ad without touching loaded, and show
        // clears loaded while keeping the ad.
        if (interstitialAd != null && loaded)
            return true;
        else
            return false;
    }


    /**
     * Synchronized with destroy and isLoaded, so the ad and the flag are read together.
     */
    @Override
    public synchronized void show(final Activity activity, final AdResultListener callback) {
        boolean isSucceeded = false;
        try {
            if (interstitialAd != null && loaded) {
                // Playback begins before show. If show throws, the catch ends it again; otherwise
                // onDismiss ends it.
                NetworkUtils.getInstance().beginAdPlayback(activity);
                interstitialAd.show();
                // Cleared at once, so a second show call before another load does nothing and
                // reports false.
                loaded = false;
                isSucceeded = true;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            NetworkUtils.getInstance().endAdPlayback(activity);
        }
        // The callback receives false when nothing was loaded or show threw, and true otherwise.
        if (callback != null) {
            callback.onResult(isSucceeded);
        }
    }

    @Override
    public String getName() {
        return "VKInterstitial@" + formatSlotId(slotId);
    }

    public AdInfo getAdInfo() {
        return new AdInfo("VK", "I", slotId, null);
    }
}
