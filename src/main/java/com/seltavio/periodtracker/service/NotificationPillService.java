/*
 * Asks NotificationUpdater to update its notification each time work arrives, and prints any
 * exception instead of letting it propagate.
 */
package com.seltavio.periodtracker.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import alarm.NotificationUpdater;

public class NotificationPillService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {

        try {
            NotificationUpdater.getInstance().update(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
