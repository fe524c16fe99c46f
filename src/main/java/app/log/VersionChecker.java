package app.log;

import android.content.Context;

import app.core.PeriodPrefs;
import app.crashreport.ErrorReporter;
import app.util.StringDecoder;

public class VersionChecker {
    public void checkVersion(Context ctx) {
        int oldVersion;
        try {
            String versions = PeriodPrefs.getDisplayName(ctx);
            if (versions.equals("")) {
                oldVersion = 34;
                PeriodPrefs.setLocale(ctx, oldVersion + "");
            } else {
                int currVersion = 34;
                int lastIndex = versions.indexOf(StringDecoder.decode("", ""));
                if (lastIndex == -1) {
                    oldVersion = Integer.valueOf(versions);
                    if (currVersion != oldVersion) {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""), versions, currVersion + "", null);
                        PeriodPrefs.setLocale(ctx, versions + StringDecoder.decode("", "") + currVersion);
                        ErrorReporter.getInstance().appendToLog(ctx, StringDecoder.decode("", "") + versions + StringDecoder.decode("", "") + currVersion);
                    }
                } else {
                    oldVersion = Integer.valueOf(versions.substring(lastIndex + 1));
                    if (currVersion != oldVersion) {
                        EventLogger.logEventWithPackage(ctx, StringDecoder.decode("", ""), oldVersion + "", currVersion + "", null);
                        PeriodPrefs.setLocale(ctx, oldVersion + StringDecoder.decode("", "") + currVersion);
                        ErrorReporter.getInstance().appendToLog(ctx, StringDecoder.decode("", "") + oldVersion + StringDecoder.decode("", "") + currVersion);
                    }
                }
            }

        } catch (Exception e) {
            EventLogger.logError(ctx, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();

        }
    }
}
