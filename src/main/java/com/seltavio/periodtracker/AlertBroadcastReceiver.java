package com.seltavio.periodtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.log.AlarmHelper;
import app.log.EventLogger;

import app.util.StringDecoder;

import app.crashreport.ErrorReporter;

import app.reminder.DailyAlarmScheduler;
import app.reminder.PeriodSummary;
import app.reminder.ReminderAlarms;
import app.reminder.ReminderNotifier;

public class AlertBroadcastReceiver extends BroadcastReceiver {

    private Context context;
    @Override
    public void onReceive(final Context c, Intent intent) {
        try {
            context = c;

            String action = intent.getAction();
            if(action.equals(StringDecoder.decode("", "")) && !intent.hasExtra(StringDecoder.decode("", ""))){
                AlarmHelper.getInstance().reset(c);
                PeriodSummary.getInstance().refreshSummary(c, true);
                ReminderAlarms.getInstance().recordToday(c, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DailyAlarmScheduler.getInstance().reschedule(context);
                    }
                }, 1000);
                return;
            }
            if(!action.equals(StringDecoder.decode("", ""))){
                return;
            }

            int reminderType = 0;

            try {
                reminderType = intent.getIntExtra(StringDecoder.decode("", ""), reminderType);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    String errorMessage = e.getMessage() + "";
                    if (errorMessage.contains(StringDecoder.decode("", ""))) {
                        AlarmHelper.getInstance().reset(c);
                        PeriodSummary.getInstance().buildSummary(c, true, true);
                    }
                    EventLogger.logError(c, StringDecoder.decode("",
                            ""), 0, e, "");
                } catch (NullPointerException npe) {
                    throw npe;
                } catch (Exception ex) {
                    throw ex;
                }
            }

            try {
                if (reminderType == 0) {
                    DailyAlarmScheduler.getInstance().reschedule(c);
                } else {
                    ReminderNotifier notificationManager = new ReminderNotifier();

                    ErrorReporter.getInstance().report(c, StringDecoder.decode("", "") + reminderType);

                    notificationManager.triggerAlert(c, reminderType, intent.getIntExtra(StringDecoder.decode("", ""), -1));
                }

            } catch (NullPointerException ex) {
                throw ex;

            } catch (Exception ex) {
                throw ex;

            }


        } catch(NullPointerException npe) {
            EventLogger.logError(c, StringDecoder.decode("", ""), 7, npe, "");
            npe.printStackTrace();
        } catch (Exception e) {
            EventLogger.logError(c, StringDecoder.decode("", ""), 8, e, "");
            e.printStackTrace();
        } catch (Error e) {
            EventLogger.logError(c, StringDecoder.decode("", ""), 9, e, "");
            e.printStackTrace();
        }

    }

}
