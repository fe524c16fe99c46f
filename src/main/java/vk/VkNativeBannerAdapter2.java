/*
 * Loads a VK native banner and assembles its view from app layouts for the mediation layer. load
 * reads optional layout and AdChoices settings from the request extras, then creates and starts a
 * NativeBannerAd for the numeric slot id. When the SDK reports a load, buildAdView inflates the ad
 * layout, fills in the banner's texts and an SDK icon view, registers the clickable parts and
 * wraps the result in a root layout. The built view goes to the listener's onLoad, any failure to
 * build becomes onError, and click, show and no-fill events are forwarded too.
 */
package vk;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.nativeads.NativeBannerAd;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.IconAdView;

import java.util.ArrayList;

import model.AdConfig;
import model.AdError;
import model.AdInfo;
import model.AdRequest;
import mediation.AdListener;
import mediation.MediationAdapter;
import util.AdFilter;
import logging.AdLogger;

public class VkNativeBannerAdapter2 extends MediationAdapter {
    String slotId;
    NativeBannerAd nativeBannerAd;
    AdConfig adConfig;
    /**
     * These three fields are replaced only when a request carries extras, so a request without
     * extras keeps the values from an earlier one.
     */
    int adChoicesPosition = 0;
    int layoutId = NativeLayoutIds.defaultLayoutId;
    int rootLayoutId = NativeLayoutIds.defaultRootLayoutId;

