package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.model.ReminderItem;

@RunWith(RobolectricTestRunner.class)
public class ExportAndFeedbackTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots it resolved in a static cache; each test has new folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Intent clickAndWaitForMail(SettingActivity activity, int titleRes) throws InterruptedException {
        ListView list = activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReminderItem && ((ReminderItem) item).getTitleRes() == titleRes) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            sent = Shadows.shadowOf(activity).peekNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (sent == null && dialog instanceof AlertDialog && dialog.isShowing()) {
                EditText text = dialog.findViewById(R.id.feedback);
                if (text != null) {
                    text.setText("the chart is empty");
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            }
        }
        return sent;
    }

    @Test
    public void exportForADoctorSendsTheExportedFileToAMailApp() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent mail = clickAndWaitForMail(activity, R.string.export_document_to_Doctor);
        assertNotNull(mail);
        Uri attachment = mail.getParcelableExtra("");
        assertEquals(activity.getPackageName() + ".fileprovider", attachment.getAuthority());
    }

    @Test
    public void feedbackMailCarriesTheTypedText() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent mail = clickAndWaitForMail(activity, R.string.bug_dialog_title);
        assertNotNull(mail);
        assertTrue(mail.getStringExtra("").startsWith("the chart is empty"));
    }
}
