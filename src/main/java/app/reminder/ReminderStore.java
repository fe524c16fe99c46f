package app.reminder;

import android.content.Context;

import app.crashreport.ErrorReporter;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderStore {
    private static ReminderStore instance;

    public static synchronized ReminderStore getInstance() {
        if (instance == null) instance = new ReminderStore();
        return instance;
    }

    public String parseStoredDate(Context context, String data) {
        String parsedDate = "";
        if (data != null && !data.equals("")) {
            try {
                JSONObject json = new JSONObject(data);
                parsedDate = json.getString(StringDecoder.decode("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parsedDate;
    }

    public ArrayList<Reminder> loadReminders(Context context, String data) {

        ArrayList<Reminder> reminders = new ArrayList<>();

        String todayStr = PeriodPrefs.dateUtils.formatDate(PeriodPrefs.dateUtils.getTodayStart());
        String parsedDate = parseStoredDate(context, data);
        if (!todayStr.equals(parsedDate)) {
            //Using a new day data now
            clearReminders(context);
            data = "";
        }

        if (data != null && !data.equals("")) {
            try {
                JSONObject allRemindersJson = new JSONObject(data);
                JSONArray jsonArray = allRemindersJson.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject singleReminderJson = jsonArray.getJSONObject(i);
                    reminders.add(new Reminder(singleReminderJson));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reminders;
    }

    public boolean isCompleted(Context context, int id) {
        ArrayList<Reminder> reminders = loadReminders(context, PeriodPrefs.getBackupPath(context));
        for (Reminder reminder : reminders) {
            if (reminder.id == id && reminder.done) {
                return true;
            }
        }
        return false;
    }

    public void clearReminders(Context context) {
        PeriodPrefs.setBackupPath(context, "");
    }

    public void saveReminders(Context context, ArrayList<Reminder> reminders) {
        JSONObject allRemindersJson = new JSONObject();
        try {
            allRemindersJson.put(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.formatDate(PeriodPrefs.dateUtils.getTodayStart()));
            JSONArray jsonArray = new JSONArray();
            for (Reminder reminder : reminders) {
                jsonArray.put(reminder.toJson());
            }
            allRemindersJson.put(StringDecoder.decode("", ""), jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeriodPrefs.setBackupPath(context, allRemindersJson.toString());
        ErrorReporter.getInstance().log(context, allRemindersJson.toString());
    }

    public void markCompleted(Context context, int id) {
        ArrayList<Reminder> reminders = loadReminders(context, PeriodPrefs.getBackupPath(context));
        for (Reminder reminder : reminders) {
            if (reminder.id == id) {
                reminder.done = true;
                reminder.completedAt = System.currentTimeMillis();
                break;
            }
        }
        saveReminders(context, reminders);
    }

    public void updateReminder(Context context, Reminder newOne, long completedTime, boolean updateCompleted) {
        ArrayList<Reminder> reminders = loadReminders(context, PeriodPrefs.getBackupPath(context));
        Reminder oldOne = null;
        for (Reminder reminder : reminders) {
            if (reminder.id == newOne.id) {
                oldOne = reminder;
                if (reminder.done && !updateCompleted && reminder.completedAt >= completedTime) {
                    newOne.done = true;
                    newOne.completedAt = reminder.completedAt;
                }
                break;
            }
        }
        if (oldOne != null) {
            reminders.remove(oldOne);
            ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + newOne.id);
        } else {
            ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + newOne.id);
        }

        ReminderScheduler.getInstance().schedule(context, newOne);
        reminders.add(newOne);
        saveReminders(context, reminders);
    }

    public Reminder createReminder() {
        return new Reminder();
    }


    public class Reminder {
        public int id;
        public boolean done;
        public int offsetSeconds;
        public long completedAt;
        public int group = -1;

        public Reminder() {
            this.id = -1;
        }

        public Reminder(JSONObject json) {
            this.id = json.optInt(StringDecoder.decode("", ""), -1);
            this.offsetSeconds = json.optInt(StringDecoder.decode("", ""), 0);
            this.done = json.optBoolean(StringDecoder.decode("", ""), false);
            this.completedAt = json.optLong(StringDecoder.decode("", ""), 0);
            if (id <= 64)
                this.group = json.optInt(StringDecoder.decode("", ""), -1);
        }

        public int hours() {
            return offsetSeconds / 3600;
        }

        public int minutes() {
            return offsetSeconds % 3600 / 60;
        }

        public int millis() {
            return offsetSeconds * 1000;
        }

        public JSONObject toJson() {
            JSONObject singleJson = new JSONObject();
            try {
                singleJson.put(StringDecoder.decode("", ""), id);
                singleJson.put(StringDecoder.decode("", ""), offsetSeconds);
                singleJson.put(StringDecoder.decode("", ""), done);
                singleJson.put(StringDecoder.decode("", ""), completedAt);
                singleJson.put(StringDecoder.decode("", ""), group);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return singleJson;
        }
    }

}
