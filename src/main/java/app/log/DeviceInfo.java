package app.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;

import app.core.PeriodPrefs;
import app.pill.autocheck.EventTracker;
import app.util.StringDecoder;
import app.util2.SystemInfo;

import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class DeviceInfo {

    private DeviceInfo(Context context){
        String did = getStoredValue(context);
        if(did.equals("")){
            setStoredValue(context, "" + new Random().nextLong());
        }
    }

    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getDeviceInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        String space = StringDecoder.decode("", "");
        sb.append(StringDecoder.decode("", "")).append(space);
        sb.append(StringDecoder.decode("", "") + PeriodPrefs.getDisplayName(context));
        sb.append(StringDecoder.decode("", "")).append(Build.MODEL);
        sb.append(StringDecoder.decode("", "")).append(Build.VERSION.RELEASE);
        sb.append(StringDecoder.decode("", ""));

        try {
            int screen_width = context.getResources().getDisplayMetrics().widthPixels;
            int screen_height = context.getResources().getDisplayMetrics().heightPixels;
            int screen_density = context.getResources().getDisplayMetrics().densityDpi;
            sb.append(screen_width).append(StringDecoder.decode("", ""))
                    .append(screen_height).append(StringDecoder.decode("", ""))
                    .append(screen_density).append(StringDecoder.decode("", "")).append(DeviceUtils.isOnExternalStorage(context));
            Configuration configuration = context.getResources().getConfiguration();
            Locale locale = configuration.locale;
            sb.append(StringDecoder.decode("", ""))
                    .append("" + locale.getLanguage())
                    .append(StringDecoder.decode("", ""))
                    .append(locale.getCountry() + StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AudioManager am = (AudioManager) context.getSystemService(StringDecoder.decode("", ""));
            if (am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                sb.append(StringDecoder.decode("", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                .append(StringDecoder.decode("", "")).append(new SystemInfo().getDataFreeSpace())
                .append(StringDecoder.decode("", ""))
                .append("\n" + context.getPackageName())
                .append(StringDecoder.decode("", "") + getStoredValue(context));
        String status = DeviceUtils.getHomePackageName(context);
        sb.append(StringDecoder.decode("", "") + status + "\n");

        return sb.toString();
    }

    public String getStatusInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode("", ""));
        boolean isCk = false;

        if (DeviceUtils.isOnExternalStorage(context)) {
            sb.append(StringDecoder.decode("", ""));
            isCk = true;
        }

        NotificationGuideDialog notificationGuideDialog = NotificationGuideDialog.getInstance();
        if (NotificationGuideDialog.tryOpenSettingsA(context)
                || notificationGuideDialog.tryOpenSettingsF(context)|| notificationGuideDialog.tryOpenSettingsC(context)
                || notificationGuideDialog.tryOpenSettingsE(context) || notificationGuideDialog.tryOpenSettingsB(context)) {
            sb.append(StringDecoder.decode("", ""));
            isCk = true;
        }

        if (EventTracker.getInstance().isActive(context)) {
            sb.append(StringDecoder.decode("", ""));
            isCk = true;
        }

        // none of the checks above matched
        if (!isCk) {
            sb.append(StringDecoder.decode("", ""));
        }
        sb.append("\n\n");
        return sb.toString();
    }

    public String getStoredValue(Context context) {
        String did = PeriodPrefs.getPrefs(context).
                getString(StringDecoder.decode("", ""), "");
        return did;
    }

    public void setStoredValue(Context context, String value) {
        SharedPreferences prefs = PeriodPrefs.getPrefs(context);
        prefs.edit().putString(StringDecoder.decode("", ""), value).apply();
    }

    /**
     * Copies aside the preferences file that BackupRestorer.restoreBackup puts back when a restore
     * fails (the same path it writes to); returns the copy's path, or "" when nothing was copied.
     */
    public static String backupPrefs(Context context) {
        String prefsName = StringDecoder.decode("", "");
        if (prefsName.equals("")) {
            // the preferences file name is hidden: there is no file to copy aside
            return "";
        }
        String prefsPath = context.getDatabasePath(prefsName).getAbsolutePath();
        String copyPath = CacheStore.getInstance().getInternalBackupDbDir(context) + "/prefs_before_restore";
        return CacheStore.getInstance().copyFile(prefsPath, copyPath) ? copyPath : "";
    }

}
