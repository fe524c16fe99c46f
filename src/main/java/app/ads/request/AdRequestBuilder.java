/*
 * Builds one AdRequest per ad unit, tagged with its kind's AdManagerSetup class name and the order
 * string it came from. Each add method skips a null unit or one whose ad unit id is empty.
 * Otherwise it creates an AdConfig from that id, copies selected AdParams values into the config's
 * extras Bundle and appends the request to the caller's list. Extras are written only when adParam
 * is non-null, and most optional values only when set, so a missing key means the value was not
 * provided.
 */
package app.ads.request;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import app.ads.AdManagerSetup;

import model.AdConfig;
import model.AdRequest;

import params.AdParams;

import appopen.AppOpenConfig;

import adunits.AdPositionKey;
import adunits.BannerConfig;
import adunits.ChildDirectedConfig;
import adunits.DfpAdUnit;
import adunits.DfpInterstitialUnit;
import adunits.VideoConfig;

public final class AdRequestBuilder {

    public final static AdRequestBuilder INSTANCE;

    static {
        INSTANCE = new AdRequestBuilder();
    }

    private AdRequestBuilder() {
    }

    // Only 0, 2 and 3 are passed through; any other value falls back to 1.
    private final int mapAdChoicesPosition(int position) {
        return position == 0 ? 0 : (position == 2 ? 2 : (position == 3 ? 3 : 1));
    }

    /**
     * "ad_for_child" is written only when a child-directed config exists. A stored false and an
     * absent key are therefore different cases for whoever reads the extras.
     */
    public static final void addBannerRequest(ArrayList<AdRequest> requestList, BannerConfig bannerConfig, String order, AdParams adParam) {
        if (bannerConfig != null && !TextUtils.isEmpty(bannerConfig.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(bannerConfig.getAdUnitId());
            if (adParam != null) {
                if (adParam.getChildDirectedConfig() != null) {
                    Bundle extras = adConfig.getExtras();
                    ChildDirectedConfig childConfig = adParam.getChildDirectedConfig();
                    extras.putBoolean("ad_for_child", childConfig.isForChild());
                }

                adParam.getExtraSettings();
                // A null or empty common config leaves "common_config" unset rather than storing
                // an empty string.
                if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                    adConfig.getExtras().putString("common_config", adParam.getCommonConfig());
                }

                // A max height of zero or below is treated as unset; banners are the only requests
                // that carry "max_height".
                if (adParam.getMaxHeight() > 0) {
                    adConfig.getExtras().putInt("max_height", adParam.getMaxHeight());
                }
            }

            // The order string is kept whole, prefix included, and it is the value AdOrderRouter
            // passes to its lookups for "ad_m-" orders.
            requestList.add(new AdRequest(AdManagerSetup.BANNER_CLASS_NAME, order, adConfig));
        }
    }

    /**
     * Follows the banner pattern, plus the position key. That key is added even when adParam is
     * null, because its check sits outside the adParam block.
     */
    public static final void addInterstitialRequest(ArrayList<AdRequest> requestList, DfpInterstitialUnit interstitialUnit, String order, AdPositionKey adKey, AdParams adParam) {
        if (interstitialUnit != null && !TextUtils.isEmpty(interstitialUnit.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(interstitialUnit.getAdUnitId());
            if (adParam != null) {
                if (adParam.getChildDirectedConfig() != null) {
                    Bundle extras = adConfig.getExtras();
                    ChildDirectedConfig childConfig = adParam.getChildDirectedConfig();
                    extras.putBoolean("ad_for_child", childConfig.isForChild());
                }

                adParam.getExtraSettings();
                if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                    adConfig.getExtras().putString("common_config", adParam.getCommonConfig());
                }
            }

            if (adKey != null) {
                // AdOrderParser supplies a non-null key only through requestAdsWithKey.
                adConfig.getExtras().putString("ad_position_key", adKey.getKey());
            }

            requestList.add(new AdRequest(AdManagerSetup.INTERSTITIAL_CLASS_NAME, order, adConfig));
        }
    }

