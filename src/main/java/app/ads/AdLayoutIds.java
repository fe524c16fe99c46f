package app.ads;

import com.seltavio.periodtracker.R;

/**
 * Layout resource ids for the ad views, exposed as constants.
 */
public final class AdLayoutIds {
    public static final int adViewLayout = R.layout.ad_view;
    public static final int adViewAltLayout = R.layout.ad_view_alt;
    public static final int adViewCompactLayout = R.layout.ad_view_compact;
}
