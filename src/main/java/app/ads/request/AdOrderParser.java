/*
 * Turns a JSON array of order strings into ad requests. Each element's prefix picks the ad kind,
 * and the rest of the string is given to that kind's config class. AdRequestBuilder then appends
 * the resulting AdRequest to the caller's list, in array order. The public entry points all call
 * one parse method on the shared instance. They differ only in whether an AdPositionKey is passed,
 * and only interstitial requests use it.
 */
package app.ads.request;

import android.content.Context;

import java.util.ArrayList;

import model.AdRequest;

import org.json.JSONArray;
import org.json.JSONException;

import params.AdParams;

import appopen.AppOpenConfig;

import adunits.AdPositionKey;
import adunits.BannerConfig;
import adunits.DfpAdUnit;
import adunits.DfpInterstitialUnit;
import adunits.VideoConfig;

public final class AdOrderParser {

    public final static AdOrderParser INSTANCE;

    static {
        INSTANCE = new AdOrderParser();
    }

    private AdOrderParser() {
    }

    /**
     * A malformed array or element throws JSONException, which is printed and ends the loop.
     * Requests built for earlier elements stay in requestList. Elements with no known prefix are
     * skipped silently.
     */
    private final void parseOrders(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, AdPositionKey adKey) {
        try {
            JSONArray myJsonArray = new JSONArray(serverOrder);
            int jsonArrayLength = myJsonArray.length();

            for(int j = 0;j < jsonArrayLength; j++) {
                String order = myJsonArray.getString(j);
                // replace removes every occurrence of the prefix, not only the leading one, so
                // "ad_m-b-home" gives "home". The prefixes never overlap, because "ad_m-nb-" has
                // "b" where "ad_m-n-" needs "-", so branch order does not matter.
                if (order.startsWith("ad_m-b-")) {
                    BannerConfig bannerConfig = new BannerConfig(context, order.replace("ad_m-b-", ""));
                    AdRequestBuilder.INSTANCE.addBannerRequest(requestList, bannerConfig, order, adParam);
                } else if (order.startsWith("ad_m-i-")) {
                    DfpInterstitialUnit interstitialUnit = new DfpInterstitialUnit(context, order.replace("ad_m-i-", ""));
                    // Interstitial is the only kind handed adKey; a null key means no position key
                    // extra is written.
                    AdRequestBuilder.INSTANCE.addInterstitialRequest(requestList, interstitialUnit, order, adKey, adParam);
                } else if (order.startsWith("ad_m-v-")) {
                    VideoConfig videoConfig = new VideoConfig(context, order.replace("ad_m-v-", ""));
                    AdRequestBuilder.INSTANCE.addVideoRequest(requestList, videoConfig, order, adParam);
                } else if (order.startsWith("ad_m-o-")) {
                    AppOpenConfig appOpenConfig = new AppOpenConfig(context, order.replace("ad_m-o-", ""));
                    AdRequestBuilder.INSTANCE.addAppOpenRequest(requestList, appOpenConfig, order, adParam);
                } else if (order.startsWith("ad_m-n-")) {
                    DfpAdUnit adUnit = new DfpAdUnit(context, order.replace("ad_m-n-", ""));
                    AdRequestBuilder.INSTANCE.addNativeRequest(requestList, adUnit, order, adParam);
                } else if (order.startsWith("ad_m-nb-")) {
                    DfpAdUnit adUnit = new DfpAdUnit(context, order.replace("ad_m-nb-", ""));
                    AdRequestBuilder.INSTANCE.addNativeBannerRequest(requestList, adUnit, order, adParam);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public static final void requestAds(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam) {
        // requestAds, requestAdsFallback and requestAdsRetry all make this same call with a null
        // key.
        AdOrderParser.INSTANCE.parseOrders(context, requestList, serverOrder, adParam, null);
    }

    public static final void requestAdsWithKey(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdPositionKey adKey, AdParams adParam) {
        AdOrderParser.INSTANCE.parseOrders(context, requestList, serverOrder, adParam, adKey);
    }

    public static final void requestAdsFallback(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam) {
        AdOrderParser.INSTANCE.parseOrders(context, requestList, serverOrder, adParam, null);
    }

    public static final void requestAdsRetry(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam) {
        AdOrderParser.INSTANCE.parseOrders(context, requestList, serverOrder, adParam, null);
    }
}
