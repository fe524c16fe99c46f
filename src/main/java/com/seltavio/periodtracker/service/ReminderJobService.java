/*
 * Runs each reminder job synchronously: it logs the job id twice, then has a new ReminderNotifier
 * trigger an alert using the job id and an integer extra.
 */
package com.seltavio.periodtracker.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.util.StringDecoder;

import app.crashreport.ErrorReporter;

import app.reminder.ReminderNotifier;

public class ReminderJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        ErrorReporter.getInstance().appendToLog(this, StringDecoder.decode("", "") + params.getJobId());

        ReminderNotifier reminderNotifier = new ReminderNotifier();
        ErrorReporter.getInstance().appendToLog(this, StringDecoder.decode("", "") + params.getJobId());
        // When the extra is missing, -1 is passed.
        reminderNotifier.triggerAlert(this, params.getJobId(), params.getExtras().getInt(StringDecoder.decode("", ""), -1));

        // Returning false tells the system the job finished inside this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        ErrorReporter.getInstance().appendToLog(this, StringDecoder.decode("", "") + params.getJobId());
        return false;
    }
}
