/*
 * Assembles ordered lists of ad requests for fixed screen positions. Each public getter creates
 * its own ad unit objects and a position key and passes them to one of three private builders. A
 * builder seeds a list with direct unit requests, resolves a key string for the position and lets
 * several loader classes add to the list using that key. It then, for banner and native lists,
 * sorts the list and finally runs it through an AdJsonFilter method. The order passed to the
 * filter comes either from the resolved key or from a string derived from requestLocation.
 */
package xe;

import android.content.Context;
import android.text.TextUtils;

import params.AdParams;

import bf.AdEligibility;

import vk.VkAdOrderParser;
import vk.VkRequestBuilder;

import ef.AdOrderer;

import java.util.ArrayList;

import app.ads.request.AdOrderParser;
import app.ads.request.AdRequestBuilder;

import ads.admob.AdRequests;
import ads.admob.AdRequestQueue;

import model.AdRequest;

import te.AdUtils;

import order.UrlResolver;

import adunits.AdPositionKey;
import units.BannerAdUnit;
import adunits.ChildDirectedConfig;
import adunits.DfpAdUnit;
import adunits.DfpInterstitialUnit;
import units.InterstitialAdUnit;
import slots.InterstitialSlot;
import slots.NativeSlot;

public class AdListFactory {

    /**
     * The seed requests are added in a fixed sequence: top unit, middle unit, the DfpAdUnit before
     * the bottom BannerAdUnit, then the NativeSlot through VkRequestBuilder. Later loaders and
     * sorting work on this seeded list.
     */
    private static ArrayList<AdRequest> buildBannerList(
            Context context, int screenWidth, int screenHeight,
            String requestLocation,
            AdPositionKey adPositionKey,
            BannerAdUnit bannerTopAdUnit, BannerAdUnit bannerMiddleAdUnit,
            BannerAdUnit bannerBottomAdUnit, DfpAdUnit dfpBottomAdUnit, NativeSlot vkNativeSlotBottomAdUnit) {

        // A single AdParams holding width and height is shared by every add, load and order call
        // below, so all of them see the same screen size.
        AdParams params = new AdParams();
        params.setWidth(screenWidth);
        params.setHeight(screenHeight);

        ArrayList<AdRequest> requestList = new ArrayList<>();
        AdRequests.addNativeBanner(requestList, bannerTopAdUnit, "h", params);
        AdRequests.addNativeBanner(requestList, bannerMiddleAdUnit, "m", params);
        AdRequestBuilder.addNativeBannerRequest(requestList, dfpBottomAdUnit, "r", params);
        AdRequests.addNativeBanner(requestList, bannerBottomAdUnit, "r", params);
        VkRequestBuilder.addNativeCardBannerRequest(requestList, vkNativeSlotBottomAdUnit, params);

        // adKey serves twice: as input to the six loader calls and as the JSON text given to
        // filterAdsSet1. If it is not a JSON array, the filter leaves the list as built here.
        String adKey = AdUtils.resolveBannerKey(context, adPositionKey.getKey());

        VkAdOrderParser.loadAdsWithParams(context, requestList, adKey, params);
        VkAdOrderParser.loadDefaultAds(context, requestList, adKey);
        // getPublisherId is called anew for each queue call and returns the same value each time.
        AdRequestQueue.addBannerRequests(context, requestList, adKey, params, getPublisherId(context));
        AdRequestQueue.addNativeRequests(context, requestList, adKey, params, getPublisherId(context));
        AdOrderParser.requestAdsRetry(context, requestList, adKey, params);
        AdOrderParser.requestAds(context, requestList, adKey, params);

        // The filter rebuilds the list from its key array. This sorted order therefore stays as it
        // is only when the filter input is null, empty or fails to parse.
        AdOrderer.orderBannerAds(requestList, params);

        // The restriction check runs only on this branch. A restricted context gets an emptied
        // list, which is still passed through the filter. When a location is given, the list is
        // never cleared here.
        if (TextUtils.isEmpty(requestLocation)) {
            if (AdEligibility.isRestricted(context)) {
                requestList.clear();
            }
            return AdJsonFilter.filterAdsSet1(adKey, requestList);
        } else {
            // UrlResolver.resolve receives both requestLocation and adKey, and its return value,
            // not adKey, becomes the filter's JSON input.
            return AdJsonFilter.filterAdsSet1(UrlResolver.resolve(requestLocation, adKey), requestList);
        }
    }

