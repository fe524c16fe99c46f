/*
 * Reorders lists of ad requests by a JSON array of key strings. Each public method parses the
 * array, walks its keys in order and, for every key, calls a fixed series of helper classes with
 * the key, the source list and a fresh output list. The output list then replaces the contents of
 * the caller's list, so the same list object that was passed in is returned. The three methods
 * differ only in which helper calls they make for each key.
 */
package xe;

import org.json.JSONArray;

import java.util.ArrayList;

import vk.AdapterSelector;

import ef.AdFilterRemote;

import app.ads.request.AdOrderRouter;

import ads.admob.AdOrderDispatcher;

import model.AdRequest;

/**
 * Rebuilds a request list in the order given by a JSON array of network keys.
 * Empty or unparsable input leaves the list unchanged.
 */
public class AdJsonFilter {

    /**
     * A null or empty input skips parsing and returns the list as it was. All four helper calls
     * run for one key before the next key is read, so the array order sets the outer grouping of
     * the rebuilt list. For example, with input ["a","b"] the calls for "a" finish before any call
     * for "b".
     */
    public static ArrayList<AdRequest> filterAdsSet1(String input, ArrayList<AdRequest> originList) {
        if (input != null && !input.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(input);
                ArrayList<AdRequest> arrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String keyName = jsonArray.getString(i);
                    AdOrderDispatcher.addBannerAndNativeRequests(keyName, originList, arrayList);
                    AdOrderRouter.addBannerOrder(keyName, originList, arrayList);
                    AdapterSelector.addBannerAdapter(keyName, originList, arrayList);
                    AdFilterRemote.applyBannerFilter(keyName, originList, arrayList);
                }
                // The caller's list is cleared and refilled only after the loop completes, so an
                // exception from parsing or from any key skips the replacement. A valid but empty
                // array such as "[]" runs no loop, and the caller's list comes back empty.
                originList.clear();
                originList.addAll(arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return originList;
    }

    /**
     * Same parse, collect and replace flow as filterAdsSet1, with five helper calls for each key:
     * two on AdOrderDispatcher, two on AdOrderRouter, then AdapterSelector.
     */
    public static ArrayList<AdRequest> filterAdsSet2(String input, ArrayList<AdRequest> originList) {
        if (input != null && !input.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(input);
                ArrayList<AdRequest> arrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String keyName = jsonArray.getString(i);
                    AdOrderDispatcher.addInterstitialRequests(keyName, originList, arrayList);
                    AdOrderDispatcher.addOtherRequests(keyName, originList, arrayList);
                    AdOrderRouter.addInterstitialOrder(keyName, originList, arrayList);
                    AdOrderRouter.addSplashOrder(keyName, originList, arrayList);
                    AdapterSelector.addInterstitialAdapter(keyName, originList, arrayList);
                }
                originList.clear();
                originList.addAll(arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return originList;
    }

    /**
     * Same flow again, with four helper calls for each key: AdOrderDispatcher, AdOrderRouter,
     * AdapterSelector and then AdFilterRemote.
     */
    public static ArrayList<AdRequest> filterAdsSet3(String input, ArrayList<AdRequest> originList) {
        if (input != null && !input.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(input);
                ArrayList<AdRequest> arrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String keyName = jsonArray.getString(i);
                    AdOrderDispatcher.addNativeRequests(keyName, originList, arrayList);
                    AdOrderRouter.addNativeOrder(keyName, originList, arrayList);
                    AdapterSelector.addNativeAdapter(keyName, originList, arrayList);
                    AdFilterRemote.applyNativeFilter(keyName, originList, arrayList);
                }
                originList.clear();
                originList.addAll(arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return originList;
    }
}
