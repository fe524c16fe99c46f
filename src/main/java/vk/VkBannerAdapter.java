/*
 * Loads a VK banner view for a slot and reports its lifecycle to the mediation layer. load
 * validates the request, builds a MyTargetView from the slot id and attaches a listener. That
 * listener forwards load, click, no-fill and show events to the caller's AdLoadListener, and then
 * loading starts. destroy detaches the listener and releases the view, and the slotId set in load
 * also feeds getName and getAdInfo.
 */
package vk;

import android.app.Activity;
import android.content.Context;

import com.my.target.ads.MyTargetView;
import com.my.target.common.models.IAdLoadingError;

import model.AdConfig;
import model.AdError;
import model.AdInfo;
import model.AdRequest;
import mediation.AdListener;
import mediation.MediationAdapter;
import util.AdUtils;
import logging.AdLogger;

public class VkBannerAdapter extends MediationAdapter {
    String slotId;
    MyTargetView bannerView;
    AdConfig adConfig;

    @Override
    public void destroy(Activity activity) {
        try {
            if (bannerView != null) {
                // Clearing the listener first detaches the caller's callbacks from the view before
                // it is destroyed.
                bannerView.setListener(null);
                bannerView.destroy();
                bannerView = null;
            }
            AdLogger.getInstance().info(activity.getApplicationContext(), "VKBanner:destroy");
        } catch (Throwable tr) {
            AdLogger.getInstance().error(activity.getApplicationContext(), tr);
        }
    }

    @Override
    public void load(Activity activity, AdRequest adRequest, final AdListener.AdLoadListener listener) {
        AdLogger.getInstance().info(activity, "VKBanner:load");

        // A missing activity, request or config is reported through the listener when one exists.
        // Only a missing listener raises IllegalArgumentException, since there is nowhere else to
        // send the error.
        if (activity == null ||
                adRequest == null || adRequest.getAdConfig() == null
                || listener == null) {

            if (listener != null) {
                listener.onError(activity, new AdError("VKBanner:Please check params is right."));
                return;
            } else {
                throw new IllegalArgumentException(
                        "VKBanner:Please check MediationListener is right.");
            }
        }

        AdapterRegistry.initialize(activity);

        adConfig = adRequest.getAdConfig();

        final Context context = activity.getApplicationContext();
        try {
            slotId = adConfig.getSlotId();
            bannerView = new MyTargetView(activity.getApplicationContext());
            // Auto-refresh comes from the "vk_b_refresh" setting and defaults to true.
            bannerView.setRefreshAd(AdUtils.getBoolean(context,"vk_b_refresh",true));
            // slotId must be numeric: a value like "12ab" makes parseInt throw, and the catch
            // below turns that into an onError call.
            bannerView.setSlotId(Integer.parseInt(slotId));
            bannerView.setListener(new MyTargetView.MyTargetViewListener() {
                @Override
                public void onLoad(MyTargetView banner) {
                    if (listener != null) {
                        // The loaded MyTargetView itself is handed to the listener as the ad view
                        // to display.
                        listener.onLoad(activity, banner, getAdInfo());
                    }
                    AdLogger.getInstance().info(context, "VKBanner:onLoad");
                }

                @Override
                public void onClick(MyTargetView banner) {
                    if (listener != null) {
                        listener.onClick(context,getAdInfo());
                    }
                    AdLogger.getInstance().info(context, "VKBanner:onClick");
                }

                @Override
                public void onNoAd(IAdLoadingError reason, MyTargetView myTargetView) {
                    if (listener != null) {
                        listener.onError(context, new AdError("VKBanner:onNoAd errorCode:" + reason.getCode()+" "+reason.getMessage()));
                    }
                    AdLogger.getInstance().info(context, "VKBanner:onNoAd errorCode:" + reason.getCode()+" "+reason.getMessage());
                }

                @Override
                public void onShow(MyTargetView banner) {
                    if (listener != null) {
                        listener.onShow(context);
                    }
                    AdLogger.getInstance().info(context, "VKBanner:onShow");
                }
            });
            bannerView.load();

        } catch (Throwable tr) {
            // listener is non-null here, because the null case already threw during validation.
            listener.onError(context, new AdError("VKBanner:load exception, please check log"));
            AdLogger.getInstance().error(context, tr);
        }
    }

    @Override
    public String getName() {
        return "VKBanner@" + formatSlotId(slotId);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Describes this ad with network "VK", type "B" and the slot id of the last load, which is
     * null before any load.
     */
    public AdInfo getAdInfo() {
        return new AdInfo("VK", "B", slotId, null);
    }
}