    /**
     * Follows buildBannerList for native requests, with these differences: AdParams carries only
     * the width, three loader calls run instead of six, and filterAdsSet3 sets the final order.
     */
    private static ArrayList<AdRequest> buildNativeList(
            Context context, int screenWidth,
            String requestLocation,
            AdPositionKey adPositionKey,
            BannerAdUnit nativeTopAdUnit, BannerAdUnit nativeMiddleAdUnit,
            BannerAdUnit nativeBottomAdUnit, DfpAdUnit dfpNativeBottomAdUnit, NativeSlot vkNativeSlotBottomAdUnit) {

        AdParams params = new AdParams();
        params.setWidth(screenWidth);

        ArrayList<AdRequest> requestList = new ArrayList<>();
        AdRequests.addNative(requestList, nativeTopAdUnit, "h", params);
        AdRequests.addNative(requestList, nativeMiddleAdUnit, "m", params);
        AdRequestBuilder.addNativeRequest(requestList, dfpNativeBottomAdUnit, "r", params);
        AdRequests.addNative(requestList, nativeBottomAdUnit, "r", params);
        VkRequestBuilder.addNativeCardRequest(requestList, vkNativeSlotBottomAdUnit, params);

        // The key is resolved through resolveNativeKey, not the banner variant, and it again
        // serves both the loaders and filterAdsSet3.
        String adKey = AdUtils.resolveNativeKey(context, adPositionKey.getKey());

        VkAdOrderParser.loadAdsWithParamsAlt(context, requestList, adKey, params);
        AdRequestQueue.addNativeRequests(context, requestList, adKey, params, getPublisherId(context));
        AdOrderParser.requestAdsFallback(context, requestList, adKey, params);
        // As with banners, this sort survives only if filterAdsSet3 does not replace the list.
        AdOrderer.orderNativeAds(requestList, params);

        // Same rule as the banner builder: a restricted context clears the list only when
        // requestLocation is empty.
        if (TextUtils.isEmpty(requestLocation)) {
            if (AdEligibility.isRestricted(context)) {
                requestList.clear();
            }
            return AdJsonFilter.filterAdsSet3(adKey, requestList);
        } else {
            return AdJsonFilter.filterAdsSet3(UrlResolver.resolve(requestLocation, adKey), requestList);
        }
    }

    /**
     * Unlike the two list builders, this one has no sorting step. AdParams carries the
     * child-directed config instead of screen size, and adPositionKey itself is passed to the unit
     * adds, the queue call and the parser call.
     */
    private static ArrayList<AdRequest> buildInterstitial(
            Context context,
            String requestLocation, ChildDirectedConfig childConfig, AdPositionKey adPositionKey,
            InterstitialAdUnit interstitialAdHeaderUnit, InterstitialAdUnit interstitialAdMainUnit,
            InterstitialAdUnit interstitialAdMiniUnit, DfpInterstitialUnit dfpInterstitialUnit,
            InterstitialSlot interstitialSlot) {
        AdParams params = new AdParams();
        params.setChildDirected(childConfig);

        ArrayList<AdRequest> requestList = new ArrayList<>();
        AdRequests.addInterstitial(requestList, interstitialAdHeaderUnit, "h", adPositionKey, params);
        AdRequests.addInterstitial(requestList, interstitialAdMainUnit, "m", adPositionKey, params);
        AdRequestBuilder.addInterstitialRequest(requestList, dfpInterstitialUnit, "r", adPositionKey, params);
        AdRequests.addInterstitial(requestList, interstitialAdMiniUnit, "r", adPositionKey, params);
        // This request gets neither params nor adPositionKey, unlike the four added before it.
        VkRequestBuilder.addInterstitialRequest(requestList, interstitialSlot);

        // The key comes from resolveKey and feeds the loaders and filterAdsSet2.
        String adKey = AdUtils.resolveKey(context, adPositionKey.getKey());

        VkAdOrderParser.loadDefaultAdsAlt(context, requestList, adKey);
        AdRequestQueue.addInterstitialRequests(context, requestList, adKey, adPositionKey, params, getPublisherId(context));
        AdOrderParser.requestAdsWithKey(context, requestList, adKey, adPositionKey, params);

        // The same branch rule holds: the restriction check and clearing happen only when
        // requestLocation is empty, and filterAdsSet2 runs on both paths.
        if (TextUtils.isEmpty(requestLocation)) {
            if (AdEligibility.isRestricted(context)) {
                requestList.clear();
            }
            return AdJsonFilter.filterAdsSet2(adKey, requestList);
        } else {
            return AdJsonFilter.filterAdsSet2(UrlResolver.resolve(requestLocation, adKey), requestList);
        }
    }

