package app.log;

import android.content.Context;
import android.util.Log;

import app.crashreport.CrashReporter;

// App-wide logging facade: events and details go to the system log, caught errors also to the crash reporter.
public class EventLogger {

    public static void logEventWithPackage(Context ctx, String page, String action, String label, String extra) {
        Log.i(page, action + " " + label + (extra == null ? "" : " " + extra));
    }

    public static void logEvent(Context ctx, String page, String action, String label, String extra) {
        logEventWithPackage(ctx, page, action, label, extra);
    }

    public static void sendEvent(Context ctx, String page, String action, String label, String extra) {
        logEventWithPackage(ctx, page, action, label, extra);
    }

    public static void logPageEvent(Context ctx, String page, String action, String label, String extra) {
        logEventWithPackage(ctx, page, action, label, extra);
    }

    public static void logEvent(Context ctx, String action, String label) {
        Log.i(action, label);
    }

    public static void logDetail(Context ctx, String tag, String key, String value) {
        Log.d(tag, key + " " + value);
    }

    public static void logMessage(Context ctx, String msg) {
        Log.i("EventLogger", msg);
    }

    public static void logError(Context ctx, String tag, int code, Throwable t, String detail) {
        Log.e(tag, code + " " + detail);
        CrashReporter.getInstance().reportException(ctx, t);
    }

    public static void logException(Context ctx, String tag, int code, Throwable t, String detail) {
        logError(ctx, tag, code, t, detail);
    }

    public static void sendException(Context ctx, String tag, int code, Throwable t, String detail) {
        logError(ctx, tag, code, t, detail);
    }

    public static void logEvent(Context ctx, String tag, int code, Throwable t, String detail) {
        logError(ctx, tag, code, t, detail);
    }
}
