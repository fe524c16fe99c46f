/*
 * Loads one native ad through the com.my.target NativeAd class and gives the caller a banner view
 * with title, description, call-to-action and icon. load checks its inputs, reads optional layout
 * ids and the AdChoices placement from the request extras, creates the NativeAd for the numeric
 * slot id, attaches a listener and starts loading. When the SDK calls onLoad, buildAdView fills
 * the ad layout from the banner, nests it in the root layout and passes it to the listener. The
 * nativeAd field is shared by load, buildAdView and destroy; once destroy clears it, buildAdView
 * returns null.
 */
package vk;

import com.seltavio.periodtracker.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.IconAdView;

import java.util.ArrayList;
import java.util.List;

import model.AdConfig;
import model.AdError;
import model.AdInfo;
import model.AdRequest;
import logging.AdLogger;
import mediation.AdListener;
import mediation.MediationAdapter;
import util.AdFilter;

public class VkNativeBannerAdapter extends MediationAdapter {


    /**
     * Set by load and cleared by destroy; null means there is no ad to build a view from.
     */
    NativeAd nativeAd;
    AdConfig adConfig;
    String slotId;

    /**
     * These three values are only replaced when the request has extras. A later load whose config
     * has no extras therefore keeps the values from the previous load.
     */
    int adChoicesPosition = 0;
    int layoutId = R.layout.cn_native_banner_ad_layout;
    int rootLayoutId = R.layout.cn_native_banner_root_layout;