    /**
     * The context argument is not read; every call returns the same fixed string, which each queue
     * call in the builders receives.
     */
    public static String getPublisherId(Context context) {
        return "pub-0000000000000000";
    }

    /**
     * Each getter pairs a fixed position key with its own unit ids and forwards the caller's
     * screen size and requestLocation. This getter and getGlobalBannerAds differ only in those
     * constants.
     */
    public static ArrayList<AdRequest> getCalendarAds(
            Context context, int screenWidth, int screenHeight, String requestLocation) {
        return buildBannerList(
                context, screenWidth, screenHeight,
                requestLocation, new AdPositionKey("R_N_Calendar"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000001"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000002"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000003"),
                new DfpAdUnit(context, "/0000000000/AD_UNIT_1"),
                new NativeSlot(context, "0000001"));
    }

    /**
     * Same banner path as getCalendarAds, with its own position key and unit ids.
     */
    public static ArrayList<AdRequest> getGlobalBannerAds(
            Context context, int screenWidth, int screenHeight, String requestLocation) {
        return buildBannerList(
                context, screenWidth, screenHeight,
                requestLocation, new AdPositionKey("AD_B"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000004"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000005"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000006"),
                new DfpAdUnit(context, "/0000000000/AD_UNIT_2"),
                new NativeSlot(context, "0000002"));
    }

    /**
     * Native getters take only a width, since buildNativeList never sets a height.
     */
    public static ArrayList<AdRequest> getMainNativeAds(
            Context context, int screenWidth, String requestLocation) {
        return buildNativeList(
                context, screenWidth, requestLocation,
                new AdPositionKey("AD_R_N"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000007"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000008"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000009"),
                new DfpAdUnit(context, "/0000000000/AD_UNIT_3"),
                new NativeSlot(context, "0000003"));
    }

    /**
     * Same native path as getMainNativeAds, with a different position key and unit ids.
     */
    public static ArrayList<AdRequest> getSymposiumAds(
            Context context, int screenWidth, String requestLocation) {
        return buildNativeList(
                context, screenWidth, requestLocation,
                new AdPositionKey("R_N_Symp"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000010"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000011"),
                new BannerAdUnit(context, "ca-app-pub-0000000000000000/0000000012"),
                new DfpAdUnit(context, "/0000000000/AD_UNIT_4"),
                new NativeSlot(context, "0000004"));
    }

    /**
     * isChildDirected is wrapped in a ChildDirectedConfig, which buildInterstitial puts on the
     * AdParams shared by every interstitial request.
     */
    public static ArrayList<AdRequest> getInterstitialAds(
            Context context, String requestLocation, boolean isChildDirected) {
        return buildInterstitial(
                context, requestLocation, new ChildDirectedConfig(isChildDirected), new AdPositionKey("AD_INTERSTITIAL"),
                new InterstitialAdUnit(context, "ca-app-pub-0000000000000000/0000000013"),
                new InterstitialAdUnit(context, "ca-app-pub-0000000000000000/0000000014"),
                new InterstitialAdUnit(context, "ca-app-pub-0000000000000000/0000000015"),
                new DfpInterstitialUnit(context, "/0000000000/AD_UNIT_5"),
                new InterstitialSlot(context, "0000005"));
    }

}
