// Stand-in for the ad mediation layer's waterfall ordering: no ordering rules in this build, so a list keeps the order it was built in.
package ef;

import java.util.ArrayList;

import model.AdRequest;
import params.AdParams;

public class AdOrderer {
    public static void orderBannerAds(ArrayList<AdRequest> requests, AdParams params) {
    }

    public static void orderNativeAds(ArrayList<AdRequest> requests, AdParams params) {
    }
}
