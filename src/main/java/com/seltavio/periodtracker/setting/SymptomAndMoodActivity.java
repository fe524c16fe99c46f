/*
 * Shows a two-entry list leading to the symptom and mood setting screens. onCreate wires the list
 * through findViews, initAdapter and setupListeners, then runs the integrity check and ad tracker.
 * onResume fills the list through refreshItems, so entries are first created on resume.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.adapter.SettingListAdapter;
import app.guard.AppGuard;
import app.model.ReminderItem;
import symptomads.SymptomAdTracker;
import app.util.StringDecoder;

import java.util.ArrayList;

public class SymptomAndMoodActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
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
        AppGuard.checkIntegrity(this);
        SymptomAdTracker.track(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // Entries are matched by title id; a click on any other entry does nothing.
        ReminderItem item = items.get(postion);
        if (item.getTitleResId() == R.string.notelist_symptom) {
            startActivity(new Intent(this, SypmSettingActivity.class));
        } else if (item.getTitleResId() == R.string.notelist_mood) {
            startActivity(new Intent(this, MoodSettingActivity.class));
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
        // onCreate leaves the list empty, so this fill is what first gives the adapter entries.
        refreshItems();
    }

    public void initAdapter() {
        items = new ArrayList<ReminderItem>();
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    /**
     * Clears and rebuilds both link entries each time; the mood entry is flagged with
     * setVisible(false) while the symptom entry keeps its default.
     */
    private void refreshItems() {
        items.clear();
        ReminderItem symptom = new ReminderItem();
        symptom.setType(0);
        symptom.setTitleResId(R.string.notelist_symptom);
        symptom.setTitle(getString(R.string.notelist_symptom));
        items.add(symptom);
        ReminderItem mood = new ReminderItem();
        mood.setType(0);
        mood.setTitleResId(R.string.notelist_mood);
        mood.setTitle(getString(R.string.notelist_mood));
        mood.setVisible(false);
        items.add(mood);
        adapter.notifyDataSetChanged();
    }

    public void setupListeners() {
        // The toolbar uses the symptom string as this page's title.
        setToolbarTitle(getString(R.string.notelist_symptom));
        listView.setOnItemClickListener(this);
    }

    public void findViews() {
        listView = (ListView) findViewById(R.id.setting_list);
    }
}
