package analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

import app.core.PeriodPrefs;
import app.log.EventLogger;

/**
 * The app's usage tracking: screens, settings and period edits are recorded as events in the
 * app's event log. It also answers the status questions the screens ask before showing ads.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    private void send(Context context, String action, String label) {
        EventLogger.logEventWithPackage(context, TAG, action, label, null);
    }

    public void track(Context context) {
        send(context, "track", "");
    }

    public void track(Context context, String label) {
        send(context, "track", label);
    }

    public void trackEvent(Context context, String label) {
        send(context, "event", label);
    }

    public void logEvent(Context context, String label) {
        send(context, "event", label);
    }

    public void log(Context context, String label) {
        send(context, "log", label);
    }

    public void trackError(Context context, String label) {
        send(context, "error", label);
    }

    public void trackLowMemory(Activity activity, String label) {
        send(activity, "lowMemory", label);
    }

    public void trackScreen(Activity activity, String screen) {
        send(activity, "screen", screen);
    }

    public void logScreen(Activity activity, String screen) {
        send(activity, "screen", screen);
    }

    public void trackPage(Activity activity, String page) {
        send(activity, "screen", page);
    }

    public void logSettings(Activity activity, String settings) {
        send(activity, "settings", settings);
    }

    public void startSession(Activity activity) {
        send(activity, "session", "");
    }

    public void onNewDay(Context context) {
        send(context, "newDay", "");
    }

    public void trackTakenPill(Activity activity) {
        send(activity, "pillTaken", "");
    }

    public void onPeriodAdded(Activity activity, long start, long end) {
        send(activity, "periodAdded", start + "," + end);
    }

    public void logPeriod(Activity activity, long start, int length) {
        send(activity, "periodAdded", start + "," + length);
    }

    public void onPeriodDeleted(Activity activity, long start) {
        send(activity, "periodDeleted", "" + start);
    }

    public void logPeriodDeleted(Context context, long start) {
        send(context, "periodDeleted", "" + start);
    }

    public void onPeriodShifted(Activity activity, long oldStart, long oldEnd, long newStart, long newEnd) {
        send(activity, "periodShifted", oldStart + "," + oldEnd + "," + newStart + "," + newEnd);
    }

    public void trackPeriodShift(Context context, long oldStart, long oldEnd, long newStart, long newEnd) {
        send(context, "periodShifted", oldStart + "," + oldEnd + "," + newStart + "," + newEnd);
    }

    public void onPeriodReplaced(Activity activity, long oldStart, long oldEnd, long newStart, long newEnd) {
        send(activity, "periodEdited", oldStart + "," + oldEnd + "," + newStart + "," + newEnd);
    }

    public void logPeriodEdited(Context context, long oldStart, long oldEnd, long newStart, long newEnd) {
        send(context, "periodEdited", oldStart + "," + oldEnd + "," + newStart + "," + newEnd);
    }

    public void trackPeriod(Activity activity, int cycleLength, boolean custom, boolean firstRun, int mode) {
        send(activity, "cycleLength", cycleLength + "," + custom + "," + firstRun + "," + mode);
    }

    public void logPeriodLength(Activity activity, int length, boolean custom, int mode) {
        send(activity, "periodLength", length + "," + custom + "," + mode);
    }

    public void trackOvulationSetting(Activity activity, int days, boolean custom, int mode) {
        send(activity, "ovulation", days + "," + custom + "," + mode);
    }

    public void logLongPeriodWarning(Activity activity, String event) {
        send(activity, "longPeriodWarning", event);
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public boolean isFirstLaunch(Activity activity) {
        return PeriodPrefs.isFirstRun(activity);
    }

    public boolean isSubscribed(Activity activity) {
        return PeriodPrefs.isPremiumSubscribed(activity);
    }

    /**
     * No trial is offered, so no user is in one.
     */
    public boolean isTrial(Activity activity) {
        return false;
    }
}
