package com.seltavio.periodtracker;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;

import consent.ConsentManager;

import consenthooks.ConsentCallbacks;

import remote.AppConfig;

import adid.AdvertisingIds;

import app.util2.CallerLog;

public class App extends MultiDexApplication {

    public App() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ConsentManager.instance.setCallbacks(new ConsentCallbacks() {
            @Override
            public boolean isEnabled(Context c) {
                return false;
            }

            @Override
            public void logMessage(Context c, String message) {
                CallerLog.logObject(message);
            }

            @Override
            public boolean isTestMode(Context c) {
                return false;
            }

            @Override
            public String getId(Context c) {
                return AdvertisingIds.getId(c);
            }
        });

        AppConfig.init(this);

        FirebaseApp.initializeApp(this);
    }

    // Looked up by name at runtime, so it must survive shrinking.
    @Keep
    public int mzNightModeUseOf() {
        return 0;
    }

    public static boolean debugEnabled;
}
