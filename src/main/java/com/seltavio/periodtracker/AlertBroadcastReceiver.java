package com.seltavio.periodtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import log.AlarmResetHelper;
import app.log.EventLogger;

import app.util.StringDecoder;

import analytics.ErrorReporter;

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
            if(action.equals(StringDecoder.decode("", ""))){
                AlarmResetHelper.getInstance().reset(c);
                PeriodSummary.getInstance().schedule(c, true);
                ReminderAlarms.getInstance().schedule(c, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DailyAlarmScheduler.getInstance().handleAlarm(context);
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
                        AlarmResetHelper.getInstance().reset(c);
                        PeriodSummary.getInstance().reschedule(c, true, true);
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
                    DailyAlarmScheduler.getInstance().handleAlarm(c);
                } else {
                    ReminderNotifier notificationManager = new ReminderNotifier();

                    ErrorReporter.getInstance().report(c, StringDecoder.decode("", "") + reminderType);

                    notificationManager.show(c, reminderType, intent.getIntExtra(StringDecoder.decode("", ""), -1));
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
