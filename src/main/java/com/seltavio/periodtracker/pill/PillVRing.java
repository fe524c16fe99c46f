package com.seltavio.periodtracker.pill;

import android.content.Context;

import app.log.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PillVRing extends PillCompat {
    private int continueDays = 21;
    private int breakDays = 7;
    private String removeTip = "";
    private Context context;

    public PillVRing(Context context, Pill pill) {
        this.context = context;
        setPill(pill);
        loadSettings();
    }

    private void setDefaults() {
        setContinueDays(21);
        setBreakDays(7);
    }

    private void loadSettings() {
        if (getPill().getPillTypeJson() == null || getPill().getPillTypeJson().equals("")) {
            setDefaults();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(getPill().getPillTypeJson());
                setContinueDays(jsonObject.optInt("continue_days", 21));
                setBreakDays(jsonObject.optInt("break_days", 7));
                getPill().setDescribe(jsonObject.optString("insert_tip", ""));
                setRemoveTip(jsonObject.optString("remove_tip", ""));
            } catch (JSONException e) {
                EventLogger.logError(context, "PillVRing", 0, e, "");
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("continue_days", getContinueDays());
            jsonObject.put("break_days", getBreakDays());
            jsonObject.put("remove_tip", getRemoveTip());
            jsonObject.put("hour", getPill().getHour());
            jsonObject.put("minute", getPill().getMinute());
            jsonObject.put("insert_tip", getPill().getDescribe());
            jsonObject.put("snooze_interval", getPill().getSnoozeInterval());
            jsonObject.put("snooze_repeat", getPill().getSnoozeRepeat());
            jsonObject.put("alert_setting", getPill().getAlertSetting().toJson());
        } catch (JSONException e) {
            EventLogger.logError(context, "PillVRing", 1, e, "");
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public int getBreakDays() {
        return breakDays;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public String getRemoveTip() {
        return removeTip;
    }

    public void setBreakDays(int breakDays) {
        this.breakDays = breakDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public void setRemoveTip(String removeTip) {
        this.removeTip = removeTip;
    }
}
