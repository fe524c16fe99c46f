package com.seltavio.periodtracker.autocheck;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.pill.autocheck.EventTracker;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Checks whether the pill alarms come through: each pill whose reminder time has passed today
// should be in the day's results (alerted, or due while the device was off, see
// EventTracker.updateAutoCheck). All of them there: full permission (2); some: 1; none: 0.
public class AutoCheckService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        EventTracker tracker = EventTracker.getInstance();
        try {
            String settingData = tracker.getSettingData(this);
            if (!settingData.startsWith("[")) {
                return;
            }
            JSONArray settings = new JSONArray(settingData);
            String resultData = tracker.getResultData(this);
            JSONArray results = resultData.startsWith("[") ? new JSONArray(resultData) : new JSONArray();
            long now = System.currentTimeMillis();
            int due = 0;
            int alerted = 0;
            for (int i = 0; i < settings.length(); i++) {
                JSONObject setting = settings.getJSONObject(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(now);
                calendar.set(Calendar.HOUR_OF_DAY, setting.getInt("hour"));
                calendar.set(Calendar.MINUTE, setting.getInt("min"));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.getTimeInMillis() > now) {
                    continue;
                }
                due++;
                long id = setting.getLong("id");
                for (int j = 0; j < results.length(); j++) {
                    if (results.getLong(j) == id) {
                        alerted++;
                        break;
                    }
                }
            }
            if (due > 0) {
                tracker.setGrandPermission(this, alerted == due ? 2 : (alerted > 0 ? 1 : 0));
            }
            tracker.recordLastCheckTime(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
