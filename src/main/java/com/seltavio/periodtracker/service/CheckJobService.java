/*
 * Runs a job's refresh work on a background thread: it reloads the period cache, the summary and
 * today's reminder record. For job id 0 it also reschedules reminders. It then logs the job id and
 * reports the job finished. A job-0 start that comes within one second of the previous one is
 * finished at once without doing any work.
 */
package com.seltavio.periodtracker.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import app.log.PeriodCache;

import app.util.StringDecoder;

import app.crashreport.ErrorReporter;

import app.reminder.ReminderScheduler;
import app.reminder.PeriodSummary;
import app.reminder.ReminderAlarms;

public class CheckJobService extends JobService {

    /**
     * Updated only for job id 0; it is kept per service instance.
     */
    private long lastRunMillis = 0;

    private void runJobTasks(final Context context, final JobParameters params) {

        if (params.getJobId() == 0) {
            // For example, a start at 5000 ms followed by one at 5600 ms gives 600, which is under
            // 1000, so the second start is skipped.
            if (System.currentTimeMillis() - lastRunMillis < 1000) {
                jobFinished(params, false);
                return;
            }

            lastRunMillis = System.currentTimeMillis();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                PeriodCache.getInstance().refreshPeriods(context);
                PeriodSummary.getInstance().refreshSummary(context, false);
                ReminderAlarms.getInstance().recordToday(context, false);

                if (params.getJobId() == 0) {
                    ReminderScheduler.getInstance().schedule(context);
                }

                ErrorReporter.getInstance().appendToLog(context, StringDecoder.decode("", "") + params.getJobId());
                // Called from the worker thread, which is why onStartJob returns true; false here
                // asks for no retry.
                jobFinished(params, false);
            }
        }).start();
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        runJobTasks(getApplicationContext(), params);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        ErrorReporter.getInstance().appendToLog(this, StringDecoder.decode("", "") + params.getJobId());
        // Returning false means the system does not reschedule a stopped job; the worker thread
        // keeps running.
        return false;
    }
}
