package com.seltavio.periodtracker.model_compat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.seltavio.periodtracker.R;

import app.log.EventLogger;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertSetting implements Serializable {
    private String ringUrl = "";
    private String ringPath = "";
    private boolean ring = true;
    private boolean vibrate;
    private Context context;

    public AlertSetting(Context context, boolean isSetDefault) {
        this.context = context;
        if(isSetDefault) {
            Uri defaultRingUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (defaultRingUri != null) {
                setRing(true);
                setRingUrl(defaultRingUri.toString());
            }
        }

        setVibrate(true);
    }

    public String getRingtoneTitle() {
        String title = "";
        try{
            if(ringUrl != null && !ringUrl.equals("")) {
                Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(ringUrl));
                if (ringtone != null) {
                    title = ringtone.getTitle(context);
                }else {
                    File file = new File(ringPath);
                    if (file.exists()) {
                        title = file.getName();
                    }else {
                        title = context.getString(R.string.silent);
                    }
                }
            }else {
                title =context.getString(R.string.silent);
            }
        } catch (Exception e) {
            EventLogger.logError(context, "AlertSetting", 4, e, "");
            title =context.getString(R.string.silent);
            e.printStackTrace();
        } catch (Error e) {
            EventLogger.logError(context, "AlertSetting", 5, e, "");
            title =context.getString(R.string.silent);
            e.printStackTrace();
        }
        return title;
    }

    public Uri getRingUri() {
        Uri res = null;
        try {
            if (ringPath != null && !ringPath.equals("")) {
                File file = new File(ringPath);
                if (file.exists()) {
                    res = Uri.fromFile(file);
                }else {
                    res = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            }else if(ringUrl != null && !ringUrl.equals("")) {
                res = Uri.parse(ringUrl);
            }
            return res;
        } catch (Exception e) {
            EventLogger.logError(context, "AlertSetting", 1, e, "");
            e.printStackTrace();
        } catch (Error e) {
            EventLogger.logError(context, "AlertSetting", 2, e, "");
            e.printStackTrace();
        }
        try {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
            EventLogger.logError(context, "AlertSetting", 3, e, "");
            e.printStackTrace();
        }
        return null;
    }

    public String toJson() {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("isRing", isRing());

            jsonObject.put("ringUrl", getRingUrl());

            jsonObject.put("isVibrate", isVibrate());

            jsonObject.put("ringPath", getRingPath());

            json = jsonObject.toString();
        } catch (JSONException e) {
            EventLogger.logError(context, "AlertSetting", 6, e, "");
            e.printStackTrace();
        }
        return json;
    }

    public AlertSetting(Context context, String json) {
        this.context = context;
        if(json != null && !json.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                setRing(jsonObject.optBoolean("isRing", true));

                setRingUrl(jsonObject.optString("ringUrl", ""));

                setVibrate(jsonObject.optBoolean("isVibrate", true));
                
                setRingPath(jsonObject.optString("ringPath", ""));
            } catch (JSONException e) {
                EventLogger.logError(context, "AlertSetting", 0, e, "");
                e.printStackTrace();
            }
        }else {
            Uri defaultRingUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (defaultRingUri != null) {
                setRing(true);
                setRingUrl(defaultRingUri.toString());
            }
            setVibrate(true);
        }
    }

    public String getRingPath() {
        return "" + ringPath;
    }

    public String getRingUrl() {
        return "" + ringUrl;
    }

    public boolean isRing() {
        return ring;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public void setRingPath(String ringPath) {
        this.ringPath = ringPath;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

}