    /**
     * Returns null when no ad is held, when the ad text is blocked by AdFilter, or when any step
     * throws; the caller treats null as a failed load.
     */
    private synchronized View buildAdView(Context context) {
        if (nativeBannerAd == null)
            return null;

        View rootView = null;
        try {

            NativeBanner nativeBanner = nativeBannerAd.getBanner();
            // Title and description are joined with no separator for the filter, so "Foo" and
            // "Bar" are checked as "FooBar".
            String title = nativeBanner.getTitle() + nativeBanner.getDescription();

            if(AdFilter.isBlocked(context,title)){
                return null;
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the layout;
            View adView = inflater.inflate(layoutId, null);

            // Add the title, body and call-to-action to the layout.
            TextView title_text = adView.findViewById(NativeViewIds.titleId);
            TextView desc_text = adView.findViewById(NativeViewIds.descriptionId);
            Button cta_button = adView.findViewById(NativeViewIds.ctaButtonId);
            ImageView iconContainer = adView.findViewById(NativeViewIds.iconId);
            // The layout's own icon slot is hidden. The SDK icon view is added to the info layout
            // below instead, which is why that layout is forced visible.
            iconContainer.setVisibility(View.GONE);
            LinearLayout iconContainerParent = adView.findViewById(NativeViewIds.infoLayoutId);
            iconContainerParent.setVisibility(View.VISIBLE);

            title_text.setText(nativeBanner.getTitle());
            desc_text.setText(nativeBanner.getDescription());
            cta_button.setText(nativeBanner.getCtaText());

            IconAdView iconImageView = NativeViewsFactory.getIconAdView(context);
            // The icon is square, with the same pixel size used for both width and height.
            int iconSizePx = context.getResources().getDimensionPixelSize(NativeBannerDimens.iconSizePx) ;

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(iconSizePx, iconSizePx);
            iconContainerParent.addView(iconImageView, params);

            // Register the view used for each individual asset.
            ArrayList<View> clickableViewList = new ArrayList<>();
            // Only these four views are passed to registerView as the clickable list.
            clickableViewList.add(title_text);
            clickableViewList.add(desc_text);
            clickableViewList.add(cta_button);
            clickableViewList.add(iconImageView);

            // Registration happens on the inner ad view before it is wrapped, so the root layout
            // is not part of the registered view.
            nativeBannerAd.registerView(adView, clickableViewList);

            LayoutInflater inflaterRoot = LayoutInflater.from(context);

            rootView = inflaterRoot.inflate(rootLayoutId, null);

            // The ad view is placed into the root's container view, and the listener receives the
            // root.
            LinearLayout contentView = rootView.findViewById(NativeViewIds.containerId);
            contentView.addView(adView);
        } catch (Throwable tr) {
            AdLogger.getInstance().error(context, tr);
            return null;
        }
        return rootView;
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeBannerAd != null) {
                // Only the listener is cleared and the reference dropped; after this, buildAdView
                // returns null.
                nativeBannerAd.setListener(null);
                nativeBannerAd = null;
            }
        } catch (Throwable tr) {
            AdLogger.getInstance().error(activity, tr);
        }
    }

    @Override
    public void load(final Activity activity, AdRequest adRequest, final AdListener.AdLoadListener listener) {
        AdLogger.getInstance().info(activity, "VKNativeBanner:load");
        // Uses the same validation as the other adapters: with a listener the error goes to
        // onError, and without one an IllegalArgumentException is thrown.
        if (activity == null ||
                adRequest == null || adRequest.getAdConfig() == null
                || listener == null) {

            if (listener != null) {
                listener.onError(activity, new AdError("VKNativeBanner:Please check params is right."));
                return;
            } else {
                throw new IllegalArgumentException("VKNativeBanner:Please check MediationListener is right.");
            }
        }
        AdapterRegistry.initialize(activity);
        try {
            adConfig = adRequest.getAdConfig();

            if (adConfig.getExtras() != null){
                // Missing keys keep the defaults: layout_id and root_layout_id fall back to
                // NativeLayoutIds, and ad_choices_position falls back to 0.
                layoutId = adConfig.getExtras().getInt("layout_id", NativeLayoutIds.defaultLayoutId);
                adChoicesPosition = adConfig.getExtras().getInt("ad_choices_position", 0);
                rootLayoutId = adConfig.getExtras().getInt("root_layout_id", NativeLayoutIds.defaultRootLayoutId);
            }

            slotId = adConfig.getSlotId();
            // parseInt throws for a non-numeric slot id, and the catch below turns that into
            // onError.
            nativeBannerAd = new NativeBannerAd(Integer.parseInt(adConfig.getSlotId()),
                    activity.getApplicationContext());

            // Cache policy
            nativeBannerAd.setCachePolicy(1);
            // AdChoices icon placement
            nativeBannerAd.setAdChoicesPlacement(adChoicesPosition);

            nativeBannerAd.setListener(new NativeBannerAd.NativeBannerAdListener() {
                @Override
                public void onLoad(NativeBanner ad, NativeBannerAd nativeAd) {
                    // The view is built from the stored nativeBannerAd rather than the callback
                    // arguments, with the activity as the inflation context.
                    View adView = buildAdView(activity);

                    if (listener != null) {
                        // A null view, from filtering or a build error, is reported through
                        // onError, so the caller never gets a null ad view.
                        if (adView != null) {
                            listener.onLoad(activity, adView, getAdInfo());
                            AdLogger.getInstance().info(activity, "VKNativeBanner:onLoad");
                        } else
                            listener.onError(activity, new AdError("VKNativeBanner:getAdView failed"));
                    }
                }

                @Override
                public void onNoAd(IAdLoadingError reason, NativeBannerAd nativeAd) {
                    if (listener != null) {
                        listener.onError(activity, new AdError("VKNativeBanner:onNoAd errorCode:" + reason.getCode()+" "+reason.getMessage()));
                    }
                    AdLogger.getInstance().info(activity, "VKNativeBanner:onNoAd errorCode:" + reason.getCode()+" "+reason.getMessage());
                }

                @Override
                public void onClick(NativeBannerAd nativeAd) {
                    AdLogger.getInstance().info(activity, "VKNativeBanner:onClick");
                    if (listener != null) {
                        listener.onClick(activity,getAdInfo());
                    }
                }

                @Override
                public void onShow(NativeBannerAd nativeAd) {
                    AdLogger.getInstance().info(activity, "VKNativeBanner:onShow");
                    if (listener != null) {
                        listener.onShow(activity);
                    }
                }
            });
            nativeBannerAd.load();

        } catch (Throwable tr) {
            // listener is non-null here, since the null case threw during validation.
            listener.onError(activity, new AdError("VKNativeBanner:load exception, please check log"));
            AdLogger.getInstance().error(activity, tr);
        }
    }
    @Override
    public String getName() {
        return "VKNativeBanner@" + formatSlotId(slotId);
    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Describes this ad as network "VK", type "NB", with the slot id of the last load.
     */
    public AdInfo getAdInfo() {
        return new AdInfo("VK", "NB", slotId, null);
    }
}
