package ads.admob;

import com.seltavio.periodtracker.R;

/**
 * View ids the AdMob native adapters look up in their ad layouts.
 */
public final class BackupFileUtil {
    public static final int adTitle = R.id.headline;
    public static final int adDescription = R.id.body;
    public static final int adAction = R.id.cta;
    public static final int adIcon = R.id.icon;
    public static final int adCoverImage = R.id.image;
    public static final int adCoverMedia = R.id.media;
    public static final int adRootLayout = R.id.cn_root_layout;
}
