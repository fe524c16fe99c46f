package com.seltavio.periodtracker.pill;

import android.content.Context;

import app.log.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PillInjection extends PillCompat {
    // days from one injection to the next
    private int intervalDays = 84;
    private Context context;

    public PillInjection(Context context, Pill pill) {
        this.context = context;
        setPill(pill);
        loadSettings();
    }

    private void loadSettings() {
        if (getPill().getPillTypeJson() == null || getPill().getPillTypeJson().equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(getPill().getPillTypeJson());
            intervalDays = jsonObject.optInt("interval_days", 84);
        } catch (JSONException e) {
            EventLogger.logError(context, "PillInjection", 0, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interval_days", getIntervalDays());
            jsonObject.put("hour", getPill().getHour());
            jsonObject.put("minute", getPill().getMinute());
            jsonObject.put("describe", getPill().getDescribe());
            jsonObject.put("snooze_interval", getPill().getSnoozeInterval());
            jsonObject.put("snooze_repeat", getPill().getSnoozeRepeat());
            jsonObject.put("alert_setting", getPill().getAlertSetting().toJson());
        } catch (JSONException e) {
            EventLogger.logError(context, "PillInjection", 1, e, "");
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }
}
