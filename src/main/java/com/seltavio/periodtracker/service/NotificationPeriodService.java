/*
 * Reads a boolean extra from the work intent and passes it to ReminderScheduler's reschedule,
 * printing any exception.
 */
package com.seltavio.periodtracker.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import alarm.ReminderScheduler;

import app.util.StringDecoder;

public class NotificationPeriodService extends JobIntentService {

    /**
     * Kept as a field, so a null intent reuses the value from the previous work item, or false for
     * the first one.
     */
    private boolean reminderFlag = false;

    @Override
    protected void onHandleWork(Intent intent) {

        try {
            if (intent != null)
                reminderFlag = intent.getBooleanExtra(StringDecoder.decode("", ""), false);

            ReminderScheduler.getInstance().reschedule(this, reminderFlag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
