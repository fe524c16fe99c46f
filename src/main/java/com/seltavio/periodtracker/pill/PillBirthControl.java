package com.seltavio.periodtracker.pill;

import android.content.Context;

import app.log.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PillBirthControl extends PillCompat {
    private int continueDays = 21;
    private int breakDays = 7;
    private boolean everydayPill = false;
    private boolean placeboSwitch = false;
    private Context context;

    public PillBirthControl(Context context, Pill pill) {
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
            continueDays = jsonObject.optInt("continue_days", 21);
            breakDays = jsonObject.optInt("break_days", 7);
            everydayPill = jsonObject.optBoolean("everyday_pill", false);
            placeboSwitch = jsonObject.optBoolean("placebo_switch", false);
        } catch (JSONException e) {
            EventLogger.logError(context, "PillBirthControl", 0, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("continue_days", getContinueDays());
            jsonObject.put("break_days", getBreakDays());
            jsonObject.put("everyday_pill", isEverydayPill());
            jsonObject.put("placebo_switch", isPlaceboSwitch());
            jsonObject.put("hour", getPill().getHour());
            jsonObject.put("minute", getPill().getMinute());
            jsonObject.put("describe", getPill().getDescribe());
            jsonObject.put("snooze_interval", getPill().getSnoozeInterval());
            jsonObject.put("snooze_repeat", getPill().getSnoozeRepeat());
            jsonObject.put("alert_setting", getPill().getAlertSetting().toJson());
        } catch (JSONException e) {
            EventLogger.logError(context, "PillBirthControl", 1, e, "");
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

    public void setBreakDays(int breakDays) {
        this.breakDays = breakDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    // taken every day, without break days
    public boolean isEverydayPill() {
        return everydayPill;
    }

    // the break days have placebo pills, reminded like the others
    public boolean isPlaceboSwitch() {
        return placeboSwitch;
    }
}
