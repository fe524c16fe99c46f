package logging;

import android.content.Context;
import android.util.Log;

import app.crashreport.ErrorReporter;

// Debug log of the ad loaders: lines and errors go to the error reporter's log output.
public class AdLogger {

    private static final String TAG = "AdLogger";
    private static AdLogger instance;

    public static synchronized AdLogger getInstance() {
        if (instance == null) {
            instance = new AdLogger();
        }
        return instance;
    }

    public static AdLogger get() {
        return getInstance();
    }

    public void log(Context context, String msg) {
        ErrorReporter.getInstance().logError(TAG, msg);
    }

    public void info(Context context, String msg) {
        log(context, msg);
    }

    public void logError(Context context, Throwable t) {
        ErrorReporter.getInstance().logError(TAG, Log.getStackTraceString(t));
    }

    public void error(Context context, Throwable t) {
        logError(context, t);
    }

    public void logException(Context context, Throwable t) {
        logError(context, t);
    }
}
