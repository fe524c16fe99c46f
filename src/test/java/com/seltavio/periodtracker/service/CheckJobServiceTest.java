package com.seltavio.periodtracker.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.os.PersistableBundle;

import com.seltavio.periodtracker.setting.BackupActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckJobServiceTest {

    @Test
    public void theDailyCheckJobStaysOpenWhileItsThreadWorksAndThenReportsItFinished() throws Exception {
        CheckJobService service = Robolectric.setupService(CheckJobService.class);
        // job id 0 is the one ReminderScheduler gives the daily check
        JobParameters params = new JobParameters(null, null, 0, new PersistableBundle(), null, null, 0,
                false, false, false, null, null, null);

        assertTrue(service.onStartJob(params));
        BackupActivityTest.waitFor(() -> shadowOf(service).getIsJobFinished());
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
