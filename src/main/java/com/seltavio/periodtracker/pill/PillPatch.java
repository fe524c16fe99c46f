package com.seltavio.periodtracker.pill;

import android.content.Context;

import app.log.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PillPatch extends PillCompat {
    private int breakDays;
    private Context context;

    public PillPatch(Context context, Pill pill) {
        this.context = context;
        setPill(pill);
        loadSettings();
    }

    private void loadSettings() {
        if (getPill().getPillTypeJson() == null || getPill().getPillTypeJson().equals("")) {
            setDefaultBreakDays();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(getPill().getPillTypeJson());
                setBreakDays(jsonObject.optInt("break_days", 7));
            } catch (JSONException e) {
                EventLogger.logError(context, "PillPatch", 0, e, "");
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("hour", getPill().getHour());
            jsonObject.put("minute", getPill().getMinute());
            jsonObject.put("break_days", getBreakDays());
            jsonObject.put("describe", getPill().getDescribe());
            jsonObject.put("snooze_interval", getPill().getSnoozeInterval());
            jsonObject.put("snooze_repeat", getPill().getSnoozeRepeat());
            jsonObject.put("alert_setting", getPill().getAlertSetting().toJson());
        } catch (JSONException e) {
            EventLogger.logError(context, "PillPatch", 1, e, "");
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    private void setDefaultBreakDays() {
        setBreakDays(7);
    }

    public int getBreakDays() {
        return breakDays;
    }

    public void setBreakDays(int breakDays) {
        this.breakDays = breakDays;
    }
}
