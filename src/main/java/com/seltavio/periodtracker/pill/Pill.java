package com.seltavio.periodtracker.pill;

import android.app.Activity;
import android.content.Context;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.AlertSetting;

import app.log.EventLogger;
import app.log.LocaleHelper;
import app.pill.NoteFormatter;
import app.util.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One medicine of the pill list (a row of the pill table). pillType 3 is the contraceptive pill,
 * 5 the vaginal ring, 7 the patch, 9 the injection and 1 any other medicine; classify is 1 for
 * the contraceptives. status is 1 while the reminder is on, 0 while it is off and 2 once the
 * pill is closed. The type's own settings (reminder time, text, snooze, sound) are kept as JSON,
 * written by the PillCompat subclasses and read back by setPlanInfo.
 */
public class Pill {
    private long id;
    private long uid;
    private String name = "";
    private int status;
    private long date;
    private String memo = "";
    private String reminder = "";
    private int classify;
    private long startDate;
    private long endDate;
    private int pillType;
    private String pillTypeJson = "";

    private int hour;
    private int minute;
    private String describe = "";
    private int snoozeInterval;
    private int snoozeRepeat;
    private AlertSetting alertSetting;

    // only in memory: taken on the day shown, and the day it was recorded
    private boolean taken;
    private String extraData = "";

    public void setPlanInfo(Context context, String json) {
        pillTypeJson = json == null ? "" : json;
        alertSetting = new AlertSetting(context, "");
        if (pillTypeJson.equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(pillTypeJson);
            setHour(jsonObject.optInt("hour", 0));
            setMinute(jsonObject.optInt("minute", 0));
            setDescribe(jsonObject.optString("describe", ""));
            snoozeInterval = jsonObject.optInt("snooze_interval", 0);
            snoozeRepeat = jsonObject.optInt("snooze_repeat", 0);
            alertSetting = new AlertSetting(context, jsonObject.optString("alert_setting", ""));
        } catch (JSONException e) {
            EventLogger.logError(context, "Pill", 0, e, "");
            e.printStackTrace();
        }
    }

    // what the pill asks for on the given day, "" when nothing is due
    public String describeFor(Activity activity, long date) {
        switch (pillType) {
            case 3:
                PillBirthControl birthControl = new PillBirthControl(activity, this);
                if (birthControl.isEverydayPill()) {
                    return "";
                }
                int day = NoteFormatter.daysSinceStart(startDate, date);
                if (day < 0) {
                    return "";
                }
                int continueDays = birthControl.getContinueDays();
                int cycleDay = day % (continueDays + birthControl.getBreakDays());
                if (cycleDay >= continueDays) {
                    return birthControl.isPlaceboSwitch() ? describe : "";
                }
                return activity.getString(R.string.take_pill_days, cycleDay + 1, continueDays,
                        LocaleHelper.getDayUnitText(continueDays, activity).toLowerCase());
            case 5:
                PillVRing ring = new PillVRing(activity, this);
                int ringState = NoteFormatter.getRingState(activity, ring, date);
                if (ringState == 1) {
                    return describe;
                } else if (ringState == -1) {
                    return ring.getRemoveTip();
                }
                return "";
            case 7:
                return NoteFormatter.isPatchDue(new PillPatch(activity, this), date) ? describe : "";
            case 9:
                return NoteFormatter.isInjectionDue(new PillInjection(activity, this), date) ? describe : "";
            default:
                return "";
        }
    }

    // the backup entry, read back by BackupRestorer.parsePills
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode("", ""), id);
            object.put(StringDecoder.decode("", ""), uid);
            object.put(StringDecoder.decode("", ""), name);
            object.put(StringDecoder.decode("", ""), status);
            object.put(StringDecoder.decode("", ""), date);
            object.put(StringDecoder.decode("", ""), memo);
            object.put(StringDecoder.decode("", ""), reminder);
            object.put(StringDecoder.decode("", ""), classify);
            object.put(StringDecoder.decode("", ""), startDate);
            object.put(StringDecoder.decode("", ""), endDate);
            object.put(StringDecoder.decode("", ""), pillType);
            object.put(StringDecoder.decode("", ""), pillTypeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getPillType() {
        return pillType;
    }

    public void setPillType(int pillType) {
        this.pillType = pillType;
    }

    public String getPillTypeJson() {
        return pillTypeJson;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public int getSnoozeRepeat() {
        return snoozeRepeat;
    }

    public AlertSetting getAlertSetting() {
        return alertSetting;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
