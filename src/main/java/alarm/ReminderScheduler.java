package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;

import com.seltavio.periodtracker.AlertBroadcastReceiver;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.log.LocaleHelper;
import app.log.PendingIntentFlags;
import app.util.StringDecoder;
import app.core.PeriodPrefs;
import app.reminder.PeriodSummary;
import app.reminder.ReminderStore;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderScheduler {

    private static ReminderScheduler instance;
    private boolean enabled = false;
    private ReminderScheduler(){
    }

    private void scheduleFertilityAlarm(Context c, int date, boolean enabled) {
        try {
            String str = PeriodPrefs.getSyncKey(c);
            if (!str.equals("")) {
                JSONObject message = new JSONObject(str);

                int remindBefore = message.optInt(StringDecoder.decode("", ""), 0);
                int hour = message.optInt(StringDecoder.decode("", ""), 0);
                int minute = message.optInt(StringDecoder.decode("", ""), 0);
                if (remindBefore <= date) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());

                    calendar.add(Calendar.DAY_OF_YEAR, date - remindBefore);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if ((hour == 0 || hour == 24) && minute == 0){
                        if (enabled){
                            calendar.set(Calendar.SECOND, 40);
                        }else {
                            calendar.set(Calendar.SECOND, 30);
                        }
                    } else {
                        if (enabled){
                            calendar.set(Calendar.SECOND, 10);
                        }else {
                            calendar.set(Calendar.SECOND, 0);
                        }
                    }

                    calendar.set(Calendar.MILLISECOND, 0);
                    this.scheduleAlarm(c, calendar.getTimeInMillis(), 2, date);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void scheduleFromPeriods(Context c, boolean enabled) {
        ArrayList<PeriodCompat> periods = PeriodPrefs.getValidPeriods();
        if (periods != null && periods.size() > 0) {
            try {
                long t = periods.get(0).getDate();
                int cycleLength = periods.get(0).getCycleLength();
                if (cycleLength <= 0) {
                    return;
                }
                if (System.currentTimeMillis() > t) {
                    String str = PeriodPrefs.getPhotoPath(c);
                    int remindBefore = 2;
                    int hour = 12;
                    int minute = 0;
                    if (!str.equals("")) {
                        JSONObject message = new JSONObject(str);

                        remindBefore = message.optInt(StringDecoder.decode("", ""), 2);
                        hour = message.optInt(StringDecoder.decode("", ""), 12);
                        minute = message.optInt(StringDecoder.decode("", ""), 0);
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(t);

                    calendar.add(Calendar.DAY_OF_YEAR, cycleLength);
                    calendar.add(Calendar.DAY_OF_YEAR, remindBefore);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if ((hour == 0 || hour == 24) && minute == 0) {
                        if (enabled){
                            calendar.set(Calendar.SECOND, 40);
                        }else {
                            calendar.set(Calendar.SECOND, 30);
                        }
                    } else {
                        if (enabled){
                            calendar.set(Calendar.SECOND, 10);
                        }else {
                            calendar.set(Calendar.SECOND, 0);
                        }
                    }

                    calendar.set(Calendar.MILLISECOND, 0);

                    t = calendar.getTimeInMillis();
                    while (t < System.currentTimeMillis()) {
                        calendar.add(Calendar.DAY_OF_YEAR, cycleLength);
                        t = calendar.getTimeInMillis();
                    }

                    this.scheduleAlarm(c, t, 64, calendar.get(Calendar.DAY_OF_YEAR));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void scheduleAlarm(Context c, long at, int id, int offset) {
        if (at < System.currentTimeMillis()) {
            return;
        }
        int offsetSeconds = (int) ((at - PeriodPrefs.dateUtils.getOffsetMillis()) / 1000);
        if (offsetSeconds > 86400) {
            return;
        }
        AlarmManager am = c.getSystemService(AlarmManager.class);
        Intent intent = new Intent();
        intent.setPackage(c.getPackageName());
        intent.setAction(getAction());
        intent.setClass(c, AlertBroadcastReceiver.class);
        intent.putExtra(StringDecoder.decode("", ""), offset);
        intent.putExtra(StringDecoder.decode("", ""), id);
        PendingIntent p = PendingIntent.getBroadcast(c, id, intent, PendingIntentFlags.getDefaultFlags());
        if (Build.VERSION.SDK_INT >= 31) {
            if (am.canScheduleExactAlarms()) {
                AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP, at, p);
            }
        } else {
            AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP, at, p);
        }

        if (app.reminder.ReminderScheduler.getInstance().isEnabled(c)) {
            ReminderStore store = ReminderStore.getInstance();
            ReminderStore.Reminder reminder = store.createReminder();

            reminder.id = id;
            reminder.offsetSeconds = offsetSeconds;
            reminder.group = offset;
            store.updateReminder(c, reminder, at, false);
        }
    }

    private void scheduleOvulationAlarm(Context c, int date, boolean enabled) {
        try {
            String str = PeriodPrefs.getDefaultPath(c);
            if (!str.equals("")) {
                JSONObject message = new JSONObject(str);

                int remindBefore = message.optInt(StringDecoder.decode("", ""), 0);
                int hour = message.optInt(StringDecoder.decode("", ""), 0);
                int minute = message.optInt(StringDecoder.decode("", ""), 0);
                if (remindBefore <= date) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());

                    calendar.add(Calendar.DAY_OF_YEAR, date - remindBefore);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if ((hour == 0 || hour == 24) && minute == 0){
                        if (enabled){
                            calendar.set(Calendar.SECOND, 40);
                        }else {
                            calendar.set(Calendar.SECOND, 30);
                        }
                    } else {
                        if (enabled){
                            calendar.set(Calendar.SECOND, 10);
                        }else {
                            calendar.set(Calendar.SECOND, 0);
                        }
                    }

                    calendar.set(Calendar.MILLISECOND, 0);
                    this.scheduleAlarm(c, calendar.getTimeInMillis(), 4, date);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void schedulePeriodAlarm(Context c, int date, boolean enabled) {
        try {
            String str = PeriodPrefs.getAppToken(c);
            if (!str.equals("")) {
                JSONObject message = new JSONObject(str);

                int remindBefore = message.optInt(StringDecoder.decode("", ""), 0);
                int hour = message.optInt(StringDecoder.decode("", ""), 0);
                int minute = message.optInt(StringDecoder.decode("", ""), 0);
                if (remindBefore <= date) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());

                    calendar.add(Calendar.DAY_OF_YEAR, date - remindBefore);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if ((hour == 0 || hour == 24) && minute == 0) {
                        if (enabled){
                            calendar.set(Calendar.SECOND, 40);
                        }else {
                            calendar.set(Calendar.SECOND, 30);
                        }
                    } else {
                        if (enabled){
                            calendar.set(Calendar.SECOND, 10);
                        }else {
                            calendar.set(Calendar.SECOND, 0);
                        }
                    }

                    calendar.set(Calendar.MILLISECOND, 0);
                    this.scheduleAlarm(c, calendar.getTimeInMillis(), 1, date);
                }
            } else {
                int remindBefore = 2;
                int date2 = date - remindBefore;
                if (date >= remindBefore) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, date2);
                    calendar.set(Calendar.HOUR_OF_DAY, 12);
                    calendar.set(Calendar.MINUTE, 0);
                    if (enabled){
                        calendar.set(Calendar.SECOND, 10);
                    }else {
                        calendar.set(Calendar.SECOND, 0);
                    }

                    calendar.set(Calendar.MILLISECOND, 0);
                    this.scheduleAlarm(c, calendar.getTimeInMillis(), 1, date);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelAlarm(Context c, AlarmManager am, int id) {
        Intent intent = new Intent();
        intent.setPackage(c.getPackageName());
        intent.setAction(getAction());
        intent.setClass(c, AlertBroadcastReceiver.class);
        intent.putExtra(StringDecoder.decode("", ""), id);
        PendingIntent p = PendingIntent.getBroadcast(c, id, intent, PendingIntentFlags.getDefaultFlags());
        am.cancel(p);
    }

    private void cancelAll(Context c) {

        AlarmManager am = c.getSystemService(AlarmManager.class);
        this.cancelAlarm(c, am, 1);
        this.cancelAlarm(c, am, 2);
        this.cancelAlarm(c, am, 4);
        this.cancelAlarm(c, am, 64);
        if (app.reminder.ReminderScheduler.getInstance().isEnabled(c)) {
            app.reminder.ReminderScheduler.getInstance().cancelReminder(c, 1);
            app.reminder.ReminderScheduler.getInstance().cancelReminder(c, 2);
            app.reminder.ReminderScheduler.getInstance().cancelReminder(c, 4);
            app.reminder.ReminderScheduler.getInstance().cancelReminder(c, 64);
        }
    }

    public String getAction() {
        return StringDecoder.decode("", "");
    }

    public static synchronized ReminderScheduler getInstance() {
        if (ReminderScheduler.instance == null) {
            ReminderScheduler.instance = new ReminderScheduler();
        }
        return ReminderScheduler.instance;
    }

    private void saveReminderMessage(Context mContext, String message, int type) {
        try {
            int reminderSettingIndex = message.indexOf(StringDecoder.decode("", ""));
            int daysBefore = Integer.parseInt(message.substring(0, reminderSettingIndex));
            reminderSettingIndex = message.indexOf(StringDecoder.decode("", ""));
            message = message.substring(reminderSettingIndex + 1);
            reminderSettingIndex = message.indexOf(StringDecoder.decode("", ""));
            int hour = Integer.parseInt(message.substring(0, reminderSettingIndex));
            reminderSettingIndex = message.indexOf(StringDecoder.decode("", ""));
            int minute = Integer.parseInt(message.substring(reminderSettingIndex + 1));
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode("", ""), hour);
                jsonObject.put(StringDecoder.decode("", ""), minute);
                jsonObject.put(StringDecoder.decode("", ""), daysBefore);

                switch (type) {
                    case 1: {
                        jsonObject.put(StringDecoder.decode("", ""), mContext.getString(LocaleHelper.pickPluralValue(mContext, daysBefore, R.string.period_is_coming_in_day, R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2), daysBefore));
                        PeriodPrefs.setServerUrl(mContext, jsonObject.toString());
                        break;
                    }
                    case 2: {
                        jsonObject.put(StringDecoder.decode("", ""), mContext.getString(LocaleHelper.pickPluralValue(mContext, daysBefore, R.string.fertility_is_coming_in_day, R.string.fertility_is_coming_in_days, R.string.fertility_is_coming_in_days_2), daysBefore));
                        PeriodPrefs.setTitle(mContext, jsonObject.toString());
                        break;
                    }
                    case 4: {
                        jsonObject.put(StringDecoder.decode("", ""), mContext.getString(LocaleHelper.pickPluralValue(mContext, daysBefore, R.string.ovulation_is_coming_in_day, R.string.ovulation_is_coming_in_days, R.string.ovulation_is_coming_in_days_2), daysBefore));
                        PeriodPrefs.setCountry(mContext, jsonObject.toString());
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int consumeLegacyPrefs(Context mContext, int mWeight) {

        if (PeriodPrefs.getDefaultPrefs(mContext).contains(StringDecoder.decode("", ""))) {
            String reminderSettings = PeriodPrefs.getDefaultPrefs(mContext).getString(StringDecoder.decode("", ""), "");
            if (!reminderSettings.equals("")) {
                this.saveReminderMessage(mContext, reminderSettings, 1);
            }
            PeriodPrefs.getDefaultPrefs(mContext).edit().remove(StringDecoder.decode("", "")).apply();
        }
        if (PeriodPrefs.getDefaultPrefs(mContext).contains(StringDecoder.decode("", ""))) {
            String reminderSettings = PeriodPrefs.getDefaultPrefs(mContext).getString(StringDecoder.decode("", ""), "");
            if (!reminderSettings.equals("")) {
                this.saveReminderMessage(mContext, reminderSettings, 2);
            } else {
                if (PeriodPrefs.getSyncKey(mContext).equals("")) {
                    if ((mWeight & 2) == 2) {
                        mWeight &= ~2;
                    }
                }
            }
            PeriodPrefs.getDefaultPrefs(mContext).edit().remove(StringDecoder.decode("", "")).apply();
        }
        if (PeriodPrefs.getDefaultPrefs(mContext).contains(StringDecoder.decode("", ""))) {
            String reminderSettings = PeriodPrefs.getDefaultPrefs(mContext).getString(StringDecoder.decode("", ""), "");
            if (!reminderSettings.equals("")) {
                this.saveReminderMessage(mContext, reminderSettings, 4);
            } else {
                if (PeriodPrefs.getDefaultPath(mContext).equals("")) {
                    if ((mWeight & 4) == 4) {
                        mWeight &= ~4;
                    }
                }
            }
            PeriodPrefs.getDefaultPrefs(mContext).edit().remove(StringDecoder.decode("", "")).apply();
        }

        PeriodPrefs.setWeightLimit(mContext, mWeight);
        return mWeight;
    }


    synchronized public void reschedule(Context c, boolean enabled) {


        final Context context = c;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cancelAll(context);
                    int weight = PeriodPrefs.getWeightLimit(context);
                    weight = consumeLegacyPrefs(context, weight);
                    String summary = PeriodSummary.getInstance().loadSummary(context);
                    JSONObject jsonObject = new JSONObject(summary);
                    int periodInDays = jsonObject.optInt(StringDecoder.decode("", ""), -1);
                    Log.e(StringDecoder.decode("", ""), periodInDays + "");
                    if ((weight & 1) == 1) {
                        if (periodInDays >= 0) {
                            schedulePeriodAlarm(context, periodInDays, enabled);
                        }
                    }
                    int ovulationInDays = jsonObject.optInt(StringDecoder.decode("", ""), -1);
                    Log.e(StringDecoder.decode("", ""), ovulationInDays + "");
                    if ((weight & 4) == 4) {
                        if (ovulationInDays != -1) {
                            scheduleOvulationAlarm(context, ovulationInDays, enabled);
                        }
                    }
                    int fertilityInDays = jsonObject.optInt(StringDecoder.decode("", ""), -1);
                    Log.e(StringDecoder.decode("", ""), fertilityInDays + "");
                    if ((weight & 2) == 2) {
                        if (fertilityInDays != -1) {
                            scheduleFertilityAlarm(context, fertilityInDays, enabled);
                        }
                    }
                    if ((weight & 64) == 64) {
                        scheduleFromPeriods(context, enabled);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        })).start();
    }
}
