package ads.admob;

import com.seltavio.periodtracker.R;

/**
 * Default layouts of the AdMob native adapters. The banner layout holds the headline, body,
 * call-to-action and icon views, the root layout the container it is added to, and the card
 * layout also the cover image and media container.
 */
public final class AdLayouts {
    public static final int bannerAdLayout = R.layout.ad_view_compact;
    public static final int bannerRootLayout = R.layout.ad_layout_root_global;
    public static final int cardAdLayout = R.layout.ad_view;
}
