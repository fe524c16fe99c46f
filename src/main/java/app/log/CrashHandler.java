package app.log;

import android.content.Context;

import app.core.ConfigUtil;
import app.core.PeriodPrefs;
import app.crashreport.ErrorReporter;
import app.reminder.ReminderScheduler;
import app.util.StringDecoder;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;


    public CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        int attempts = PrefsHelper.getAttempts(context);
        if (attempts < 1000) {
            PrefsHelper.setAttempts(context, 1000);
        } else {
            PrefsHelper.setAttempts(context, attempts + 1);
        }
        EventLogger.logError(context, StringDecoder.decode("", ""), 0, ex, StringDecoder.decode("", "") + (attempts + 1));
        String report = ErrorReporter.getInstance().logException(context, ex, true);
        ErrorReporter.getInstance().uploadReport(context, report + StringDecoder.decode("", "") + (attempts + 1), false);
        StackTraceElement[] stackTraceElementList = ex.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElementList) {
            String stack = stackTraceElement.getClassName() + "";
            if (stack.contains(StringDecoder.decode("", "")) || stack.contains(StringDecoder.decode("", ""))) {
                ConfigUtil.setDatabaseState(context, -1);
                break;
            }

        }
        String message = ex.getMessage()+"";
        if(message.contains(StringDecoder.decode("", ""))){
            PeriodPrefs.setDataLoaded(context, true);
            ReminderScheduler.getInstance().cancelAll();
        }
        defaultHandler.uncaughtException(thread, ex);
    }
}
