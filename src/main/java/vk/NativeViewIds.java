package vk;

import com.seltavio.periodtracker.R;

/**
 * View ids the native banner adapter looks up in its ad layout and root layout.
 */
public final class NativeViewIds {
    public static final int titleId = R.id.cn_title;
    public static final int descriptionId = R.id.cn_description;
    public static final int ctaButtonId = R.id.cn_cta_button;
    public static final int iconId = R.id.cn_image;
    public static final int infoLayoutId = R.id.cn_icon_layout;
    public static final int containerId = R.id.cn_root_layout;
}
