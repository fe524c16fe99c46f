package com.seltavio.periodtracker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.ReportActivityTest;
import com.seltavio.periodtracker.setting.BackupActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;

import app.core.PeriodPrefs;
import app.log.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupServiceTest {

    private static void setPaid(boolean paid) throws Exception {
        Field field = account.EventTracker.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(account.EventTracker.getInstance(), paid);
    }

    @After
    public void unpaid() throws Exception {
        setPaid(false);
    }

    /** Leaves the main screen with BACK; the auto backup it starts, if any. */
    private static Intent leaveMainScreen(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent started = null;
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (AutoBackupService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        return started;
    }

    @Test
    public void leavingTheMainScreenWritesABackupForAPaidInstallOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackupActivityTest.enterData(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReportActivityTest.settle();
        // every hidden boolean key is one slot, so any flag turned on reads as the debug flag
        PeriodPrefs.setDebugMode(context, true);
        assertNull(leaveMainScreen(activity));

        setPaid(true);
        Intent started = leaveMainScreen(activity);
        assertNotNull(started);
        Robolectric.buildService(AutoBackupService.class, started).create().startCommand(0, 1);
        File dir = new File(CacheStore.getInstance().getBackupDir(context));
        BackupActivityTest.waitFor(() -> dir.listFiles().length > 0);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertEquals(1, CacheStore.getInstance().loadVersion(context, files[0].getAbsolutePath()));
    }
}
