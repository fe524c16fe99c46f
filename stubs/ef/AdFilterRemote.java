// Stand-in for the ad mediation layer's order keys of further ad networks: none of them is in this build, so no key adds a request.
package ef;

import java.util.ArrayList;

import model.AdRequest;

public class AdFilterRemote {
    public static void applyBannerFilter(String key, ArrayList<AdRequest> requests, ArrayList<AdRequest> ordered) {
    }

    public static void applyNativeFilter(String key, ArrayList<AdRequest> requests, ArrayList<AdRequest> ordered) {
    }
}
