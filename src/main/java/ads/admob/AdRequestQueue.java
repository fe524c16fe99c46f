package ads.admob;

import android.content.Context;

import java.util.ArrayList;

import checks.ParamChecks;
import order.UrlResolver;
import org.json.JSONArray;
import org.json.JSONException;
import params.AdParams;
import model.AdRequest;
import text.StringUtils;
import adunits.AdPositionKey;
import units.BannerAdUnit;
import units.BannerViewAdUnit;
import units.InterstitialAdUnit;
import units.OpenAdUnit;
import units.VideoAdUnit;

public final class AdRequestQueue {
    public static final AdRequestQueue INSTANCE = new AdRequestQueue();

    private final void parseOrder(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, String admobPublishId, AdPositionKey serverKey) {
        try {
            JSONArray orders = new JSONArray(serverOrder);
            int length = orders.length();
            for (int i = 0; i < length; i++) {
                String order = orders.getString(i);
                ParamChecks.checkNotNullValue(order, "order");
                if (matchesPublisher(admobPublishId, order)) {
                    if (StringUtils.startsWith(order, "admob-n-", false, 2, null)) {
                        AdRequests.addNative(requestList, new BannerAdUnit(context, StringUtils.replace(order, "admob-n-", "", false, 4, null)), order, adParam);
                    } else if (StringUtils.startsWith(order, "admob-nb-", false, 2, null)) {
                        AdRequests.addNativeBanner(requestList, new BannerAdUnit(context, StringUtils.replace(order, "admob-nb-", "", false, 4, null)), order, adParam);
                    } else if (StringUtils.startsWith(order, "admob-b-", false, 2, null)) {
                        AdRequests.addBanner(requestList, new BannerViewAdUnit(context, StringUtils.replace(order, "admob-b-", "", false, 4, null)), order, adParam);
                    } else if (StringUtils.startsWith(order, "admob-i-", false, 2, null)) {
                        AdRequests.addInterstitial(requestList, new InterstitialAdUnit(context, StringUtils.replace(order, "admob-i-", "", false, 4, null)), order, serverKey, adParam);
                    } else if (StringUtils.startsWith(order, "admob-v-", false, 2, null)) {
                        AdRequests.addVideo(requestList, new VideoAdUnit(context, StringUtils.replace(order, "admob-v-", "", false, 4, null)), order, adParam);
                    } else if (StringUtils.startsWith(order, "admob-o-", false, 2, null)) {
                        AdRequests.addOpen(requestList, new OpenAdUnit(context, StringUtils.replace(order, "admob-o-", "", false, 4, null)), order, adParam);
                    } else if (StringUtils.startsWith(order, "am1-n-", false, 2, null)) {
                        AdRequests.addNative(requestList, new BannerAdUnit(context, UrlResolver.resolve(StringUtils.replace(order, "am1-n-", "", false, 4, null))), order, adParam);
                    } else if (StringUtils.startsWith(order, "am1-nb-", false, 2, null)) {
                        AdRequests.addNativeBanner(requestList, new BannerAdUnit(context, UrlResolver.resolve(StringUtils.replace(order, "am1-nb-", "", false, 4, null))), order, adParam);
                    } else if (StringUtils.startsWith(order, "am1-b-", false, 2, null)) {
                        AdRequests.addBanner(requestList, new BannerViewAdUnit(context, UrlResolver.resolve(StringUtils.replace(order, "am1-b-", "", false, 4, null))), order, adParam);
                    } else if (StringUtils.startsWith(order, "am1-i-", false, 2, null)) {
                        AdRequests.addInterstitial(requestList, new InterstitialAdUnit(context, UrlResolver.resolve(StringUtils.replace(order, "am1-i-", "", false, 4, null))), order, serverKey, adParam);
                    } else if (StringUtils.startsWith(order, "am1-v-", false, 2, null)) {
                        AdRequests.addVideo(requestList, new VideoAdUnit(context, UrlResolver.resolve(StringUtils.replace(order, "am1-v-", "", false, 4, null))), order, adParam);
                    } else if (StringUtils.startsWith(order, "am1-o-", false, 2, null)) {
                        AdRequests.addOpen(requestList, new OpenAdUnit(context, UrlResolver.resolve(StringUtils.replace(order, "am1-o-", "", false, 4, null))), order, adParam);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final void addBannerRequests(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, String admobPublishId) {
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(requestList, "requestList");
        ParamChecks.checkNotNullParameter(serverOrder, "serverOrder");
        ParamChecks.checkNotNullParameter(adParam, "adParam");
        ParamChecks.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.parseOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    public static final void addInterstitialRequests(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdPositionKey serverKey, AdParams adParam, String admobPublishId) {
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(requestList, "requestList");
        ParamChecks.checkNotNullParameter(serverOrder, "serverOrder");
        ParamChecks.checkNotNullParameter(serverKey, "serverKey");
        ParamChecks.checkNotNullParameter(adParam, "adParam");
        ParamChecks.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.parseOrder(context, requestList, serverOrder, adParam, admobPublishId, serverKey);
    }

    public static final void addNativeRequests(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, String admobPublishId) {
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(requestList, "requestList");
        ParamChecks.checkNotNullParameter(serverOrder, "serverOrder");
        ParamChecks.checkNotNullParameter(adParam, "adParam");
        ParamChecks.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.parseOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    public static final void addOpenRequests(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, String admobPublishId) {
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(requestList, "requestList");
        ParamChecks.checkNotNullParameter(serverOrder, "serverOrder");
        ParamChecks.checkNotNullParameter(adParam, "adParam");
        ParamChecks.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.parseOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    private AdRequestQueue() {
    }

    // An order entry belongs to this app if it contains the publisher id without its "pub" prefix.
    private final boolean matchesPublisher(String admobPublishId, String order) {
        return StringUtils.contains(order, StringUtils.replace(admobPublishId, "pub", "", false, 4, null), false, 2, null);
    }
}
