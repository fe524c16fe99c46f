package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.adapter.SettingListAdapter;
import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.util.StringDecoder;
import reminder.ReminderInitializer;
import app.model.ReminderItem;
import sync.SyncInitializer;

import java.util.ArrayList;

public class UnitActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    private ArrayList<ReminderItem> items;

    private SettingListAdapter adapter;

    private String[] weightUnits;

    private String[] heightUnits;

    private String[] temperatureUnits;

    private ListView listView;

    private void refreshUnits() {
        this.items.clear();

        ReminderItem subReminder = new ReminderItem();
        subReminder.setType(0);
        subReminder.setTitleId(R.string.weight_unit);
        subReminder.setTitle(getString(R.string.weight_unit));
        subReminder.setSubtitle(this.weightUnits[Math.min(PeriodPrefs.getCycleStartDay(this), this.weightUnits.length - 1)]);
        this.items.add(subReminder);

        ReminderItem reminderItem2 = new ReminderItem();
        reminderItem2.setType(0);
        reminderItem2.setTitleId(R.string.height_unit);
        reminderItem2.setTitle(getString(R.string.height_unit));
        reminderItem2.setSubtitle(this.heightUnits[toHeightIndex(PeriodPrefs.getNotifyMode(this))]);
        this.items.add(reminderItem2);

        ReminderItem reminderItem3 = new ReminderItem();
        reminderItem3.setType(0);
        reminderItem3.setTitleId(R.string.temperature_unit);
        reminderItem3.setTitle(getString(R.string.temperature_unit));
        reminderItem3.setSubtitle(this.temperatureUnits[Math.min(PeriodPrefs.getSelectedMonth(this), this.temperatureUnits.length - 1)]);
        this.items.add(reminderItem3);

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void initTitle() {
        this.screenName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.npc_setting);
        findViews();
        loadUnitArrays();
        setupList();
        ReminderInitializer.init(this);
        SyncInitializer.init(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
        int titleId = this.items.get(location).getTitleId();

        if (titleId == R.string.weight_unit) {
            EventLogger.logEventWithPackage(this, this.screenName, StringDecoder.decode("", ""), "",
                    null);
            AlertDialog.Builder weightDialog = new DialogBuilder.AlertDialogBuilder(this);
            weightDialog.setTitle(getString(R.string.weight_unit));
            weightDialog.setSingleChoiceItems(this.weightUnits, PeriodPrefs.getCycleStartDay(this),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PeriodPrefs.getDefaultPrefs(UnitActivity.this).edit()
                                    .putInt(StringDecoder.decode("", ""), i).apply();
                            UnitActivity.this.refreshUnits();
                            dialogInterface.dismiss();
                        }
                    });
            weightDialog.show();
        } else if (titleId == R.string.height_unit) {
            EventLogger.logEventWithPackage(this, this.screenName, StringDecoder.decode("", ""), "",
                    null);
            AlertDialog.Builder heightDialog = new DialogBuilder.AlertDialogBuilder(this);
            heightDialog.setTitle(R.string.height_unit);
            heightDialog.setSingleChoiceItems(this.heightUnits, toHeightIndex(PeriodPrefs.getNotifyMode(this)),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            int heightPref = toHeightPref(i);
                            PeriodPrefs.setGoalValue(UnitActivity.this, heightPref);
                            UnitActivity.this.refreshUnits();
                            dialogInterface.dismiss();
                        }
                    });
            heightDialog.show();
        } else if (titleId == R.string.temperature_unit) {
            EventLogger.logEventWithPackage(this, this.screenName, StringDecoder.decode("", ""), "",
                    null);
            AlertDialog.Builder temperatureDialog = new DialogBuilder.AlertDialogBuilder(this);
            temperatureDialog.setTitle(getString(R.string.temperature_unit));
            temperatureDialog.setSingleChoiceItems(this.temperatureUnits, PeriodPrefs.getSelectedMonth(this),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PeriodPrefs.getDefaultPrefs(UnitActivity.this).edit()
                                    .putInt(StringDecoder.decode("", ""), i).apply();
                            UnitActivity.this.refreshUnits();
                            dialogInterface.dismiss();
                        }
                    });
            temperatureDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnits();
    }

    public void loadUnitArrays() {
        this.weightUnits = getResources().getStringArray(R.array.weight_unit);
        this.heightUnits = getResources().getStringArray(R.array.npc_height_unit);
        this.temperatureUnits = getResources().getStringArray(R.array.temperature_unit);
        this.items = new ArrayList<>();
        this.adapter = new SettingListAdapter(this, this.items);
        this.listView.setAdapter(this.adapter);
    }

    public void setupList() {
        setTitleText(getString(R.string.set_units));
        this.listView.setOnItemClickListener(this);
    }

    // Maps the chosen list position to the stored height unit value (1 -> 3, else 0).
    private int toHeightPref(int listIndex) {
        return listIndex != 0 && listIndex == 1 ? 3 : 0;
    }

    // Maps the stored height unit value to its list position (3 -> 1, else 0).
    private int toHeightIndex(int pref) {
        return pref != 0 && pref == 3 ? 1 : 0;
    }

    public void findViews() {
        this.listView = (ListView) findViewById(R.id.setting_list);
    }
}
