package app.reminder;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.seltavio.periodtracker.model_compat.AlertSetting;

import app.log.EventLogger;

// The reminders' notification channels (Android 8 and later): one per cycle reminder type
// and one per pill, named by the reminder.
public class NotificationChannelManager {
    private static NotificationChannelManager instance;

    private NotificationChannelManager() {
    }

    public static synchronized NotificationChannelManager getInstance() {
        if (instance == null) instance = new NotificationChannelManager();
        return instance;
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createChannel(Context context, String name, String id) {
        if (!isSupported()) return;
        getManager(context).createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH));
    }

    // a pill's channel takes the pill's ringtone and vibration
    public void createPillChannel(Context context, String name, String id, AlertSetting setting) {
        if (!isSupported()) return;
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        if (setting != null) {
            Uri ring = setting.isRing() ? setting.getRingUri() : null;
            if (ring == null) {
                channel.setSound(null, null);
            } else {
                channel.setSound(ring, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }
            channel.enableVibration(setting.isVibrate());
            if (setting.isVibrate()) {
                channel.setVibrationPattern(new long[]{100, 10, 100, 1000});
            }
        }
        getManager(context).createNotificationChannel(channel);
    }

    public NotificationChannel getChannel(Context context, String id) {
        if (!isSupported()) return null;
        return getManager(context).getNotificationChannel(id);
    }

    public boolean hasChannel(Context context, String id) {
        return getChannel(context, id) != null;
    }

    public void deleteChannel(Context context, String id) {
        if (!isSupported()) return;
        getManager(context).deleteNotificationChannel(id);
    }

    // the system page of one channel, where its sound and vibration are changed
    public void openChannelSettings(Activity activity, String id) {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, id);
        activity.startActivity(intent);
    }

    // analytics: a reminder's settings were opened / a reminder was switched
    public void trackOpen(Activity activity, String name, String id) {
        EventLogger.logEventWithPackage(activity, "NotificationChannelManager", name, id, null);
    }

    public void trackChange(Context context, String id) {
        EventLogger.logEventWithPackage(context, "NotificationChannelManager", id, "", null);
    }
}
