package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.SettingScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.PeriodPrefs;
import app.log.LocaleHelper;
import app.model.ReminderItem;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The settings as the main screen's bottom bar opens them. */
    private static SettingActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        intent.putExtra(SettingActivity.EXTRA_SOURCE, 0);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static Intent clickRow(SettingActivity settings, int titleRes) {
        ListView list = settings.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ReminderItem && ((ReminderItem) item).getTitleRes() == titleRes) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return Shadows.shadowOf(settings).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + settings.getString(titleRes));
    }

    @Test
    public void theSettingsOpenWhenTheSharedIntSlotHoldsANumberPastTheLanguages() {
        // the language index shares its hidden key with every int setting; logged periods can leave 66 there
        PeriodPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication()).edit().putInt(StringDecoder.decode("", ""), 66).commit();
        SettingActivity settings = openSettings();
        assertEquals(LocaleHelper.getLanguageDisplayName(settings),
                SettingScreensTest.row(settings, R.string.set_language).getDetail());
    }

    @Test
    public void aLanguageChosenFromTheListIsAppliedAndKept() {
        SettingActivity settings = openSettings();
        clickRow(settings, R.string.set_language);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);

        assertEquals(1, PeriodPrefs.getLastPeriodId(settings));
        assertEquals("fr", settings.getResources().getConfiguration().locale.getLanguage());
        assertTrue(settings.isFinishing());
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAllDataEmptiesTheDiaryAndStartsAfresh() {
        Activity app = Robolectric.buildActivity(Activity.class).get();
        assertTrue(PeriodPrefs.periodStore.insertPeriod(app,
                new PeriodCompat(PeriodPrefs.dateUtils.getTodayStart(), 5, 28, PeriodPrefs.getUserId(app), false)));
        assertTrue(PeriodPrefs.periodStore.hasRecords(app));

        SettingActivity settings = openSettings();
        clickRow(settings, R.string.delete_all_data);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(PeriodPrefs.periodStore.hasRecords(settings));
        assertTrue(settings.isFinishing());
        assertEquals(AdActivity.class.getName(),
                Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePrivacyPageOpensThePolicy() {
        Intent next = clickRow(openSettings(), R.string.setting_privacy_gpt);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();

        // no consent form in this build, so no ad settings
        assertEquals(View.GONE, privacy.findViewById(R.id.ll_ad_setting).getVisibility());
        privacy.findViewById(R.id.ll_privacy).performClick();
        // the policy's address is a hidden string, so the page it views is empty here
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(privacy).getNextStartedActivity().getAction());
    }
}
