package app.reminder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.AlertSetting;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.pill.PillRecord;
import com.seltavio.periodtracker.pill.PillVRing;

import app.log.PendingIntentFlags;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.core.PeriodPrefs;
import app.core.PillDataStore;
import app.state.AppState;
import app.util.StringDecoder;
import app.crashreport.ErrorReporter;
import app.pill.autocheck.EventTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderNotifier {
    private boolean ringing = false;

    public synchronized void triggerAlert(Context context, int dateCode, int duration) {
        if (!ReminderStore.getInstance().isCompleted(context, dateCode)) {
            if (dateCode == 1) {
                String appToken = PeriodPrefs.getAppToken(context);
                if (appToken.equals("")) {
                    try {
                        notifyReminder(context, 1, context.getString(
                                LocaleHelper.pickPluralValue(context, 2, R.string.period_is_coming_in_day,
                                        R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2), 2));
                    } catch (Exception e) {
                        EventLogger.logError(context, StringDecoder.decode("", ""), 1, e, "");
                        e.printStackTrace();
                        notifyReminder(context, 1, StringDecoder.decode("", ""));
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(appToken);
                        int start_days = jsonObject.optInt(StringDecoder.decode("", ""), 1);
                        String text = jsonObject.optString(StringDecoder.decode("", ""), "");
                        text = text.replace(String.valueOf(start_days), (duration == -1 ? 2 : duration) + "");
                        notifyReminder(context, 1, text);
                    } catch (JSONException e) {
                        EventLogger.logError(context, StringDecoder.decode("", ""), 2, e, "");
                        e.printStackTrace();
                    }
                }
            } else if (dateCode == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(PeriodPrefs.getSyncKey(context));
                    int start_days = jsonObject.optInt(StringDecoder.decode("", ""), 0);
                    String text = jsonObject.optString(StringDecoder.decode("", ""), "");
                    text = text.replace(String.valueOf(start_days), (duration == -1 ? 0 : duration) + "");
                    notifyReminder(context, 2, text);
                } catch (JSONException e) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 3, e, "");
                    e.printStackTrace();
                }
            } else if (dateCode == 4) {
                try {
                    JSONObject jsonObject = new JSONObject(PeriodPrefs.getDefaultPath(context));
                    int start_days = jsonObject.optInt(StringDecoder.decode("", ""), 0);
                    String text = jsonObject.optString(StringDecoder.decode("", ""), "");
                    text = text.replace(String.valueOf(start_days), (duration == -1 ? 0 : duration) + "");
                    notifyReminder(context, 4, text);
                } catch (JSONException e) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 4, e, "");
                    e.printStackTrace();
                }
            } else if (dateCode == 64) {
                if (duration == -1)
                    duration = 0;
                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                if (duration != 0 && duration != today)
                    return;
                String photoPath = PeriodPrefs.getPhotoPath(context);
                if (photoPath.equals("")) {
                    try {
                        notifyReminder(context, 64, context.getString(R.string.period_input_default_notificaiton_text));
                    } catch (Exception e) {
                        EventLogger.logError(context, StringDecoder.decode("", ""), 5, e, "");
                        e.printStackTrace();
                        notifyReminder(context, 64, StringDecoder.decode("", ""));
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(photoPath);
                        String text = jsonObject.optString(StringDecoder.decode("", ""), "");
                        notifyReminder(context, 64, text);
                    } catch (JSONException e) {
                        EventLogger.logError(context, StringDecoder.decode("", ""), 6, e, "");
                        e.printStackTrace();
                    }
                }
            } else if (dateCode > 20000000 && dateCode <= 30000000) {
                Pill pill = PeriodPrefs.reminderStore.getPill(context, dateCode - 20000000, true);
                ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + dateCode + StringDecoder.decode("", "") + pill.getName() +
                        StringDecoder.decode("", "") + pill.getPillType());
                switch (pill.getPillType()) {
                    case 3:
                        checkBirthControl(context, pill);
                        EventTracker.getInstance().addResultId(context, pill.getId());
                        break;
                    case 5:
                        handleVRing(context, pill);
                        EventTracker.getInstance().addResultId(context, pill.getId());
                        break;
                    case 7:
                        notifyPill(context, pill, pill.getDescribe(), pill.getName(), pill.getAlertSetting());
                        EventTracker.getInstance().addResultId(context, pill.getId());
                        break;
                    case 9:
                        notifyPill(context, pill, pill.getDescribe(), pill.getName(), pill.getAlertSetting());
                        EventTracker.getInstance().addResultId(context, pill.getId());
                        break;
                }
            }
        }
    }

    private PendingIntent buildContentIntent(Context context, int dateCode) {
        // Open the ad page unless ads are skipped; otherwise the main page.
        Intent intent;
        if (!AppState.getInstance().skipAd
                && !(AppState.getInstance().skipAd
                && System.currentTimeMillis() -
                PeriodPrefs.getLastLoginTime(context) < 60 * 1000)) {
            intent = new Intent(context, AdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PeriodPrefs.setLastOpenTime(context);

        String flagExtraKey = StringDecoder.decode("", "");
        intent.putExtra(flagExtraKey, true);
        String codeExtraKey = StringDecoder.decode("", "");
        intent.putExtra(codeExtraKey, dateCode);
        String timeExtraKey = StringDecoder.decode("", "");
        intent.putExtra(timeExtraKey, System.currentTimeMillis());
        return PendingIntent.getActivity(context, dateCode, intent, PendingIntentFlags.getDefaultFlags());
    }

    private Intent buildAlertIntent(Context context, int dateCode, int alert_id) {
        Intent intent;
        if (!AppState.getInstance().skipAd
                && !(AppState.getInstance().skipAd
                && System.currentTimeMillis() -
                PeriodPrefs.getLastLoginTime(context) < 60 * 1000)) {
            intent = new Intent(context, AdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PeriodPrefs.setLastOpenTime(context);

        String flagExtraKey = StringDecoder.decode("", "");
        intent.putExtra(flagExtraKey, true);
        String codeExtraKey = StringDecoder.decode("", "");
        intent.putExtra(codeExtraKey, 20000000);
        String dateExtraKey = StringDecoder.decode("", "");
        intent.putExtra(dateExtraKey, PeriodPrefs.dateUtils.getToday());
        String idExtraKey = StringDecoder.decode("", "");
        intent.putExtra(idExtraKey, dateCode);
        String pillIdExtraKey = StringDecoder.decode("", "");
        intent.putExtra(pillIdExtraKey, alert_id);
        return intent;
    }

    private void notifyPill(Context context, Pill pill, String title, String content, AlertSetting setting) {
        int dateCode = (int) pill.getId() + 20000000;
        int p_id = (int) (pill.getId() * -1L);
        Intent intent = buildAlertIntent(context, dateCode, p_id);
        String alertTypeName = "";
        try {
            switch (pill.getPillType()) {
                case 3:
                    EventLogger.logEventWithPackage(context,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), null);
                    alertTypeName = context.getString(R.string.contracptive_pill) + " " + context.getString(R.string.alert);

                    if (pill.getSnoozeInterval() != 0 || pill.getSnoozeRepeat() != 0)
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), StringDecoder.decode("", "") +
                                        pill.getSnoozeInterval() + StringDecoder.decode("", "") + pill.getSnoozeRepeat(), null);
                    break;

                case 5:
                    EventLogger.logEventWithPackage(context,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), null);
                    alertTypeName = context.getString(R.string.contracptive_vring) + " " + context.getString(R.string.alert);

                    if (pill.getSnoozeInterval() != 0 || pill.getSnoozeRepeat() != 0)
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), StringDecoder.decode("", "") +
                                        pill.getSnoozeInterval() + StringDecoder.decode("", "") + pill.getSnoozeRepeat(), null);
                    break;

                case 9:
                    EventLogger.logEventWithPackage(context,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), null);
                    alertTypeName = context.getString(R.string.contracptive_injection) + " " + context.getString(R.string.alert);

                    if (pill.getSnoozeInterval() != 0 || pill.getSnoozeRepeat() != 0)
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), StringDecoder.decode("", "") +
                                        pill.getSnoozeInterval() + StringDecoder.decode("", "") + pill.getSnoozeRepeat(), null);
                    break;
                case 7:
                    EventLogger.logEventWithPackage(context,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), null);
                    alertTypeName = context.getString(R.string.contracptive_patch) + " " + context.getString(R.string.alert);

                    if (pill.getSnoozeInterval() != 0 || pill.getSnoozeRepeat() != 0)
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), StringDecoder.decode("", "") +
                                        pill.getSnoozeInterval() + StringDecoder.decode("", "") + pill.getSnoozeRepeat(), null);
                    break;
            }
        } catch (Exception e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 11, e, "");
            e.printStackTrace();
        }

        String tag = String.valueOf(pill.getId() + 20000000);

        if (PeriodPrefs.isAlarmEnabled(context)) {

            alertTypeName = alertTypeName + StringDecoder.decode("", "");
            showAlertNotification(context, intent, pill.getName(), alertTypeName, dateCode, title, content, setting, tag);
            ReminderStore.getInstance().markCompleted(context, (int) (pill.getId() + 20000000));
            ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + dateCode + StringDecoder.decode("", "") +
                    pill.getName() + StringDecoder.decode("", "") + pill.getPillType());
            new Thread(new PillSoundTask(setting, context, intent, pill, alertTypeName, dateCode, title, content, tag)).start();
        }
    }

    class PillSoundTask implements Runnable {
        final AlertSetting setting;
        final Context context;
        final Intent intent;
        final Pill pill;
        final String alertText;
        final int notifyId;
        final String contentTitle;
        final String contentText;
        final String channelId;

        PillSoundTask(AlertSetting setting, Context context, Intent intent, Pill pill, String alertText,
                      int notifyId, String contentTitle, String contentText, String channelId) {
            this.setting = setting;
            this.context = context;
            this.intent = intent;
            this.pill = pill;
            this.alertText = alertText;
            this.notifyId = notifyId;
            this.contentTitle = contentTitle;
            this.contentText = contentText;
            this.channelId = channelId;
        }

        @Override
        public void run() {
            if (setting != null && setting.isRing() && setting.getRingUri() != null) {
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(context, setting.getRingUri());
                    mp.prepare();
                    if (mp.getDuration() < 1500 && mp.getDuration() > 0) {
                        handler.postDelayed(new AlertReplayTask(this), mp.getDuration());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                } finally {
                    mp.release();
                }
            }
        }

        class AlertReplayTask implements Runnable {
            final PillSoundTask task;

            AlertReplayTask(PillSoundTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                showAlertNotification(task.context, task.intent, task.pill.getName(), task.alertText, task.notifyId, task.contentTitle, task.contentText, task.setting, task.channelId);
            }
        }
    }

    Handler handler = new Handler(Looper.getMainLooper());

    private PillBirthControl checkBirthControl(Context context, Pill pill) {
        // Create birth control handler
        PillBirthControl birthControl = new PillBirthControl(context, pill);
        String pill_name = pill.getName();
        int continue_days = birthControl.getContinueDays();
        int break_days = birthControl.getBreakDays();
        long date = pill.getStartDate();
        long codeDate = PeriodPrefs.dateUtils.getToday();
        BigDecimal bd = new BigDecimal((codeDate - date) / (1000 * 60 * 60 * 24.0)).setScale(0, BigDecimal.ROUND_HALF_UP);
        int create_date = bd.intValue();
        if (birthControl.isEverydayPill()) {
            String title = pill.getName();
            String content = "" + title;
            notifyPill(context, pill, pill.getDescribe(), content, pill.getAlertSetting());
        } else {
            int period_break_days = create_date % (continue_days + break_days);
            if (period_break_days < continue_days) {
                String description = "";
                if (context.getResources().getConfiguration().locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
                    description = pill_name + StringDecoder.decode("", "") + (period_break_days + 1) + StringDecoder.decode("", "") + continue_days + StringDecoder.decode("", "");
                } else {
                    String dayUinit = LocaleHelper.getDayUnitText(continue_days, context).toLowerCase();
                    description = pill_name + StringDecoder.decode("", "") + context.getResources().getString(R.string.take_pill_days, (period_break_days + 1), continue_days, dayUinit) + StringDecoder.decode("", "");
                }
                notifyPill(context, pill, pill.getDescribe(), description, pill.getAlertSetting());
            } else {
                // If it's a placebo day, notify as well
                if (birthControl.isPlaceboSwitch()) {
                    notifyPill(context, pill, pill.getDescribe(), pill_name, pill.getAlertSetting());
                }
            }
        }
        return birthControl;
    }

    private PillVRing handleVRing(Context context, Pill pill) {
        PillVRing vRing = new PillVRing(context, pill);
        int continue_days = vRing.getContinueDays();
        int break_days = vRing.getBreakDays();
        // With a record, its status decides; without one, the day in the cycle does.
        ArrayList<PillRecord> records = new PillDataStore().getRecords(context, pill.getId(), true);
        if (records.size() > 0) {
            PillRecord record = records.get(0);
            if (record.getStatus() == 1) {
                // Notify with the removal tip
                ringing = true;
                notifyPill(context, pill, vRing.getRemoveTip(), pill.getName(), pill.getAlertSetting());
            } else {
                // Notify with the pill description
                notifyPill(context, pill, pill.getDescribe(), pill.getName(), pill.getAlertSetting());
            }
        } else {
            // Notify based on planned days
            long date = pill.getStartDate();
            long codeDate = PeriodPrefs.dateUtils.getToday();
            BigDecimal bd = new BigDecimal((codeDate - date) / (1000 * 60 * 60 * 24.0)).setScale(0, BigDecimal.ROUND_HALF_UP);
            int create_date = bd.intValue();
            int period_break_days = create_date % (continue_days + break_days);
            if (period_break_days == 0) {
                // First day of the cycle
                notifyPill(context, pill, pill.getDescribe(), pill.getName(), pill.getAlertSetting());
            } else if (period_break_days == continue_days) {
                // First break day: notify with the removal tip
                ringing = true;
                notifyPill(context, pill, vRing.getRemoveTip(), pill.getName(), pill.getAlertSetting());
            }
        }
        return vRing;
    }

    private void notifyReminder(Context context, int dateCode, String message) {
        switch (dateCode) {
            case 1:
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), null);
                ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + dateCode + StringDecoder.decode("", ""));
                break;
            case 2:
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), null);
                ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + dateCode + StringDecoder.decode("", ""));
                break;
            case 4:
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), null);
                ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + dateCode + StringDecoder.decode("", ""));
                break;
            case 64:
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + dateCode + StringDecoder.decode("", ""));
                break;
        }

        PendingIntent pendingIntent = buildContentIntent(context, dateCode);

        postNotification(context, message, pendingIntent, dateCode);
        ReminderStore.getInstance().markCompleted(context, dateCode);

        new Thread(new DefaultSoundTask(context, message, pendingIntent, dateCode)).start();
    }

    class DefaultSoundTask implements Runnable {
        final Context context;
        final String message;
        final PendingIntent pendingIntent;
        final int notifyId;

        DefaultSoundTask(Context context, String message, PendingIntent pendingIntent, int notifyId) {
            this.context = context;
            this.message = message;
            this.pendingIntent = pendingIntent;
            this.notifyId = notifyId;
        }

        @Override
        public void run() {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mp.prepare();
                if (mp.getDuration() < 1500 && mp.getDuration() > 0) {
                    handler.postDelayed(new DefaultSoundReplayTask(this), mp.getDuration());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                mp.release();
            }
        }

        class DefaultSoundReplayTask implements Runnable {
            final DefaultSoundTask task;

            DefaultSoundReplayTask(DefaultSoundTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                postNotification(task.context, task.message, task.pendingIntent, task.notifyId);
            }
        }
    }

    final void postNotification(Context context, String message, PendingIntent pendingIntent, int dateCode) {
        String tag = String.valueOf(dateCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int nameResId = 0;
            switch (dateCode) {
                case 64:
                    nameResId = R.string.period_input_reminder_title;
                    break;
                case 4:
                    nameResId = R.string.ovulation_alert;
                    break;
                case 2:
                    nameResId = R.string.fertility_alert;
                    break;
                case 1:
                    nameResId = R.string.period_alert;
                    break;
            }
            String name = context.getString(nameResId, "", "");
            NotificationChannelManager.getInstance().createChannel(context, name, tag);
        }
        NotificationCompat.Builder builder;
        {
            builder = new NotificationCompat.Builder(context, tag);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.npc_notification_icon);
            builder.setTicker(context.getString(R.string.pc_name));
            builder.setContentTitle(context.getString(R.string.pc_name));
            builder.setContentText(message);
            builder.setContentIntent(pendingIntent);
            builder.setLights(Color.GREEN, 1000, 1000);
            builder.setPriority(1);
        }

        NotificationManager notificationManager = context
                .getSystemService(NotificationManager.class);
        try {
            notificationManager.notify(dateCode, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showAlertNotification(Context context, Intent intent, String pillName, String alert_text,
                                     int alert_id, String title, String content, AlertSetting setting, String tag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) try {
            NotificationChannelManager.getInstance().createPillChannel(context, pillName,
                    tag, setting);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, alert_id, intent,
                PendingIntentFlags.getDefaultFlags());
        NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, tag);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.npc_notification_icon);
        builder.setTicker(alert_text);
        builder.setPriority(1);
        builder.setCategory(StringDecoder.decode("", ""));
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setLights(Color.GREEN, 1000, 1000);
        if (setting != null) {
            if (setting.isRing() && setting.getRingUri() != null) {
                builder.setSound(setting.getRingUri());
            }
            if (setting.isVibrate()) {
                long[] pattern = {100, 10, 100, 1000};
                builder.setVibrate(pattern);
            }
        }

        try {
            mNotifyMgr.notify(alert_id, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
