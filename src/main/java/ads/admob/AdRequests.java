package ads.admob;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import adunits.AdPositionKey;
import adunits.AdUnit;
import model.AdConfig;
import model.AdRequest;
import params.AdParams;
import units.BannerAdUnit;
import units.BannerViewAdUnit;
import units.InterstitialAdUnit;
import units.OpenAdUnit;
import units.VideoAdUnit;

/**
 * Builds one AdMob request per ad unit and appends it to the list; a null unit or an empty id adds
 * nothing. The params go into the request's extras under the keys the adapters read.
 */
public final class AdRequests {
    private AdRequests() {
    }

    public static void addNative(ArrayList<AdRequest> requestList, BannerAdUnit adUnit, String order, AdParams adParam) {
        add(requestList, AdUtils.nativeAd, adUnit, order, null, adParam);
    }

    public static void addNativeBanner(ArrayList<AdRequest> requestList, BannerAdUnit adUnit, String order, AdParams adParam) {
        add(requestList, AdUtils.nativeBanner, adUnit, order, null, adParam);
    }

    public static void addBanner(ArrayList<AdRequest> requestList, BannerViewAdUnit adUnit, String order, AdParams adParam) {
        add(requestList, AdUtils.banner, adUnit, order, null, adParam);
    }

    public static void addInterstitial(ArrayList<AdRequest> requestList, InterstitialAdUnit adUnit, String order, AdPositionKey adKey, AdParams adParam) {
        add(requestList, AdUtils.interstitial, adUnit, order, adKey, adParam);
    }

    public static void addVideo(ArrayList<AdRequest> requestList, VideoAdUnit adUnit, String order, AdParams adParam) {
        add(requestList, AdUtils.video, adUnit, order, null, adParam);
    }

    public static void addOpen(ArrayList<AdRequest> requestList, OpenAdUnit adUnit, String order, AdParams adParam) {
        add(requestList, AdUtils.openAd, adUnit, order, null, adParam);
    }

    private static void add(ArrayList<AdRequest> requestList, String adapterClassName, AdUnit adUnit, String order, AdPositionKey adKey, AdParams adParam) {
        if (adUnit == null || TextUtils.isEmpty(adUnit.getAdUnitId())) {
            return;
        }
        AdConfig adConfig = new AdConfig(adUnit.getAdUnitId());
        Bundle extras = adConfig.getExtras();
        if (adParam != null) {
            // Zero layout ids mean unset, so the adapter keeps its default layouts.
            if (adParam.getLayoutId() != 0) {
                extras.putInt("layout_id", adParam.getLayoutId());
            }
            if (adParam.getRootLayoutId() != 0) {
                extras.putInt("root_layout_id", adParam.getRootLayoutId());
            }
            if (adParam.getChildDirectedConfig() != null) {
                extras.putBoolean("ad_for_child", adParam.getChildDirectedConfig().isForChild());
            }
            if (!TextUtils.isEmpty(adParam.getCommonConfig())) {
                extras.putString("common_config", adParam.getCommonConfig());
            }
            extras.putBoolean("ban_video", adParam.isBanVideo());
            extras.putInt("ad_choices_position", adParam.getAdChoicesPosition());
        }
        if (adKey != null) {
            extras.putString("ad_position_key", adKey.getKey());
        }
        requestList.add(new AdRequest(adapterClassName, order, adConfig));
    }
}