    /**
     * Synchronized with buildAdView, so the field cannot be cleared while a view is being built.
     * Removing the listener stops later SDK callbacks from reaching the caller.
     */
    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                nativeAd.setListener(null);
                nativeAd = null;
            }
        } catch (Throwable throwable) {
            AdLogger.getInstance().logError(activity, throwable);
        }
    }

    @Override
    public void load(final Activity activity, final AdRequest adRequest, final AdListener.AdLoadListener listener) {

        // Despite its name, this is the activity itself. Here it is used only for logging and
        // registry setup; the SDK gets the real application context below.
        final Context applicationContext = activity;
        AdLogger.getInstance().log(applicationContext, "VKNativeBanner:load");
        // With no listener there is nowhere to report, so the method throws; any other missing
        // input is reported through onAdFailedToLoad before returning.
        if (activity == null || adRequest == null || adRequest.getConfig() == null
                || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("VKNativeBanner:Please check MediationListener is right.");
            } else {
                listener.onAdFailedToLoad(activity, new AdError("VKNativeBanner:Please check params is right."));
            }
            return;
        }

        AdapterRegistry.initialize(applicationContext);
        try {
            adConfig = adRequest.getConfig();

            if (adConfig.getExtras() != null) {
                layoutId = adConfig.getExtras().getInt("layout_id", R.layout.cn_native_banner_ad_layout);
                adChoicesPosition = adConfig.getExtras().getInt("ad_choices_position", 0);
                rootLayoutId = adConfig.getExtras().getInt("root_layout_id", R.layout.cn_native_banner_root_layout);
            }
            slotId = adConfig.getId();
            // A non-numeric slot id makes parseInt throw; the catch below turns that into a load
            // failure.
            nativeAd = new NativeAd(Integer.parseInt(adConfig.getId()), activity.getApplicationContext());
            nativeAd.setCachePolicy(0);
            nativeAd.setAdChoicesPlacement(adChoicesPosition);
            nativeAd.setListener(new NativeAd.NativeAdListener() {


                @Override
                public void onLoad(final NativePromoBanner banner, final NativeAd ad) {
                    // A null view means the content filter blocked the ad or building the view
                    // threw.
                    View adLayout = buildAdView(activity);
                    if (listener != null) {
                        if (adLayout != null) {
                            listener.onAdLoaded(activity, adLayout, createAdInfo());
                            AdLogger.getInstance().log(activity, "VKNativeBanner:onLoad");
                        } else {
                            listener.onAdFailedToLoad(activity, new AdError("VKNativeBanner:getAdView failed"));
                        }
                    }
                }

                @Override
                public void onShow(NativeAd ad) {
                    AdLogger.getInstance().log(activity, "VKNativeBanner:onShow");
                    if (listener != null) {
                        listener.onAdShown(activity);
                    }
                }

                @Override
                public void onClick(NativeAd ad) {
                    AdLogger.getInstance().log(activity, "VKNativeBanner:onClick");
                    if (listener != null) {
                        listener.onAdClicked(activity, createAdInfo());
                    }
                }

                @Override
                public void onNoAd(IAdLoadingError reason, NativeAd ad) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(activity, new AdError("VKNativeBanner:onNoAd errorCode:" + reason.getCode() + " " + reason.getMessage()));
                    }

                    AdLogger.getInstance().log(activity, "VKNativeBanner:onNoAd errorCode:" + reason.getCode() + " " + reason.getMessage());
                }

                @Override
                public void onVideoComplete(NativeAd ad) {
                    AdLogger.getInstance().log(activity, "VKNativeBanner:onVideoComplete");
                }

                @Override
                public void onVideoPause(NativeAd ad) {
                    AdLogger.getInstance().log(activity, "VKNativeBanner:onVideoPause");
                }

                @Override
                public void onVideoPlay(NativeAd ad) {
                    AdLogger.getInstance().log(activity, "VKNativeBanner:onVideoPlay");
                }
            });
            nativeAd.load();

        } catch (Throwable throwable) {
            // The listener is known to be non-null here because of the checks above.
            listener.onAdFailedToLoad(activity, new AdError("VKNativeBanner:load exception, please check log"));
            AdLogger.getInstance().logError(activity, throwable);
        }
    }

    @Override
    public String getName() {
        return "VKNativeBanner" + "@" + formatId(slotId);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }


    /**
     * Returns null if there is no ad, if AdFilter blocks the combined title and description text,
     * or if any step throws. Otherwise it returns the root layout that holds the filled ad layout.
     */
    private synchronized View buildAdView(Context applicationContext) {

        if (nativeAd == null) {
            return null;
        }

        View rootLayout = null;
        try {
            NativeBanner banner = nativeAd.getBanner();

            if (AdFilter.isBlocked(applicationContext, banner.getTitle() +banner.getDescription())) {
                return null;
            }

            View adLayout = LayoutInflater.from(applicationContext).inflate(layoutId, null);

            TextView title = (TextView) adLayout.findViewById(R.id.cn_title);
            TextView description = (TextView) adLayout.findViewById(R.id.cn_description);
            TextView ctaBtn = (Button) adLayout.findViewById(R.id.cn_cta_button);
            ImageView imageView = (ImageView) adLayout.findViewById(R.id.cn_image);
            // The large image is hidden, so this layout shows only text and the icon.
            imageView.setVisibility(View.GONE);

            LinearLayout iconLayout = adLayout.findViewById(R.id.cn_icon_layout);
            iconLayout.setVisibility(View.VISIBLE);

            title.setText(banner.getTitle());
            description.setText(banner.getDescription());
            ctaBtn.setText(banner.getCtaText());

            // The icon view is square, with its side length taken from the cn_native_icon_size
            // dimension.
            IconAdView iconView = NativeViewsFactory.getIconAdView(applicationContext);
            int iconViewWidth = applicationContext.getResources().getDimensionPixelSize(R.dimen.cn_native_icon_size);
            iconLayout.addView(iconView, new LinearLayout.LayoutParams(iconViewWidth, iconViewWidth));

            // Only these four views count as click targets for the SDK. The hidden image is not
            // one of them.
            final List<View> clickableViews = new ArrayList<>();
            clickableViews.add(title);
            clickableViews.add(description);
            clickableViews.add(ctaBtn);
            clickableViews.add(iconView);
            nativeAd.registerView(adLayout, clickableViews);

            // The ad layout is added to the cn_root_layout LinearLayout, and the outer inflated
            // view is what gets returned.
            rootLayout = LayoutInflater.from(applicationContext).inflate(rootLayoutId, null);
            LinearLayout root = (LinearLayout) rootLayout.findViewById(R.id.cn_root_layout);
            root.addView(adLayout);
        } catch (Throwable throwable) {
            AdLogger.getInstance().logError(applicationContext, throwable);
            return null;
        }

        return rootLayout;
    }

    /**
     * slotId is null until load has run, so calling this earlier reports no slot.
     */
    public AdInfo createAdInfo() {
        return new AdInfo("VK", "NB", slotId, null);
    }
}
