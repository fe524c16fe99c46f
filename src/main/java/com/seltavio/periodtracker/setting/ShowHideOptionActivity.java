/*
 * Shows a settings list of links and checkbox toggles whose states are read from and written to
 * flags in PeriodPrefs. loadItems rebuilds the entries from the current prefs on every onResume
 * and after each toggle, then notifies the adapter. initAdapter creates the list and adapter once,
 * so it must run after findViews and before any loadItems. onItemClick dispatches on the clicked
 * entry's title resource id, logs an event under pageName, and changes the backing flag. It then
 * reloads so each checkbox follows the stored value, while the symptom and mood entries open
 * further screens instead.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.adapter.SettingListAdapter;
import adtracking.ShowHideAdTracker;
import app.crashreport.ErrorReporter;
import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.model.ReminderItem;
import app.reminder.PeriodSummary;
import tracking.ShowHideTracker;
import app.util.StringDecoder;

import java.util.ArrayList;

public class ShowHideOptionActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * loadItems clears and refills this same list and then notifies the adapter that was given it.
     */
    private ArrayList<ReminderItem> items;
    private SettingListAdapter adapter;

    @Override
    public void setTitle() {
        pageName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);
        findViews();
        initAdapter();
        setupListeners();
        ShowHideTracker.track(this);
        ShowHideAdTracker.track(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // The list's length varies because the condom entry appears only with intercourse on, so
        // entries are told apart by title id rather than by position.
        ReminderItem item = items.get(postion);
        if (item.getTitleResId() == R.string.notelist_symptom) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            startActivity(new Intent(this, SypmSettingActivity.class));
        } else if (item.getTitleResId() == R.string.notelist_mood) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            startActivity(new Intent(this, MoodSettingActivity.class));
        } else if (item.getTitleResId() == R.string.notelist_intercourse) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            // Flipping this flag also adds or removes the condom entry on reload, since loadItems
            // includes that entry only while isRemindNextDay is true.
            PeriodPrefs.setRemindNextDayFlag(this, !PeriodPrefs.isRemindNextDay(this));
            loadItems();
        } else if (item.getTitleResId() == R.string.set_condom_option) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            // Stores status 2 when tracking currently reads as enabled and 1 otherwise; the
            // entry's checkbox is rebuilt from isTrackingEnabled.
            PeriodPrefs.setStatusCode(this, PeriodPrefs.isTrackingEnabled(this) ? 2 : 1);
            loadItems();
        } else if (item.getTitleResId() == R.string.set_has_ovulation) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            // When the entry is checked, notes are hidden and the values 2 and 4 are cleared from
            // the weight-limit mask; for example, 7 & -3 = 5 and then 5 & -5 = 1. When it is
            // unchecked, only setShowNotes(true) runs and the mask is left alone.
            if (PeriodPrefs.isNotifyAllowed(this)) {
                PeriodPrefs.setShowNotes(this, false);
                // clear bits 2 and 4 of the stored mask
                PeriodPrefs.setWeightLimit(this, (PeriodPrefs.getWeightLimit(this) & -3) & -5);
            } else {
                PeriodPrefs.setShowNotes(this, true);
            }
            // The summary is refreshed after the flag changes and before the list reloads, so the
            // rebuilt entries and the summary both see the new value.
            PeriodSummary.getInstance().refreshSummary(this, true);
            loadItems();
        } else if (item.getTitleResId() == R.string.future_period) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            // Clearing runs bit by bit; for example, a mask of 0x4F becomes 0x4E, then 0x4C, then
            // 0x48, and finally 0x08. Turning the entry back on leaves the mask unchanged.
            if (PeriodPrefs.isBackupEnabled(this)) {
                PeriodPrefs.setWaterReminder(this, false);
                // clear bits 1, 2, 4 and 0x40 of the stored mask
                PeriodPrefs.setWeightLimit(this, ((((PeriodPrefs.getWeightLimit(this) & -2) & -3) & -5) & -65));
            } else {
                PeriodPrefs.setWaterReminder(this, true);
            }
            PeriodSummary.getInstance().refreshSummary(this, true);
            loadItems();
        } else if (item.getTitleResId() == R.string.contraceptive_medicine) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            // Three outcomes are possible. An enabled entry with saved reminders asks for
            // confirmation first, and an enabled entry with none is switched off at once. A
            // disabled entry is switched on directly.
            if (PeriodPrefs.isAlarmEnabled(this)) {
                // The user's reminders are queried with true, and only a non-empty result leads to
                // the confirmation dialog.
                if (PeriodPrefs.reminderStore.queryReminders(this, PeriodPrefs.getUserId(this), true).size() > 0) {
                    try {
                        EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
                        AlertDialog.Builder builder1 = new DialogBuilder.Builder(this);
                        builder1.setTitle(getString(R.string.tip));
                        builder1.setMessage(getString(R.string.disable_reminder));
                        // Only the positive button clears the flag and reloads; the negative
                        // button just closes the dialog, leaving the entry checked.
                        builder1.setPositiveButton(R.string.hide, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ErrorReporter.getInstance().logEvent(ShowHideOptionActivity.this, StringDecoder.decode("", ""));
                                PeriodPrefs.setFirstTime(ShowHideOptionActivity.this, false);
                                loadItems();
                                dialog.dismiss();
                            }
                        });
                        builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder1.create();
                        builder1.show();
                        return;
                    } catch (Exception e2) {
                        EventLogger.logError(this, StringDecoder.decode("", ""), 0, e2, "");
                        e2.printStackTrace();
                        return;
                    }
                }
                ErrorReporter.getInstance().logEvent(this, StringDecoder.decode("", ""));
                PeriodPrefs.setFirstTime(this, false);
                loadItems();
                return;
            }
            ErrorReporter.getInstance().logEvent(this, StringDecoder.decode("", ""));
            PeriodPrefs.setFirstTime(this, true);
            loadItems();
        } else if (item.getTitleResId() == R.string.age_appropriate_ads) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            PeriodPrefs.setPinEnabledFlag(this, !PeriodPrefs.isSmartReminder(this));
            loadItems();
        } else if (item.getTitleResId() == R.string.pregnancy_chance) {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), "", null);
            // Stores the opposite of isPinEnabled, which is the value the pregnancy entry's
            // checkbox is built from.
            PeriodPrefs.setChartVisible(this, !PeriodPrefs.isPinEnabled(this));
            loadItems();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate never fills the list, so the first fill happens here. Returning from the
        // symptom or mood screens also rebuilds it from the current prefs.
        loadItems();
    }

    public void initAdapter() {
        items = new ArrayList<ReminderItem>();
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    /**
     * Entries are built in a fixed order: symptom, mood, intercourse, the optional condom entry,
     * pregnancy, ovulation, future periods and contraceptive. For example, that gives seven
     * entries with intercourse off and eight with it on.
     */
    private void loadItems() {
        items.clear();
        ReminderItem symptom = new ReminderItem();
        // Type 0 marks link entries with no checked state; every toggle below uses type 1 with
        // setChecked.
        symptom.setType(0);
        symptom.setTitleResId(R.string.notelist_symptom);
        symptom.setTitle(getString(R.string.notelist_symptom));
        items.add(symptom);
        ReminderItem mood = new ReminderItem();
        mood.setType(0);
        mood.setTitleResId(R.string.notelist_mood);
        mood.setTitle(getString(R.string.notelist_mood));
        items.add(mood);
        ReminderItem note_day = new ReminderItem();
        note_day.setType(1);
        note_day.setTitleResId(R.string.notelist_intercourse);
        note_day.setTitle(getString(R.string.notelist_intercourse));
        note_day.setChecked(PeriodPrefs.isRemindNextDay(this));
        items.add(note_day);
        if (PeriodPrefs.isRemindNextDay(this)) {
            ReminderItem add_condom = new ReminderItem();
            add_condom.setType(1);
            add_condom.setTitleResId(R.string.set_condom_option);
            add_condom.setTitle(getString(R.string.set_condom_option));
            add_condom.setChecked(PeriodPrefs.isTrackingEnabled(this));
            items.add(add_condom);
        }
        ReminderItem pregnancy = new ReminderItem();
        pregnancy.setType(1);
        pregnancy.setTitleResId(R.string.pregnancy_chance);
        pregnancy.setTitle(getString(R.string.pregnancy_chance));
        pregnancy.setChecked(PeriodPrefs.isPinEnabled(this));
        items.add(pregnancy);
        ReminderItem ovulation = new ReminderItem();
        ovulation.setType(1);
        ovulation.setTitleResId(R.string.set_has_ovulation);
        ovulation.setTitle(getString(R.string.set_has_ovulation));
        ovulation.setChecked(PeriodPrefs.isNotifyAllowed(this));
        items.add(ovulation);
        ReminderItem future = new ReminderItem();
        future.setType(1);
        future.setTitleResId(R.string.future_period);
        future.setTitle(getString(R.string.future_period));
        future.setChecked(PeriodPrefs.isBackupEnabled(this));
        items.add(future);
        ReminderItem contraceptive = new ReminderItem();
        contraceptive.setType(1);
        contraceptive.setTitleResId(R.string.contraceptive_medicine);
        contraceptive.setTitle(getString(R.string.contraceptive_medicine));
        contraceptive.setChecked(PeriodPrefs.isAlarmEnabled(this));
        items.add(contraceptive);
        // Called after the list is refilled in place so the ListView redraws from the new entries.
        adapter.notifyDataSetChanged();
    }

    public void setupListeners() {
        setToolbarTitle(getString(R.string.set_show_options));
        // The activity itself handles clicks through onItemClick.
        listView.setOnItemClickListener(this);
    }

    public void findViews() {
        listView = (ListView) findViewById(R.id.setting_list);
    }
}
