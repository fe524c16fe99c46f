/*
 * Picks already-built requests out of a list by order string and copies them into a second list,
 * with one helper per ad family. Short orders of the form "am-<kind>-<h|m|r>" look up by class
 * name and the single letter. "ad_m-..." orders look up by class name and the whole string, the
 * same value AdOrderParser stores as each AdRequest's order. requests is only read, and tempList
 * gains at most one element per call.
 */
package app.ads.request;

import java.util.ArrayList;

import model.AdRequest;

import order.AdOrderFactory;

import app.ads.AdManagerSetup;

public final class AdOrderRouter {

    public final static AdOrderRouter INSTANCE;

    static {
        INSTANCE = new AdOrderRouter();
    }

    private AdOrderRouter() {
    }

    /**
     * Covers plain and native banners. "am-b-*" and "ad_m-b-" go to the banner class, while
     * "am-n-*" and "ad_m-nb-" go to the native banner class. An order that matches no branch, or a
     * lookup that returns null, leaves tempList unchanged.
     */
    public static final void addBannerOrder(String order, ArrayList<AdRequest> requests, ArrayList<AdRequest> tempList) {
        AdRequest adRequest = null;
        // These are exact matches, so "am-b-h" is found but "am-b-hx" falls through to the prefix
        // checks and is ignored.
        if (order.equals("am-b-h")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.BANNER_CLASS_NAME, "h", requests);
        } else if (order.equals("am-b-m")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.BANNER_CLASS_NAME, "m", requests);
        } else if (order.equals("am-b-r")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.BANNER_CLASS_NAME, "r", requests);
        } else if (order.equals("am-n-h")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.NATIVE_BANNER_CLASS_NAME, "h", requests);
        } else if (order.equals("am-n-m")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.NATIVE_BANNER_CLASS_NAME, "m", requests);
        } else if (order.equals("am-n-r")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.NATIVE_BANNER_CLASS_NAME, "r", requests);
        } else if (order.startsWith("ad_m-b-")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.BANNER_CLASS_NAME, order, requests);
        } else if (order.startsWith("ad_m-nb-")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.NATIVE_BANNER_CLASS_NAME, order, requests);
        }
        if (adRequest != null) {
            tempList.add(adRequest);
        }
    }

    public static final void addInterstitialOrder(String order, ArrayList<AdRequest> requests, ArrayList<AdRequest> tempList) {
        AdRequest adRequest = null;
        if (order.equals("am-i-h")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.INTERSTITIAL_CLASS_NAME, "h", requests);
        } else if (order.equals("am-i-m")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.INTERSTITIAL_CLASS_NAME, "m", requests);
        } else if (order.equals("am-i-r")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.INTERSTITIAL_CLASS_NAME, "r", requests);
        } else if (order.startsWith("ad_m-i-")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.INTERSTITIAL_CLASS_NAME, order, requests);
        }
        if (adRequest != null) {
            tempList.add(adRequest);
        }
    }

    /**
     * "am-n-*" is also accepted by addBannerOrder. Here the same order resolves against the native
     * card class instead, so the helper the caller picks decides the result.
     */
    public static final void addNativeOrder(String order, ArrayList<AdRequest> requests, ArrayList<AdRequest> tempList) {
        AdRequest adRequest = null;
        if (order.equals("am-n-h")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.NATIVE_CARD_CLASS_NAME, "h", requests);
        } else if (order.equals("am-n-m")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.NATIVE_CARD_CLASS_NAME, "m", requests);
        } else if (order.equals("am-n-r")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.NATIVE_CARD_CLASS_NAME, "r", requests);
        } else if (order.startsWith("ad_m-n-")) {
            // This prefix needs "-" right after "n", so a native banner order such as "ad_m-nb-x"
            // matches nothing here and is ignored.
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.NATIVE_CARD_CLASS_NAME, order, requests);
        }
        if (adRequest != null) {
            tempList.add(adRequest);
        }
    }

    /**
     * Short splash orders use the letter "s", but the long form uses "ad_m-o-", the same prefix
     * AdOrderParser builds app-open requests from.
     */
    public static final void addSplashOrder(String order, ArrayList<AdRequest> requests, ArrayList<AdRequest> tempList) {
        AdRequest adRequest = null;
        if (order.equals("am-s-h")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.OPEN_AD_CLASS_NAME, "h", requests);
        } else if (order.equals("am-s-m")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.OPEN_AD_CLASS_NAME, "m", requests);
        } else if (order.equals("am-s-r")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.OPEN_AD_CLASS_NAME, "r", requests);
        } else if (order.startsWith("ad_m-o-")) {
            adRequest = AdOrderFactory.findRequest(AdManagerSetup.OPEN_AD_CLASS_NAME, order, requests);
        }
        if (adRequest != null) {
            tempList.add(adRequest);
        }
    }
}
