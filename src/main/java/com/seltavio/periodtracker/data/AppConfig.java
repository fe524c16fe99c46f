package com.seltavio.periodtracker.data;

import android.content.Context;

import java.util.Locale;

import app.core.PeriodPrefs;

/**
 * PeriodPrefs under the name the older screens use, with the few settings and date helpers they
 * call by other names.
 */
public class AppConfig extends PeriodPrefs {

    public static boolean isTipLanguage(Locale locale) {
        return isLocaleGroupTwo(locale);
    }

    // seen-once flags of the help lists, each under its own key so that no other setting is touched
    public static int getHelpListState(Context context) {
        return getPrefs(context).getInt("help_list_state", 0);
    }

    public static void setHelpListState(Context context, int state) {
        getPrefs(context).edit().putInt("help_list_state", state).apply();
    }

    public static int getVideoHelpFlag(Context context) {
        return getPrefs(context).getInt("video_help_flag", 0);
    }

    public static void setVideoHelpFlag(Context context, int flag) {
        getPrefs(context).edit().putInt("video_help_flag", flag).apply();
    }

    /**
     * The date helpers of PeriodPrefs.dateUtils as static calls.
     */
    public static class PermissionChecker {

        public static long today() {
            return dateUtils.getTodayStart();
        }

        public static long addDays(long date, int days) {
            return dateUtils.addDays(date, days);
        }

        public static int daysBetween(long start, long end) {
            return dateUtils.daysBetween(start, end);
        }

        public static String formatDate(Context context, long date, Locale locale) {
            return dateUtils.formatDateByPattern(context, date, locale);
        }
    }
}