    /**
     * Native cards get "layout_id" only when it is non-zero. "ban_video" and "ad_choices_position"
     * are always written whenever adParam is non-null, so readers see false and a mapped position
     * rather than a missing key.
     */
    public static final void addNativeRequest(ArrayList<AdRequest> requestList, DfpAdUnit adUnit, String order, AdParams adParam) {
        if (adUnit != null && !TextUtils.isEmpty(adUnit.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(adUnit.getAdUnitId());
            if (adParam != null) {
                adParam.getExtraSettings();
                if (adParam.getLayoutId() != 0) {
                    adConfig.getExtras().putInt("layout_id", adParam.getLayoutId());
                }

                adParam.getNativeSettings();
                if (adParam.getChildDirectedConfig() != null) {
                    Bundle extras = adConfig.getExtras();
                    ChildDirectedConfig childConfig = adParam.getChildDirectedConfig();
                    extras.putBoolean("ad_for_child", childConfig.isForChild());
                }

                if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                    adConfig.getExtras().putString("common_config", adParam.getCommonConfig());
                }

                adConfig.getExtras().putBoolean("ban_video", adParam.isBanVideo());
                // The raw position passes through mapAdChoicesPosition first, so a stored value of
                // 2 comes from an input of 2, while inputs of 1, -1 or 7 are all stored as 1.
                adConfig.getExtras().putInt("ad_choices_position",
                        INSTANCE.mapAdChoicesPosition(adParam.getAdChoicesPosition()));
            }

            requestList.add(new AdRequest(AdManagerSetup.NATIVE_CARD_CLASS_NAME, order, adConfig));
        }
    }

    /**
     * Native banners add "root_layout_id" beside "layout_id", each only when non-zero, and always
     * write "ad_choices_position". Unlike native cards, they carry no "ban_video" entry.
     */
    public static final void addNativeBannerRequest(ArrayList<AdRequest> requestList, DfpAdUnit adUnit, String order, AdParams adParam) {
        if (adUnit != null && !TextUtils.isEmpty(adUnit.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(adUnit.getAdUnitId());
            if (adParam != null) {
                if (adParam.getLayoutId() != 0) {
                    adConfig.getExtras().putInt("layout_id", adParam.getLayoutId());
                }

                if (adParam.getRootLayoutId() != 0) {
                    adConfig.getExtras().putInt("root_layout_id", adParam.getRootLayoutId());
                }

                if (adParam.getChildDirectedConfig() != null) {
                    Bundle extras = adConfig.getExtras();
                    extras.putBoolean("ad_for_child", adParam.getChildDirectedConfig().isForChild());
                }

                adParam.getExtraSettings();
                if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                    adConfig.getExtras().putString("common_config", adParam.getCommonConfig());
                }

                adConfig.getExtras().putInt("ad_choices_position", INSTANCE.mapAdChoicesPosition(adParam.getAdChoicesPosition()));
            }

            requestList.add(new AdRequest(AdManagerSetup.NATIVE_BANNER_CLASS_NAME, order, adConfig));
        }
    }

    /**
     * App-open requests carry only the child-directed flag and the common config, with no layout,
     * height or position extras.
     */
    public static final void addAppOpenRequest(ArrayList<AdRequest> requestList, AppOpenConfig appOpenConfig, String order, AdParams adParam) {
        if (appOpenConfig != null && !TextUtils.isEmpty(appOpenConfig.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(appOpenConfig.getAdUnitId());
            if (adParam != null) {
                if (adParam.getChildDirectedConfig() != null) {
                    Bundle extras = adConfig.getExtras();
                    ChildDirectedConfig childConfig = adParam.getChildDirectedConfig();
                    extras.putBoolean("ad_for_child", childConfig.isForChild());
                }

                adParam.getExtraSettings();
                if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                    adConfig.getExtras().putString("common_config", adParam.getCommonConfig());
                }
            }

            requestList.add(new AdRequest(AdManagerSetup.OPEN_AD_CLASS_NAME, order, adConfig));
        }
    }

    /**
     * Writes the same extras as addAppOpenRequest; only the class name the request is tagged with
     * differs.
     */
    public static final void addVideoRequest(ArrayList<AdRequest> requestList, VideoConfig videoConfig, String order, AdParams adParam) {
        if (videoConfig != null && !TextUtils.isEmpty(videoConfig.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(videoConfig.getAdUnitId());
            if (adParam != null) {
                if (adParam.getChildDirectedConfig() != null) {
                    Bundle extras = adConfig.getExtras();
                    ChildDirectedConfig childConfig = adParam.getChildDirectedConfig();
                    extras.putBoolean("ad_for_child", childConfig.isForChild());
                }

                adParam.getExtraSettings();
                if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                    adConfig.getExtras().putString("common_config", adParam.getCommonConfig());
                }
            }

            requestList.add(new AdRequest(AdManagerSetup.VIDEO_CLASS_NAME, order, adConfig));
        }
    }
}
