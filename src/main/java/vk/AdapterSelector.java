/*
 * Turns a configured network name into at most one AdRequest for a VK adapter and appends it to
 * the caller's list. Each method maps the bare name "vk" to its default adapter with the key "r".
 * A matching prefixed name maps to an adapter with the whole name as the key.
 * AdOrderFactory.select does the lookup in adRequests, and a null result leaves the list
 * unchanged.
 */
package vk;

import java.util.ArrayList;

import model.AdRequest;
import order.AdOrderFactory;

public class AdapterSelector {
    /**
     * name must not be null, since equals is called on it. A name such as "vk-n-3" is passed whole
     * as the key, and unmatched names add nothing.
     */
    public static void addNativeAdapter(String name, ArrayList<AdRequest> adRequests, ArrayList<AdRequest> inputList) {
        AdRequest request = null;

        if (name.equals("vk")) {
            request = AdOrderFactory.select(AdapterRegistry.nativeAdapterName, "r", adRequests);
        } else if (name.startsWith("vk-n-")) {
            request = AdOrderFactory.select(AdapterRegistry.nativeAdapterName, name, adRequests);
        }

        if (request != null)
            inputList.add(request);
    }

    public static void addBannerAdapter(String name, ArrayList<AdRequest> adRequests, ArrayList<AdRequest> inputList) {
        AdRequest request = null;

        // Exact matches are tested before prefixes. "vk-b" and "vk-b-1" never collide, because
        // "vk-b" lacks the trailing hyphen.
        if (name.equals("vk")) {
            request = AdOrderFactory.select(AdapterRegistry.nativeBannerAdapterName, "r", adRequests);
        } else if (name.equals("vk-nbn")) {
            request = AdOrderFactory.select(AdapterRegistry.nativeBannerAltAdapterName, "r", adRequests);
        } else if (name.equals("vk-b")) {
            request = AdOrderFactory.select(AdapterRegistry.bannerAdapterName, "r", adRequests);
        } else if (name.startsWith("vk-nb-")) {
            request = AdOrderFactory.select(AdapterRegistry.nativeBannerAdapterName, name, adRequests);
        } else if (name.startsWith("vk-b-")) {
            request = AdOrderFactory.select(AdapterRegistry.bannerAdapterName, name, adRequests);
        }

        if (request != null)
            inputList.add(request);
    }

    public static void addInterstitialAdapter(String name, ArrayList<AdRequest> adRequests, ArrayList<AdRequest> inputList) {
        AdRequest request = null;

        if (name.equals("vk")) {
            request = AdOrderFactory.select(AdapterRegistry.interstitialAdapterName, "r", adRequests);
        } else if (name.startsWith("vk-i-")) {
            request = AdOrderFactory.select(AdapterRegistry.interstitialAdapterName, name, adRequests);
        }

        if (request != null)
            inputList.add(request);
    }
}
