/*
 * Keeps the tracker's alarms and derived period data current when broadcasts arrive. onReceive
 * checks the intent action in two try blocks. In the first, one group of actions reschedules daily
 * alarms and then rebuilds the period cache, the summary and today's reminder record. Another
 * action does the same at most once an hour and then runs refreshIfNewDay, and a third fires
 * AlarmHelper. The second block records boot or shutdown times in EventTracker and appends log
 * entries, so a failure in the first block does not stop it.
 */
package com.seltavio.periodtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pill.autocheck.EventTracker;
import app.core.PeriodPrefs;
import app.crashreport.ErrorReporter;
import app.log.AlarmHelper;
import app.log.EventLogger;
import app.log.PeriodCache;
import app.reminder.DailyAlarmScheduler;
import app.reminder.PeriodSummary;
import app.reminder.ReminderAlarms;
import app.util.StringDecoder;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Formats the last recorded boot time and the current time as dates and compares them. Only on
     * a different day does it store a new boot time and update auto-check, so calls later the same
     * day do nothing. Because the method is synchronized, two overlapping calls on this receiver
     * cannot both see the old day. Exceptions and Errors are logged with codes 4 and 5 and are not
     * rethrown.
     */
    private synchronized void refreshIfNewDay(Context context) {
        try {
            long lastTime = EventTracker.getInstance().getLastBootTime(context);
            String lastDay = PeriodPrefs.dateUtils.formatDate(lastTime);
            String today = PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis());
            if (!lastDay.equals(today)) {
                EventTracker.getInstance().recordLastBootTime(context);
                EventTracker.getInstance().updateAutoCheck(context);
            }
        } catch (Exception ex) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 4, ex, "");
            ex.printStackTrace();
        } catch (Error err) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 5, err, "");
            err.printStackTrace();
        }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(StringDecoder.decode("", ""))
                    || intent.getAction().equals(StringDecoder.decode("", ""))
                    || intent.getAction().equals(StringDecoder.decode("", ""))
                    || intent.getAction().equals(StringDecoder.decode("", ""))
                    || intent.getAction().equals(StringDecoder.decode("", ""))) {        
                
                // Alarms are rescheduled before the stale-data check below, so they are
                // rescheduled even when that check returns early.
                DailyAlarmScheduler.getInstance().reschedule(context);

                long nextPeriod = PeriodPrefs.getNextPeriodStart(context);
                if (intent.getAction().equals(StringDecoder.decode("", ""))
                        || intent.getAction().equals(StringDecoder.decode("", ""))) {
                    // A stored value of 0 skips the age check and the refresh goes ahead.
                    if (nextPeriod != 0) {
                        // The limit is 24 * 3,600,000 * 365 = 31,536,000,000 ms, or 365 days. For
                        // example, a next-period start 400 days ago stops the method here.
                        if (System.currentTimeMillis() - nextPeriod > 24 * 3600000L * 365) {
                            // This return leaves onReceive entirely, so the AlarmHelper check and
                            // the whole second try block are skipped for this broadcast.
                            return;
                        }
                    }
                }
                
                if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                    // The shared static period list is cleared only for this one action, before
                    // refreshPeriods runs.
                    PeriodPrefs.periodList = null;
                }
                PeriodCache.getInstance().refreshPeriods(context);
                PeriodSummary.getInstance().refreshSummary(context, true);
                ReminderAlarms.getInstance().recordToday(context, true);
            }
            
            if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                // The last check time is compared with now and stored before the refresh. A
                // broadcast 30 minutes after the previous check fails the 3,600,000 ms test and
                // skips straight to refreshIfNewDay, which runs on every matching broadcast.
                if (System.currentTimeMillis() - PeriodPrefs.getLastCheckTime(context) > 3600000L) {
                    ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", ""));
                    PeriodPrefs.setLastCheckTime(context);
                    DailyAlarmScheduler.getInstance().reschedule(context);
                    PeriodCache.getInstance().refreshPeriods(context);
                    PeriodSummary.getInstance().refreshSummary(context, false);
                    ReminderAlarms.getInstance().recordToday(context, false);
                }
                refreshIfNewDay(context);
            }
            // AlarmHelper supplies its own action string, and it is tested separately, so the same
            // intent could also have matched the branches above.
            if (intent.getAction().equals(AlarmHelper.getAction())) {
                AlarmHelper.trigger();
            }
        } catch (Exception ex) {
            // Failures in the refresh work are logged with codes 0 and 1, and control falls
            // through to the second try block.
            ex.printStackTrace();
            EventLogger.logError(context, StringDecoder.decode("", ""), 0, ex, "");
        } catch (Error err) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 1, err, "");
            err.printStackTrace();
        }

        try {
            if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", ""));
                // The boot time stored here is also the time that refreshIfNewDay later compares
                // with today.
                EventTracker.getInstance().recordLastBootTime(context);
                EventTracker.getInstance().updateAutoCheck(context);
            } else if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", ""));
                EventTracker.getInstance().recordShutdownTime(context);
            } else if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", ""));
            } else if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", ""));
            } else if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", ""));
            }
        } catch (Exception ex) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 2, ex, "");
            ex.printStackTrace();
        } catch (Error err) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 3, err, "");
            err.printStackTrace();
        }
	}

}
