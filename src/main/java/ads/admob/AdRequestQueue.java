/*
 * Turns a JSON array of order tokens into ad-unit requests appended to a caller's list. The four
 * public entry points check their arguments and delegate to one shared parser on the singleton
 * INSTANCE. They differ only in whether an AdPositionKey is forwarded, and only interstitial
 * entries use it. For each token the parser keeps it only if it carries the publisher id, then
 * picks the ad-unit class and AdRequests adder from the token's prefix. Tokens with an admob-
 * prefix pass the remaining text directly as the unit id, while am1- tokens pass it through
 * UrlResolver.resolve first.
 */
package ads.admob;

import android.content.Context;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import order.UrlResolver;
import org.json.JSONArray;
import org.json.JSONException;
import params.AdParams;
import model.AdRequest;
import adunits.AdPositionKey;
import units.BannerAdUnit;
import units.BannerViewAdUnit;
import units.InterstitialAdUnit;
import units.OpenAdUnit;
import units.VideoAdUnit;

public final class AdRequestQueue {
    public static final AdRequestQueue INSTANCE = new AdRequestQueue();

    /**
     * serverKey may be null. If serverOrder is not a JSON array, the constructor throws and
     * nothing is added. An error while reading an element ends the loop but keeps the requests
     * already appended.
     */
    private final void parseOrder(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, String admobPublishId, AdPositionKey serverKey) {
        try {
            JSONArray orders = new JSONArray(serverOrder);
            int length = orders.length();
            for (int i = 0; i < length; i++) {
                String order = orders.getString(i);
                Intrinsics.checkNotNullExpressionValue(order, "order");
                // Tokens for another publisher, and tokens that match none of the prefixes below,
                // are skipped silently.
                if (matchesPublisher(admobPublishId, order)) {
                    // The prefixes differ before their final '-' (for example "admob-n-" and
                    // "admob-nb-"), so branch order does not change which one matches. replace
                    // removes every occurrence of the prefix text, so "admob-b-X" gives the unit
                    // id "X".
                    if (StringsKt.startsWith(order, "admob-n-", false)) {
                        // Native and native-banner tokens both build a BannerAdUnit; only the b
                        // prefix builds a BannerViewAdUnit.
                        AdRequests.addNative(requestList, new BannerAdUnit(context, StringsKt.replace(order, "admob-n-", "", false)), order, adParam);
                    } else if (StringsKt.startsWith(order, "admob-nb-", false)) {
                        AdRequests.addNativeBanner(requestList, new BannerAdUnit(context, StringsKt.replace(order, "admob-nb-", "", false)), order, adParam);
                    } else if (StringsKt.startsWith(order, "admob-b-", false)) {
                        AdRequests.addBanner(requestList, new BannerViewAdUnit(context, StringsKt.replace(order, "admob-b-", "", false)), order, adParam);
                    } else if (StringsKt.startsWith(order, "admob-i-", false)) {
                        // Interstitial is the only kind that receives serverKey, which is null
                        // unless the caller came through addInterstitialRequests.
                        AdRequests.addInterstitial(requestList, new InterstitialAdUnit(context, StringsKt.replace(order, "admob-i-", "", false)), order, serverKey, adParam);
                    } else if (StringsKt.startsWith(order, "admob-v-", false)) {
                        AdRequests.addVideo(requestList, new VideoAdUnit(context, StringsKt.replace(order, "admob-v-", "", false)), order, adParam);
                    } else if (StringsKt.startsWith(order, "admob-o-", false)) {
                        AdRequests.addOpen(requestList, new OpenAdUnit(context, StringsKt.replace(order, "admob-o-", "", false)), order, adParam);
                    } else if (StringsKt.startsWith(order, "am1-n-", false)) {
                        AdRequests.addNative(requestList, new BannerAdUnit(context, UrlResolver.resolve(StringsKt.replace(order, "am1-n-", "", false))), order, adParam);
                    } else if (StringsKt.startsWith(order, "am1-nb-", false)) {
                        AdRequests.addNativeBanner(requestList, new BannerAdUnit(context, UrlResolver.resolve(StringsKt.replace(order, "am1-nb-", "", false))), order, adParam);
                    } else if (StringsKt.startsWith(order, "am1-b-", false)) {
                        AdRequests.addBanner(requestList, new BannerViewAdUnit(context, UrlResolver.resolve(StringsKt.replace(order, "am1-b-", "", false))), order, adParam);
                    } else if (StringsKt.startsWith(order, "am1-i-", false)) {
                        AdRequests.addInterstitial(requestList, new InterstitialAdUnit(context, UrlResolver.resolve(StringsKt.replace(order, "am1-i-", "", false))), order, serverKey, adParam);
                    } else if (StringsKt.startsWith(order, "am1-v-", false)) {
                        AdRequests.addVideo(requestList, new VideoAdUnit(context, UrlResolver.resolve(StringsKt.replace(order, "am1-v-", "", false))), order, adParam);
                    } else if (StringsKt.startsWith(order, "am1-o-", false)) {
                        AdRequests.addOpen(requestList, new OpenAdUnit(context, UrlResolver.resolve(StringsKt.replace(order, "am1-o-", "", false))), order, adParam);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are printed and swallowed, so the caller gets no signal beyond a
            // possibly shorter requestList.
            e.printStackTrace();
        }
    }

    /**
     * Every recognised prefix in serverOrder is added, not only banners. This method has the same
     * effect as addNativeRequests and addOpenRequests.
     */
    public static final void addBannerRequests(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, String admobPublishId) {
        // Null arguments are rejected here, so parseOrder never sees them.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.parseOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    /**
     * This is the only entry point that forwards serverKey, which interstitial tokens attach to
     * their requests.
     */
    public static final void addInterstitialRequests(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdPositionKey serverKey, AdParams adParam, String admobPublishId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(serverKey, "serverKey");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.parseOrder(context, requestList, serverOrder, adParam, admobPublishId, serverKey);
    }

    /**
     * Same effect as addBannerRequests: the token prefixes decide which kinds are added.
     */
    public static final void addNativeRequests(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, String admobPublishId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.parseOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    /**
     * Open units come only from admob-o- or am1-o- tokens, though every other recognised prefix is
     * added too.
     */
    public static final void addOpenRequests(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParams adParam, String admobPublishId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.parseOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    private AdRequestQueue() {
    }

    // An order entry belongs to this app if it contains the publisher id without its "pub" prefix.
    private final boolean matchesPublisher(String admobPublishId, String order) {
        // The match is case-sensitive and strips every "pub" from the id. For an id "pub-42" the
        // needle is "-42", so "admob-b-x-42/7" matches and "admob-b-x-43/7" does not.
        return StringsKt.contains(order, StringsKt.replace(admobPublishId, "pub", "", false), false);
    }
}
