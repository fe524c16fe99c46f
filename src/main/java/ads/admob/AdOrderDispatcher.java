/*
 * Maps one ordering token to at most one ad request and appends it to an output list, with one
 * entry point per ad kind. Each method compares the token with its own fixed short codes and
 * prefixed forms and asks AdOrderFactory.select for a match among the candidate requests. Only a
 * non-null result is appended, so an unknown token or no match leaves orderedRequests unchanged.
 * Calling these methods token by token builds the ordered list in token order.
 */
package ads.admob;

import java.util.ArrayList;

import order.AdOrderFactory;
import model.AdRequest;

public class AdOrderDispatcher {
    /**
     * Short codes pass only their last letter (h, m or r) to select, while prefixed tokens such as
     * "am1-b-..." pass the whole token. The a-n-* codes here choose AdUtils.nativeBanner, whereas
     * addNativeRequests maps the same codes to AdUtils.nativeAd.
     */
    public static void addBannerAndNativeRequests(String order, ArrayList<AdRequest> requests, ArrayList<AdRequest> orderedRequests) {
        AdRequest adRequest = null;
        if (order.equals("a-b-h")) {
            adRequest = AdOrderFactory.select(AdUtils.banner, "h", requests);
        } else if (order.equals("a-b-m")) {
            adRequest = AdOrderFactory.select(AdUtils.banner, "m", requests);
        } else if (order.equals("a-b-r")) {
            adRequest = AdOrderFactory.select(AdUtils.banner, "r", requests);
        } else if (order.equals("a-n-h")) {
            adRequest = AdOrderFactory.select(AdUtils.nativeBanner, "h", requests);
        } else if (order.equals("a-n-m")) {
            adRequest = AdOrderFactory.select(AdUtils.nativeBanner, "m", requests);
        } else if (order.equals("a-n-r")) {
            adRequest = AdOrderFactory.select(AdUtils.nativeBanner, "r", requests);
        } else if (order.startsWith("am1-nb-") || order.startsWith("admob-nb-")) {
            adRequest = AdOrderFactory.select(AdUtils.nativeBanner, order, requests);
        } else if (order.startsWith("am1-b-") || order.startsWith("admob-b-")) {
            adRequest = AdOrderFactory.select(AdUtils.banner, order, requests);
        }
        // A null from select, or a token no branch recognised, adds nothing; the caller's list is
        // changed in place.
        if (adRequest != null) {
            orderedRequests.add(adRequest);
        }
    }

    /**
     * Same scheme for interstitials: a-i-* codes pass their last letter, and am1-i- or admob-i-
     * tokens pass the full token.
     */
    public static void addInterstitialRequests(String order, ArrayList<AdRequest> requests, ArrayList<AdRequest> orderedRequests) {
        AdRequest adRequest = null;
        if (order.equals("a-i-h")) {
            adRequest = AdOrderFactory.select(AdUtils.interstitial, "h", requests);
        } else if (order.equals("a-i-m")) {
            adRequest = AdOrderFactory.select(AdUtils.interstitial, "m", requests);
        } else if (order.equals("a-i-r")) {
            adRequest = AdOrderFactory.select(AdUtils.interstitial, "r", requests);
        } else if (order.startsWith("am1-i-") || order.startsWith("admob-i-")) {
            adRequest = AdOrderFactory.select(AdUtils.interstitial, order, requests);
        }
        if (adRequest != null) {
            orderedRequests.add(adRequest);
        }
    }

    /**
     * Tokens with an nb prefix do not match here, because "am1-n-" needs a '-' right after the n.
     */
    public static void addNativeRequests(String order, ArrayList<AdRequest> requests, ArrayList<AdRequest> orderedRequests) {
        AdRequest adRequest = null;
        if (order.equals("a-n-h")) {
            adRequest = AdOrderFactory.select(AdUtils.nativeAd, "h", requests);
        } else if (order.equals("a-n-m")) {
            adRequest = AdOrderFactory.select(AdUtils.nativeAd, "m", requests);
        } else if (order.equals("a-n-r")) {
            adRequest = AdOrderFactory.select(AdUtils.nativeAd, "r", requests);
        } else if (order.startsWith("am1-n-") || order.startsWith("admob-n-")) {
            adRequest = AdOrderFactory.select(AdUtils.nativeAd, order, requests);
        }
        if (adRequest != null) {
            orderedRequests.add(adRequest);
        }
    }

    /**
     * The a-s-* codes and both o prefixes all select among AdUtils.openAd requests.
     */
    public static void addOtherRequests(String order, ArrayList<AdRequest> requests, ArrayList<AdRequest> orderedRequests) {
        AdRequest adRequest = null;
        if (order.equals("a-s-h")) {
            adRequest = AdOrderFactory.select(AdUtils.openAd, "h", requests);
        } else if (order.equals("a-s-m")) {
            adRequest = AdOrderFactory.select(AdUtils.openAd, "m", requests);
        } else if (order.equals("a-s-r")) {
            adRequest = AdOrderFactory.select(AdUtils.openAd, "r", requests);
        } else if (order.startsWith("am1-o-") || order.startsWith("admob-o-")) {
            adRequest = AdOrderFactory.select(AdUtils.openAd, order, requests);
        }
        if (adRequest != null) {
            orderedRequests.add(adRequest);
        }
    }
}
