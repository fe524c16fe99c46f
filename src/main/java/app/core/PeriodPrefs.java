package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.account.AccountStore;
import app.log.CacheStore;
import app.log.EventLogger;
import app.util.StringDecoder;

import java.util.ArrayList;
import java.util.Locale;

public class PeriodPrefs {
    public static ArrayList<PeriodCompat> periodList = new ArrayList<PeriodCompat>();
    public static DatabaseUtils periodStore = new DatabaseUtils();
    public static PillDataStore reminderStore = new PillDataStore();
    public static PeriodCalculator dateUtils = new PeriodCalculator();
    public static PeriodCalculator periodCalculator = dateUtils;
    public static PeriodCalculator DateUtil = dateUtils;
    public static PeriodCalculator dataHelper = dateUtils;
    public static DatabaseUtils databaseUtils = periodStore;
    public static DatabaseUtils database = periodStore;
    public static int periodColor = 0xffe76972;
    public static int ovulationColor = 0xffca4f5e;

    public static int getNotifyMode(Context ctx) {
        int raw = getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
        return (raw % 2 != 0) ? 3 : 0;
    }

    public static boolean isFirstRun(Context ctx) {
        int state = getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), -1);
        if (state == -1 && (hasOldPrefs(ctx) || hasLegacyKeys(ctx))) {
            setFirstRunState(ctx, 1);
            return true;
        }
        return state == 1;
    }

    public static int getLastPeriodId(Context ctx) {
        try {
            return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
        } catch (ClassCastException cce) {
            getDefaultPrefs(ctx).edit().remove(StringDecoder.decode("", "")).apply();
            cce.printStackTrace();
            return 0;
        }
    }

    public static synchronized ArrayList<PeriodCompat> getValidPeriods() {
        ArrayList<PeriodCompat> rtn = new ArrayList<PeriodCompat>();
        for (int i = 0; i < periodList.size() && !periodList.get(i).isEnded(); i++)
            rtn.add(periodList.get(i));
        return rtn;
    }

    public static boolean isLocaleGroupOne(Locale locale) {
        String lang = locale.getLanguage().toLowerCase();
        return lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
            || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""));
    }

    public static long getLastSyncTime(Context ctx) {
        try {
            return getDefaultPrefs(ctx).getLong(StringDecoder.decode("", ""), 0L);
        } catch (ClassCastException cce) {
            getDefaultPrefs(ctx).edit().remove(StringDecoder.decode("", "")).apply();
            cce.printStackTrace();
            return 0L;
        }
    }

    public static boolean isLocaleGroupTwo(Locale locale) {
        String lang = locale.getLanguage().toLowerCase();
        return lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""));
    }

    public static int getPeriodDuration(Context ctx) {
        int days = getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 3);
        if (days > 99) {
            setCycleLengthOffset(ctx, 4);
            return 3;
        }
        return days;
    }

    public static synchronized void loadPeriods(Context ctx) {
        if ((periodList == null || periodList.size() == 0) && getUserId(ctx) != -1) {
            periodList = periodStore.queryPeriods(ctx, StringDecoder.decode("", "") + getUserId(ctx), "", true);
            periodStore.fixPeriods(ctx, periodList);
        }
    }

    public static int getCountryCodeState(Context ctx) {
        if (TextUtils.isEmpty(AccountStore.getAccountId(ctx))) return 0;
        long lastBackup = getLastBackupTime(ctx);
        if (dateUtils.daysBetween(lastBackup, dateUtils.getTodayStart()) > 7) return 1;
        return -1;
    }

    public static boolean isLocaleGroupThree(Locale locale) {
        String lang = locale.getLanguage().toLowerCase();
        return lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""))
            || lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", ""));
    }

    public static boolean isVersionChanged(Context ctx) {
        try {
            int code = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            if (code != getPrefs(ctx).getInt(StringDecoder.decode("", ""), 0)) {
                setDataVersion(ctx, code);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAutoStart(Context ctx) {
        boolean rtn = true;
        try {
            int mode = getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
            if (mode == 2) rtn = false;
        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            getDefaultPrefs(ctx).edit().remove(StringDecoder.decode("", "")).apply();
        }
        return rtn;
    }

    public static int getLutealPhaseDays(Context ctx) {
        int days = getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 14);
        if (days > 99) {
            setCycleLength(ctx, 14);
            return 14;
        }
        return days;
    }

    public static void saveAccountId(Context ctx, String id) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), id).apply();
        CacheStore.getInstance().saveState(ctx, id);
    }

    public static int getCycleMode(Context ctx) {
        int rtn = getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), -1);
        if (rtn == 4) {
            getDefaultPrefs(ctx).edit().remove(StringDecoder.decode("", "")).apply();
            setLastCycleMode(ctx, 4);
        }
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 1);
    }

    public static float getScreenDensity(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    public static int getClampedDisplayMode(Context ctx) {
        int rtn = getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), -1);
        if (rtn == 4) {
            getDefaultPrefs(ctx).edit().remove(StringDecoder.decode("", "")).apply();
            setCalendarMode(ctx, 4);
        }
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 1);
    }

    public static SharedPreferences getPrefs(Context ctx) {
        try {
            return new TypedPrefs(ctx.getSharedPreferences(StringDecoder.decode("", ""), 0));
        } catch (NullPointerException npe) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 1, npe, "");
            npe.printStackTrace();
            return new TypedPrefs(ctx.getSharedPreferences(StringDecoder.decode("", ""), 0));
        }
    }

    public static SharedPreferences getDefaultPrefs(Context ctx) {
        try {
            return new TypedPrefs(ctx.getSharedPreferences(StringDecoder.decode("", ""), 0));
        } catch (NullPointerException npe) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 0, npe, "");
            npe.printStackTrace();
            return new TypedPrefs(ctx.getSharedPreferences(StringDecoder.decode("", ""), 0));
        }
    }

    public static int getMinimumValue(Context ctx) { return 1; }

    public static boolean isAlarmEnabled(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setAlarmEnabled(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setOvulationAlert(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static int getBaseValue() { return 1; }

    public static boolean isReminderEnabled(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setReminderHour(Context ctx, int hour) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), hour).apply();
    }

    public static void setShowNotes(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static int getDefaultStep(Context ctx) { return 1; }

    public static boolean isPeriodReminder(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setReminderMinute(Context ctx, int min) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), min).apply();
    }

    public static void setShowSymptoms(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static int getDefaultLevel(Context ctx) { return 1; }

    public static boolean isPillReminder(Context ctx) {
        return getPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void clearPillCount(Context ctx, int id) {}

    public static void setPillReminder(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static boolean isNotifyAllowed(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setBirthYear(Context ctx, int year) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), year).apply();
    }

    public static void setWaterReminder(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    private static boolean hasOldPrefs(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static boolean isSoundOn(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setWeight(Context ctx, int weight) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), weight).apply();
    }

    public static void setChartVisible(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    private static boolean hasLegacyKeys(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static boolean isVibrateOn(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setGoalValue(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static void setDarkMode(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static boolean isSoundOnAlt(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setFirstRunState(Context ctx, int state) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), state).apply();
    }

    public static void setUserName(Context ctx, String name) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), name).apply();
    }

    public static int getCycleCount(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static boolean isBackupEnabled(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setCycleCount(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static void setAutoBackup(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static int getMaxCycleCount(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static boolean isPinEnabled(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setMaxCycleCount(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static void setLanguageCode(Context ctx, String code) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), code).apply();
    }

    public static int getMinCycleCount(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static boolean isPasswordSet(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setMinCycleCount(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static void setEmail(Context ctx, String email) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), email).apply();
    }

    public static int getStartOffset(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static String getUserNameValue(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setStartOffset(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static void setToken(Context ctx, String token) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), token).apply();
    }

    public static boolean isRemindNextDay(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    // A purchase check: the hidden key is shared by every flag, so the purchase service answers it.
    public static boolean isPremiumUser(Context ctx) {
        return account.EventTracker.getInstance().isPaid(ctx);
    }

    public static void setRemindNextDayFlag(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setNickname(Context ctx, String nick) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), nick).apply();
    }

    public static boolean isSynced(Context ctx) {
        return getPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static String getCountryCode(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void setSynced(Context ctx, boolean val) {
        getPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setAvatarUrl(Context ctx, String url) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), url).apply();
    }

    public static int getLastPeriodIdValue(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), -1);
    }

    public static String getDeviceId(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setDataLoaded(Context ctx, boolean val) {
        getPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setSelectedDay(Context ctx, int day) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), day).apply();
    }

    public static long getLastBackupTime(Context ctx) {
        return getDefaultPrefs(ctx).getLong(StringDecoder.decode("", ""), -1);
    }

    public static String getFirebaseToken(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setLastPeriodId(Context ctx, int id) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), id).apply();
    }

    public static void setBodyTemperatureOffset(Context ctx, float val) {
        getDefaultPrefs(ctx).edit().putFloat(StringDecoder.decode("", ""), val).apply();
    }

    public static long getLastLoginTime(Context ctx) {
        return getPrefs(ctx).getLong(StringDecoder.decode("", ""), 0L);
    }

    public static String getSessionId(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setLastOpenTime(Context ctx) {
        getPrefs(ctx).edit().putLong(StringDecoder.decode("", ""), System.currentTimeMillis()).apply();
    }

    public static void setDisplayMode(Context ctx, int mode) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), mode).apply();
    }

    public static String getRegion(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void clearCache(Context ctx) {}

    public static void setStartDay(Context ctx, int day) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), day).apply();
    }

    public static float getBodyTemperature(Context ctx) {
        return getDefaultPrefs(ctx).getFloat(StringDecoder.decode("", ""), 0.0f);
    }

    public static void setTemperatureThreshold(Context ctx, float val) {
        getDefaultPrefs(ctx).edit().putFloat(StringDecoder.decode("", ""), val).apply();
    }

    public static void setTimeZoneOffset(Context ctx, int offset) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), offset).apply();
    }

    public static float getFeverThreshold(Context ctx) {
        return getDefaultPrefs(ctx).getFloat(StringDecoder.decode("", ""), 37.0f);
    }

    public static int getSelectedMonth(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static void setBaseTemperature(Context ctx, float val) {
        getDefaultPrefs(ctx).edit().putFloat(StringDecoder.decode("", ""), val).apply();
    }

    public static void setLocale(Context ctx, String locale) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), locale).apply();
    }

    public static float getTemperatureDelta(Context ctx) {
        return getDefaultPrefs(ctx).getFloat(StringDecoder.decode("", ""), 0.0f);
    }

    public static float getNormalTemperature(Context ctx) {
        return getDefaultPrefs(ctx).getFloat(StringDecoder.decode("", ""), 36.7f);
    }

    public static void setTemperatureDelta(Context ctx, float val) {
        getDefaultPrefs(ctx).edit().putFloat(StringDecoder.decode("", ""), val).apply();
    }

    public static void setCycleLengthCustom(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static long getLastPeriodStart(Context ctx) {
        return getPrefs(ctx).getLong(StringDecoder.decode("", ""), 0L);
    }

    public static int getUserId(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static void setLastPeriodStart(Context ctx, long start) {
        getPrefs(ctx).edit().putLong(StringDecoder.decode("", ""), start).apply();
    }

    public static int getRemindersSent(Context ctx) {
        return getPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static void clearReminders(Context ctx) {}

    public static long getNextPeriodStart(Context ctx) {
        return getPrefs(ctx).getLong(StringDecoder.decode("", ""), 0L);
    }

    public static int getAppVersion(Context ctx) {
        return getPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static void setLastCheckTime(Context ctx) {
        getPrefs(ctx).edit().putLong(StringDecoder.decode("", ""), System.currentTimeMillis()).apply();
    }

    public static long getPredictionDate(Context ctx) {
        return getPrefs(ctx).getLong(StringDecoder.decode("", ""), 0L);
    }

    public static String getDisplayName(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setLastBackupNow(Context ctx) {
        getPrefs(ctx).edit().putLong(StringDecoder.decode("", ""), System.currentTimeMillis()).apply();
    }

    public static long getOvulationDate(Context ctx) {
        return getPrefs(ctx).getLong(StringDecoder.decode("", ""), 0L);
    }

    public static int getCycleStartDay(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static void setLastReminderTime(Context ctx) {
        getPrefs(ctx).edit().putLong(StringDecoder.decode("", ""), System.currentTimeMillis()).apply();
    }

    public static String getNote(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static long getFertileStart(Context ctx) {
        return getPrefs(ctx).getLong(StringDecoder.decode("", ""), 0L);
    }

    public static boolean isRegistered(Context ctx) {
        return getPrefs(ctx).getBoolean(StringDecoder.decode("", ""), false);
    }

    public static void setDataVersion(Context ctx, int ver) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), ver).apply();
    }

    public static int getPeriodHistoryCount(Context ctx) {
        return getPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static void setCycleLengthOffset(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val - 1).apply();
    }

    public static String getUserNote(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static String getSeparator(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static boolean isSymptomsEnabled(Context ctx) {
        return getPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setSeparatorText(Context ctx, String txt) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), txt).apply();
    }

    public static int getCurrentStatus(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static boolean getPreviousNoteFlag(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), false);
    }

    public static void setFeedback(Context ctx, String feedback) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), feedback).apply();
    }

    public static int getOffsetValue(Context ctx, int def) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), def);
    }

    public static String getDefaultText(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void setShareText(Context ctx, String txt) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), txt).apply();
    }

    public static boolean isCalendarSyncOn(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static String getBackupPath(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setBackupPath(Context ctx, String path) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), path).apply();
    }

    public static int getCycleLengthMax(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), -1);
    }

    public static int getWeightLimit(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 65);
    }

    public static void setPeriodVisible(Context ctx, boolean val) {
        getPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setWeightLimit(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static boolean isAutoStartAlt(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static boolean isWidgetEnabled(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setAccessToken(Context ctx, String token) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), token).apply();
    }

    public static void setCycleLength(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static boolean isTrackingEnabled(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setNotifyId(Context ctx, int id) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), id).apply();
    }

    public static void setCountry(Context ctx, String country) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), country).apply();
    }

    public static String getCustomMessage(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setRemindDays(Context ctx, int days) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), days).apply();
    }

    public static String getLutealPhaseDaysValue(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setSortOrder(Context ctx, int order) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), order).apply();
    }

    public static void setDeviceName(Context ctx, String name) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), name).apply();
    }

    public static int getThreshold(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 9);
    }

    public static int getClampedRepeat(Context ctx) {
        int val = getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 1);
        return (val == 3 || val == 2) ? 1 : val;
    }

    public static void setRepeatCount(Context ctx, int val) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static void setTheme(Context ctx, int theme) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), theme).apply();
    }

    public static boolean isDebugModeFlag(Context ctx) {
        return getPrefs(ctx).getBoolean(StringDecoder.decode("", ""), false);
    }

    public static String getNoteText(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setStatusCode(Context ctx, int code) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), code).apply();
    }

    public static void setRegistrationId(Context ctx, String id) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), id).apply();
    }

    public static int getRevision(Context ctx) {
        return getPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static int getFontSize(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static void setPassword(Context ctx, String pwd) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), pwd).apply();
    }

    public static void setMode(Context ctx, int mode) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), mode).apply();
    }

    public static String getPhotoPath(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setPhotoPath(Context ctx, String path) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), path).apply();
    }

    public static void setLastCycleMode(Context ctx, int mode) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), mode).apply();
    }

    public static void setCalendarMode(Context ctx, int mode) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), mode).apply();
    }

    public static boolean isWifiOnly(Context ctx) {
        return getPrefs(ctx).getBoolean(StringDecoder.decode("", ""), false);
    }

    public static int getTimeout(Context ctx, int def) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), def);
    }

    public static void setLanguageIndex(Context ctx, int idx) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), idx).apply();
    }

    public static void setServerUrl(Context ctx, String url) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), url).apply();
    }

    public static boolean isDebugMode(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), false);
    }

    public static String getAppToken(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setDebugMode(Context ctx, boolean val) {
        getPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setHost(Context ctx, String host) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), host).apply();
    }

    public static String getSyncKey(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setRetryCount(Context ctx, int count) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), count).apply();
    }

    public static void setAutoSync(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static int getSortOrder(Context ctx) {
        return getDefaultPrefs(ctx).getInt(StringDecoder.decode("", ""), 0);
    }

    public static String getDeviceToken(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static void setNotificationEnabled(Context ctx, boolean val) {
        getPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setSecretKey(Context ctx, String key) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), key).apply();
    }

    public static boolean isPrivacyAccepted(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static String getAccountName(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void setLoggedIn(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setAvatar(Context ctx, String avatar) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), avatar).apply();
    }

    public static String getSavedState(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static String getLastMessage(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void setTitle(Context ctx, String title) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), title).apply();
    }

    public static void setPrivacyUrl(Context ctx, String url) {
        getDefaultPrefs(ctx).edit().putString(StringDecoder.decode("", ""), url).apply();
    }

    public static String getEncryptedCode(Context ctx) {
        return getDefaultPrefs(ctx).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void setLastVersion(Context ctx, int ver) {
        getDefaultPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), ver).apply();
    }

    public static void setPinEnabledFlag(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static String getDefaultNote(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public static boolean isAccountLinked(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setSyncUrl(Context ctx, String url) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), url).apply();
    }

    public static void setIgnoreCache(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static boolean isPremiumSubscribed(Context ctx) {
        return account.EventTracker.getInstance().isPaid(ctx);
    }

    public static void setReminderMessage(Context ctx, String msg) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), msg).apply();
    }

    public static void setFirstTime(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static int getDefaultScale(Context ctx) { return 1; }

    public static boolean isSmartReminder(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setSmartReminder(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static void setRemindEnabled(Context ctx, boolean val) {
        getDefaultPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static boolean isMigrationDone(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), false);
    }

    public static boolean isDataSynced(Context ctx) {
        return getDefaultPrefs(ctx).getBoolean(StringDecoder.decode("", ""), true);
    }

    public static void setPeriodLength(Context ctx, int val) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode("", ""), val).apply();
    }

    public static void setWidgetEnabled(Context ctx, boolean val) {
        getPrefs(ctx).edit().putBoolean(StringDecoder.decode("", ""), val).apply();
    }

    public static boolean isOvulationEnabled(Context ctx) {
        return periodList != null && periodList.size() > 0 && periodList.get(0).isPregnancy();
    }

    public static boolean isPregnancyMode(Context ctx) {
        return isOvulationEnabled(ctx);
    }

    public static void loadSettings(Context ctx) {
        loadPeriods(ctx);
    }

    public static int getUid(Context ctx) {
        return getUserId(ctx);
    }

    public static void setUid(Context ctx, int uid) {
        setDisplayMode(ctx, uid);
    }

    public static int getLanguage(Context ctx) {
        return getLastPeriodIdValue(ctx);
    }

    public static int getPeriodLength(Context ctx) {
        return getPeriodDuration(ctx);
    }

    public static int getCalendarViewMode(Context ctx) {
        return getClampedDisplayMode(ctx);
    }

    public static int getWeightUnit(Context ctx) {
        return getCycleStartDay(ctx);
    }

    public static int getTempUnit(Context ctx) {
        return getSelectedMonth(ctx);
    }

    public static int getTemperatureUnitIndex(Context ctx) {
        return getSelectedMonth(ctx);
    }

    public static float getBaseTemperature(Context ctx) {
        return getNormalTemperature(ctx);
    }

    public static boolean isIntercourseEnabled(Context ctx) {
        return isRemindNextDay(ctx);
    }

    public static boolean isNotificationShown(Context ctx) {
        return isCalendarSyncOn(ctx);
    }

    public static boolean isBannerShown(Context ctx) {
        return isDebugMode(ctx);
    }

    public static int getReminderFlags(Context ctx) {
        return getWeightLimit(ctx);
    }

    public static String getHiddenSymptoms(Context ctx) {
        return getLastMessage(ctx);
    }

    public static String getPreviousNote(Context ctx) {
        return getDefaultNote(ctx);
    }

    public static String getDefaultPath(Context ctx) {
        return getCustomMessage(ctx);
    }

    public static String getDeviceName(Context ctx) {
        return getDeviceId(ctx);
    }

    public static long getCutoffTime(Context ctx) {
        return getLastPeriodStart(ctx);
    }

    public static long getLastCheckTime(Context ctx) {
        return getLastSyncTime(ctx);
    }

    public static void recordLaunch(Context ctx) {
        setLastOpenTime(ctx);
    }

    public static long getNoteTitleTime(Context ctx) {
        return getLastLoginTime(ctx);
    }

    public static void updateNoteTitleTime(Context ctx) {
        setLastReminderTime(ctx);
    }

    public static int getLaunchCounter(Context ctx) {
        return getCycleCount(ctx);
    }

    public static void setLaunchCounter(Context ctx, int count) {
        setCycleCount(ctx, count);
    }

    public static int getBackupReminderCycle(Context ctx, int def) {
        return getOffsetValue(ctx, def);
    }

    public static void setBackupReminderCycle(Context ctx, int cycle) {
        setRemindDays(ctx, cycle);
    }

    public static void setPeriodHistoryCount(Context ctx, int count) {
        setNotifyId(ctx, count);
    }

    public static void setNeedSync(Context ctx, boolean val) {
        setSynced(ctx, val);
    }

    public static void setNeedRefresh(Context ctx, boolean val) {
        setDataLoaded(ctx, val);
    }

    public static void setGoogleAccount(Context ctx, String account) {
        AccountStore.setAccountName(ctx, account);
    }

    public static void setRemindEditPeriod(Context ctx, boolean val) {
        setPeriodVisible(ctx, val);
    }

    public static void setSavedCode(Context ctx, String code) {
        setPassword(ctx, code);
    }
}
