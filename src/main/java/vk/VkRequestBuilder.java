/*
 * Builds AdRequest entries for each ad format and appends them to a caller's list. Each method
 * skips a null slot or one with an empty id, wraps the id in an AdConfig, and takes the adapter
 * name for that format from AdapterRegistry. The native methods also copy the layout ids,
 * AdChoices position and, for native cards, the video ban into the config extras that the adapters
 * read in load. Methods without a key use the type "r"; the WithKey variants take the type from
 * the caller, such as the source strings from VkAdOrderParser.
 */
package vk;

import android.text.TextUtils;

import java.util.ArrayList;

import model.AdConfig;
import model.AdRequest;
import params.AdParams;
import slots.BannerSlot;
import slots.InterstitialSlot;
import slots.NativeBannerSlot;
import slots.NativeSlot;
import slots.VideoSlot;

public class VkRequestBuilder {

    /**
     * Banner requests carry no extras, only the slot id.
     */
    protected static void addBannerRequest(ArrayList<AdRequest> requestList, BannerSlot bannerSlot, String type) {
        if (bannerSlot == null || TextUtils.isEmpty(bannerSlot.getId())) {
            return;
        }
        AdConfig adConfig = new AdConfig(bannerSlot.getId());
        AdRequest adRequest = new AdRequest(AdapterRegistry.bannerAdapterName, type, adConfig);
        requestList.add(adRequest);
    }

    public static void addInterstitialRequest(ArrayList<AdRequest> requestList, InterstitialSlot interstitialSlot) {
        addInterstitialRequestWithKey(requestList, interstitialSlot, "r");
    }

    protected static void addInterstitialRequestWithKey(ArrayList<AdRequest> requestList, InterstitialSlot interstitialSlot, String type) {
        if (interstitialSlot == null || TextUtils.isEmpty(interstitialSlot.getId())) {
            return;
        }
        AdConfig adConfig = new AdConfig(interstitialSlot.getId());
        AdRequest adRequest = new AdRequest(AdapterRegistry.interstitialAdapterName, type, adConfig);
        requestList.add(adRequest);
    }

    public static void addNativeCardRequest(ArrayList<AdRequest> requestList, NativeSlot nativeCardSlot, AdParams adParam) {
        addNativeCardRequestWithKey(requestList, nativeCardSlot, adParam, "r");
    }

    protected static void addNativeCardRequestWithKey(ArrayList<AdRequest> requestList, NativeSlot nativeCardSlot, AdParams adParam, String type) {
        if (nativeCardSlot == null || TextUtils.isEmpty(nativeCardSlot.getId())) {
            return;
        }
        AdConfig adConfig = new AdConfig(nativeCardSlot.getId());
        // A layout id of 0 means unset, so the adapter's default layout stays in effect. AdChoices
        // position and ban_video are always written once adParam is present.
        if (adParam != null) {
            if (adParam.getLayoutId() != 0) {
                adConfig.getExtras().putInt("layout_id", adParam.getLayoutId());
            }
            // The position is remapped before storage. For example, a configured 0 is stored as 1,
            // which the adapter passes on to setAdChoicesPlacement.
            adConfig.getExtras().putInt("ad_choices_position", mapChoicesPosition(adParam.getAdChoicesPosition()));
            adConfig.getExtras().putBoolean("ban_video", adParam.isBanVideo());
        }
        AdRequest adRequest = new AdRequest(AdapterRegistry.nativeAdapterName, type, adConfig);
        requestList.add(adRequest);
    }

    protected static void addNativeBannerRequestWithKey(ArrayList<AdRequest> requestList, NativeBannerSlot nativeBannerSlot, AdParams adParam, String type) {
        if (nativeBannerSlot == null || TextUtils.isEmpty(nativeBannerSlot.getId())) {
            return;
        }
        // Unlike native cards, native banners also carry a root layout id but no video ban flag.
        AdConfig adConfig = new AdConfig(nativeBannerSlot.getId());
        if (adParam != null) {
            if (adParam.getLayoutId() != 0) {
                adConfig.getExtras().putInt("layout_id", adParam.getLayoutId());
            }
            if (adParam.getRootLayoutId() != 0) {
                adConfig.getExtras().putInt("root_layout_id", adParam.getRootLayoutId());
            }
            adConfig.getExtras().putInt("ad_choices_position", mapChoicesPosition(adParam.getAdChoicesPosition()));
        }
        AdRequest adRequest = new AdRequest(AdapterRegistry.nativeBannerAdapterName, type, adConfig);
        requestList.add(adRequest);
    }

    public static void addNativeCardBannerRequest(ArrayList<AdRequest> requestList, NativeSlot nativeBannerSlot, AdParams adParam) {
        addNativeCardBannerRequestWithKey(requestList, nativeBannerSlot, adParam, "r");
    }

    /**
     * Stores the same extras as addNativeBannerRequestWithKey, but takes a NativeSlot and routes
     * the request to the alternative native banner adapter name.
     */
    protected static void addNativeCardBannerRequestWithKey(ArrayList<AdRequest> requestList, NativeSlot nativeBannerSlot, AdParams adParam, String type) {
        if (nativeBannerSlot == null || TextUtils.isEmpty(nativeBannerSlot.getId())) {
            return;
        }
        AdConfig adConfig = new AdConfig(nativeBannerSlot.getId());
        if (adParam != null) {
            if (adParam.getLayoutId() != 0) {
                adConfig.getExtras().putInt("layout_id", adParam.getLayoutId());
            }
            if (adParam.getRootLayoutId() != 0) {
                adConfig.getExtras().putInt("root_layout_id", adParam.getRootLayoutId());
            }
            adConfig.getExtras().putInt("ad_choices_position", mapChoicesPosition(adParam.getAdChoicesPosition()));
        }
        AdRequest adRequest = new AdRequest(AdapterRegistry.nativeBannerAltAdapterName, type, adConfig);
        requestList.add(adRequest);
    }

    /**
     * Video slots are routed to the rewarded adapter name and carry no extras.
     */
    protected static void addVideoRequest(ArrayList<AdRequest> requestList, VideoSlot videoSlot, String type) {
        if (videoSlot == null || TextUtils.isEmpty(videoSlot.getId())) {
            return;
        }
        AdConfig adConfig = new AdConfig(videoSlot.getId());
        AdRequest adRequest = new AdRequest(AdapterRegistry.rewardedAdapterName, type, adConfig);
        requestList.add(adRequest);
    }

    // Converts the configured position into the value later passed to setAdChoicesPlacement; unknown values give 0.
    private static int mapChoicesPosition(int adChoicesPosition) {
        // Swaps 0 and 1 and keeps 2 and 3 unchanged. As a result, a configured 1 and any
        // out-of-range value such as 7 both become 0.
        switch (adChoicesPosition) {
            case 0:
                return 1;
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }
}
