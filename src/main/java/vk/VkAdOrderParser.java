/*
 * Reads a JSON array of prefixed source strings and turns each recognised one into an ad request
 * appended to the caller's list. Every public entry point forwards to the private loadAds on the
 * single shared instance, either with or without layout parameters. The prefix decides which
 * VkRequestBuilder method runs. The prefix is removed to get the slot id, and the whole source
 * string becomes the request type.
 */
package vk;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import model.AdRequest;
import params.AdParams;
import slots.BannerSlot;
import slots.InterstitialSlot;
import slots.NativeBannerSlot;
import slots.NativeSlot;
import slots.VideoSlot;

public final class VkAdOrderParser {
    public static final VkAdOrderParser instance = new VkAdOrderParser();

    /**
     * Entries whose prefix matches none of the branches are skipped silently. The list is only
     * ever appended to, never cleared.
     */
    private void loadAds(Context context, ArrayList<AdRequest> requestList, String s, AdParams adParams) {
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0, len = array.length(); i < len; i++) {
                String source = array.getString(i);
                // "vk-n-" cannot match "vk-nb-" or "vk-nbn-", because the character after "n"
                // differs, so the order of these checks does not shadow a later branch.
                if (source.startsWith("vk-n-")) {
                    // replace removes every occurrence of the prefix, not only the leading one.
                    // For example, "vk-n-555" gives slot id "555" and keeps "vk-n-555" as the
                    // type.
                    VkRequestBuilder.addNativeCardRequestWithKey(requestList, new NativeSlot(context, source.replace("vk-n-", "")), adParams, source);
                }else if (source.startsWith("vk-nb-")) {
                    VkRequestBuilder.addNativeBannerRequestWithKey(requestList, new NativeBannerSlot(context,source.replace("vk-nb-", "")), adParams, source);
                }else if (source.startsWith("vk-nbn-")) {
                    VkRequestBuilder.addNativeCardBannerRequestWithKey(requestList, new NativeSlot(context,source.replace("vk-nbn-", "")), adParams, source);
                } else if (source.startsWith("vk-b-")) {
                    VkRequestBuilder.addBannerRequest(requestList, new BannerSlot(context, source.replace("vk-b-", "")), source);
                } else if (source.startsWith("vk-i-")) {
                    VkRequestBuilder.addInterstitialRequestWithKey(requestList, new InterstitialSlot(context, source.replace("vk-i-", "")), source);
                } else if (source.startsWith("vk-v-")) {
                    VkRequestBuilder.addVideoRequest(requestList, new VideoSlot(context,source.replace("vk-v-", "")), source);
                }

            }
        } catch (JSONException e) {
            // A parse error ends the loop, but any requests already added stay in the list.
            e.printStackTrace();
        }
    }

    /**
     * Passes null params, so the native builders add no layout or AdChoices extras.
     */
    public static final void loadDefaultAds(Context context, ArrayList<AdRequest> requestList, String serverOrder) {
        VkAdOrderParser.instance.loadAds(context, requestList, serverOrder, null);
    }

    /**
     * Behaves exactly like loadDefaultAds.
     */
    public static final void loadDefaultAdsAlt(Context context, ArrayList<AdRequest> requestList, String serverOrder) {
        VkAdOrderParser.instance.loadAds(context, requestList, serverOrder, null);
    }

    public static final void loadAdsWithParams(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam) {
        VkAdOrderParser.instance.loadAds(context, requestList, serverOrder, adParam);
    }

    /**
     * Behaves exactly like loadAdsWithParams.
     */
    public static final void loadAdsWithParamsAlt(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam) {
        VkAdOrderParser.instance.loadAds(context, requestList, serverOrder, adParam);
    }

    private VkAdOrderParser() {
    }
}
