package theme;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.seltavio.periodtracker.R;

import app.core.PeriodPrefs;

/**
 * The app's palette: the green theme colour for accents, themed texts, tints and bars, a light
 * tint of it behind tips, and the status bar colour kept in PeriodPrefs (set by ColorActivity).
 */
public class ThemeColors {

    private static final int TIP_BACKGROUND = 0xFFE0F2F1;

    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.theme_color_npc_green);
    }

    public static int getAccentColor(Context context) {
        return getThemeColor(context);
    }

    public static int getColor(Context context) {
        return getThemeColor(context);
    }

    public static int getTextColor(Context context) {
        return getThemeColor(context);
    }

    public static int getTipColor(Context context) {
        return getThemeColor(context);
    }

    public static ColorStateList getTintList(Context context) {
        return toTintList(getThemeColor(context));
    }

    public static ColorStateList getAccentTintList(Context context) {
        return getTintList(context);
    }

    public static ColorStateList toTintList(int color) {
        return ColorStateList.valueOf(color);
    }

    public static int getStatusBarColor() {
        return PeriodPrefs.ovulationColor;
    }

    public static int getStatusBarColor(Context context) {
        return getStatusBarColor();
    }

    public static int getTipBackground() {
        return TIP_BACKGROUND;
    }

    public static int getAdBackground(Context context) {
        return TIP_BACKGROUND;
    }

    public static int getBackgroundRes() {
        return R.color.theme_color_npc_green;
    }

    public static int getButtonBackground() {
        return R.color.theme_color_npc_green;
    }

    public static int getButtonBackgroundRes() {
        return R.color.theme_color_npc_green;
    }

    public static int getTabBackground() {
        return R.color.theme_color_npc_green;
    }

    public static int getTitleBackground() {
        return R.color.theme_color_npc_green;
    }
}
