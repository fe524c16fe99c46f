/*
 * Logs a message, then refreshes all widgets through WidgetUpdater on the JobIntentService worker
 * thread.
 */
package com.seltavio.periodtracker.service;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import app.util.StringDecoder;

import app.widget.WidgetUpdater;

public class WidgetService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {

        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            WidgetUpdater.getInstance().refreshWidgets(this);
        }catch (Throwable th) {
            th.printStackTrace();
        }

    }

}
