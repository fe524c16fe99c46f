package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivityTest;
import com.seltavio.periodtracker.SettingActivity;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.view.MoodIconLoader;
import com.seltavio.periodtracker.view.SymptomMapProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.core.PeriodPrefs;
import app.log.AdFlags;
import app.model.ReminderItem;
import app.state.AppState;
import app.util.StringDecoder;
import app.util2.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @After
    public void dropRuntimeFlags() {
        AppState.reset();
    }

    /** Opens the settings, taps the row with the given title and starts the screen it opens. */
    private static <T extends Activity> T open(Class<T> screen, int rowTitle) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent next = PasswordActivityTest.clickRow(settings, rowTitle);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static ReminderItem row(Activity activity, int titleRes) {
        ListView list = activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ReminderItem && ((ReminderItem) item).getTitleRes() == titleRes) {
                return (ReminderItem) item;
            }
        }
        throw new AssertionError("no row " + activity.getString(titleRes));
    }

    private static void chooseInDialog(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    @Test
    public void aCycleLengthEnteredByHandIsKeptForThePredictions() {
        PeriodPredictionActivity activity = open(PeriodPredictionActivity.class, R.string.cycle_length);
        ((EditText) activity.findViewById(R.id.data)).setText("30");
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_done);

        assertTrue(activity.isFinishing());
        // the value the prediction reads for a length entered by hand; its mode shares that hidden key
        assertEquals(30, PeriodPrefs.getTimeout(activity, 28));
    }

    @Test
    public void aLutealLengthEnteredByHandMovesTheOvulationDay() throws InterruptedException {
        OvulationPredictionActivity activity = open(OvulationPredictionActivity.class, R.string.ovulation_and_fertile);
        ((EditText) activity.findViewById(R.id.data)).setText("13");
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_done);

        assertTrue(activity.isFinishing());
        // the save's reminder rescheduling empties the shared slot and writes it back: let it end
        ReportActivityTest.settle();
        assertEquals(13, PeriodPrefs.dateUtils.getOvulationDays(activity, PeriodPrefs.periodStore));
    }

    @Test
    public void calendarOptionsToggleIntercourseAndChooseTheFirstDayOfTheWeek() throws InterruptedException {
        // the logging reminder's flag (64) lies in the slot the date format is read from
        ReminderActivityTest.turnOnLoggingReminder();
        CalendarSettingActivity activity = open(CalendarSettingActivity.class, R.string.main_calendar);
        assertEquals(activity.getString(R.string.system_default), row(activity, R.string.date_format).getDetail());
        boolean shown = PeriodPrefs.isRemindNextDay(activity);
        PasswordActivityTest.clickRow(activity, R.string.show_intercourse);
        assertEquals(!shown, PeriodPrefs.isRemindNextDay(activity));
        assertEquals(!shown, row(activity, R.string.show_intercourse).isChecked());

        PasswordActivityTest.clickRow(activity, R.string.first_day_of_week);
        chooseInDialog(1);
        assertEquals(1, PeriodPrefs.getSortOrder(activity));
        assertEquals(activity.getResources().getStringArray(R.array.first_day_of_week_array)[1],
                row(activity, R.string.first_day_of_week).getDetail());
    }

    @Test
    public void showOptionsToggleIntercourseAndOpenTheSymptomList() {
        ShowHideOptionActivity activity = open(ShowHideOptionActivity.class, R.string.set_show_options);
        boolean shown = PeriodPrefs.isRemindNextDay(activity);
        PasswordActivityTest.clickRow(activity, R.string.notelist_intercourse);
        assertEquals(!shown, PeriodPrefs.isRemindNextDay(activity));
        assertEquals(!shown, row(activity, R.string.notelist_intercourse).isChecked());

        Intent next = PasswordActivityTest.clickRow(activity, R.string.notelist_symptom);
        assertEquals(SypmSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSymptomAndMoodListsHoldEveryItem() {
        ShowHideOptionActivity options = open(ShowHideOptionActivity.class, R.string.set_show_options);
        // built without drawing: each item's name and icon sit under one hidden key, so a row can't be drawn
        SypmSettingActivity symptoms = Robolectric.buildActivity(SypmSettingActivity.class,
                PasswordActivityTest.clickRow(options, R.string.notelist_symptom)).create().get();
        assertEquals(new SymptomMapProvider(symptoms).getSymptomMap().size(),
                ((ListView) symptoms.findViewById(R.id.symp_list)).getAdapter().getCount());

        MoodSettingActivity moods = Robolectric.buildActivity(MoodSettingActivity.class,
                PasswordActivityTest.clickRow(options, R.string.notelist_mood)).create().get();
        assertEquals(new MoodIconLoader(moods).loadModes().size(),
                ((ListView) moods.findViewById(R.id.symp_list)).getAdapter().getCount());
    }

    @Test
    public void theWeightUnitChosenIsKept() {
        UnitActivity activity = open(UnitActivity.class, R.string.set_units);
        PasswordActivityTest.clickRow(activity, R.string.weight_unit);
        chooseInDialog(1);

        assertEquals(1, PeriodPrefs.getWeightUnit(activity));
        assertEquals(activity.getResources().getStringArray(R.array.weight_unit)[1],
                row(activity, R.string.weight_unit).getDetail());

        // ft/in is stored as 3, in the int slot that the weight unit shares
        PasswordActivityTest.clickRow(activity, R.string.height_unit);
        chooseInDialog(1);
        assertEquals(activity.getResources().getStringArray(R.array.npc_height_unit)[1],
                row(activity, R.string.height_unit).getDetail());
    }

    @Test
    public void anUnusualCycleLengthShowsTheTipsErrorCodeAsFirstRunDoes() {
        // the period length's tip can't be reached: its mode is read as the cycle length (README)
        PeriodPredictionActivity activity = open(PeriodPredictionActivity.class, R.string.cycle_length);
        ((EditText) activity.findViewById(R.id.data)).setText("15");
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_done);
        AppConfig codes = AppConfig.getInstance();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .contains("" + (codes.errorCodeBase + codes.cycleTipCode)));
    }

    @Test
    public void trackingAnotherPersonAddsAUserAndRestartsTheAppForHer() {
        PeriodPrefs.dateUtils.validate(org.robolectric.RuntimeEnvironment.getApplication(), PeriodPrefs.periodStore);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent next = PasswordActivityTest.clickRow(settings, R.string.track_another_person);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, next).setup().get();

        PasswordActivityTest.clickRow(activity, R.string.track_another_person);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("Anna");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        int uid = PeriodPrefs.getUserId(activity);
        assertEquals("Anna", PeriodPrefs.periodStore.getUser(activity, uid).getUsername());

        Shadows.shadowOf(settings).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(AdActivity.class.getName(),
                Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    private static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPresetColourIsAppliedWhenDone() {
        int period = PeriodPrefs.periodColor;
        int ovulation = PeriodPrefs.ovulationColor;
        try {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ColorActivity.class);
            ColorActivity activity = Robolectric.buildActivity(ColorActivity.class, intent).setup().get();
            activity.findViewById(R.id.theme_3).performClick();
            Shadows.shadowOf(activity).clickMenuItem(R.id.menu_done);

            assertEquals(0xffce3d3a, PeriodPrefs.periodColor);
            assertEquals(0xffbe3333, PeriodPrefs.ovulationColor);
            assertEquals(MainActivity.class.getName(),
                    Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            PeriodPrefs.periodColor = period;
            PeriodPrefs.ovulationColor = ovulation;
        }
    }

    @Test
    public void theTranslationsPageListsTheTranslatorsSendsCorrectionsAndTenTapsOpenTheDeveloperOptions() {
        PeriodPrefs.dateUtils.validate(org.robolectric.RuntimeEnvironment.getApplication(), PeriodPrefs.periodStore);
        LocalizationActivity localization = open(LocalizationActivity.class, R.string.help_us_localization);
        assertEquals(AppState.getInstance().primaryLocalizationItems.length + AppState.getInstance().secondaryLocalizationItems.length,
                ((android.view.ViewGroup) localization.findViewById(R.id.setting_localization_layout)).getChildCount());
        for (int i = 0; i < 10; i++) {
            localization.findViewById(R.id.debug_switch).performClick();
        }

        localization.findViewById(R.id.help_us_correction).performClick();
        HelpCorrectActivity correct = Robolectric.buildActivity(HelpCorrectActivity.class,
                Shadows.shadowOf(localization).getNextStartedActivity()).setup().get();
        ((EditText) correct.findViewById(R.id.old_string)).setText("Perod");
        ((EditText) correct.findViewById(R.id.new_string)).setText("Period");
        correct.findViewById(R.id.continue_report).performClick();
        assertEquals(1, ((android.view.ViewGroup) correct.findViewById(R.id.history_list)).getChildCount());
        correct.findViewById(R.id.send).performClick();
        assertTrue(Shadows.shadowOf(correct).getNextStartedActivity().getStringExtra(StringDecoder.decode("", "")).contains("Perod"));

        DeveloperOptionsActivity activity = open(DeveloperOptionsActivity.class, R.string.set_developer_options);
        boolean shown = AdFlags.headerEnabled;
        PasswordActivityTest.clickRow(activity, R.string.ad_type_2);
        assertEquals(!shown, AdFlags.headerEnabled);
        assertEquals(!shown, row(activity, R.string.ad_type_2).isChecked());
        PasswordActivityTest.clickRow(activity, R.string.ad_type_2);
        assertEquals(shown, AdFlags.headerEnabled);
        assertFalse(activity.isFinishing());
    }
}
