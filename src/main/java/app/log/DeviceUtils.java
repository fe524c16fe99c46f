package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.ads.AdUtils;
import app.core.PeriodPrefs;
import app.reminder.PeriodSummary;
import app.reminder.ReminderAlarms;
import app.crashreport.ErrorReporter;
import app.state.AppState;
import app.util.StringDecoder;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.R;

import java.io.File;
import java.util.List;

public class DeviceUtils {
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        boolean isInstalled = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName,
                    PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
        } catch (Error e) {
        }

        if (packageInfo == null) {
            isInstalled = false;
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + packageName);
        } else {
            isInstalled = true;
        }
        return isInstalled;
    }

    public static boolean isOnExternalStorage(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return (applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    public static String getHomePackageName(Context ctx) {
        try {
            String packageName = "";
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.addCategory(StringDecoder.decode("", ""));
            ResolveInfo resolveInfo = ctx.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            packageName = resolveInfo.activityInfo.packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isCompanionInstalled(Context ctx) {
        boolean hasCompanion = isPackageInstalled(ctx, StringDecoder.decode("", ""));
        return hasCompanion;
    }

    /** Whether a mail app is installed, so that a mail can be handed to it directly. */
    public static boolean hasGmailApp(Context ctx) {
        return canResolveIntent(ctx, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
    }

    public static boolean canResolveIntent(Context ctx, Intent intent) {
        List<ResolveInfo> activities = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && activities.size() > 0;
    }

    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        return canResolveIntent(ctx, intent);
    }

    /** Names the vendor by the package of its home screen app; "" when that can't be read. */
    public static String getDeviceName(Context ctx) {
        return getHomePackageName(ctx);
    }

    public static void resetAppData(Activity activity) {
        PeriodPrefs.periodStore.clearRecords(activity);
        PeriodPrefs.periodStore.clearSettings(activity);

        CacheStore.getInstance().deleteFile(new File(CacheStore.getInstance().getBackupDirPath(activity)));
        CacheStore.getInstance().deleteFile(new File(CacheStore.getInstance().getCacheDirPath(activity)));
        CacheStore.getInstance().deleteFile(new File(CacheStore.getInstance().getLogDirPath(activity)));
        SharedPreferences defaultPrefs = PeriodPrefs.getDefaultPrefs(activity);
        defaultPrefs.edit().clear().apply();
        SharedPreferences prefs = PeriodPrefs.getPrefs(activity);
        prefs.edit().clear().apply();
        SharedPreferences shareAdPrefs = AdUtils.getPrefs(activity);
        shareAdPrefs.edit().clear().apply();
        PeriodPrefs.periodList = null;
        AppState.reset();
        AppState.getInstance().loaded = true;
        PeriodPrefs.loadPeriods(activity);

        PeriodSummary.getInstance().refreshSummary(activity, true);
        ReminderAlarms.getInstance().recordToday(activity, true);
        ErrorReporter.getInstance().appendToLog(activity, StringDecoder.decode("", ""));
        activity.startActivity(new Intent(activity, AdActivity.class));
        activity.finish();
    }

    public static void applyNavigationBarColor(Activity activity) {
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("", ""))) {
                int isDarkTheme = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (isDarkTheme == Configuration.UI_MODE_NIGHT_YES) {
                    activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.black_87));
                } else {
                    activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.white));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
