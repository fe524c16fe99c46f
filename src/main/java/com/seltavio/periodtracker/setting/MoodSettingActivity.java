package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.view.MoodIconLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import ads.AdManager;
import app.adapter.SymptomAdapter;
import app.util.StringDecoder;
import tracking.PageTracker;

/**
 * 文件名：MoodSettingActivity
 * 描述：心情列表
 */
public class MoodSettingActivity extends BaseSettingActivity {
    private ListView symptomList;
    private LinkedHashMap<Integer, HashMap<String, Integer>> moods;

    @Override
    public void setPageName() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_appearance_sypm);
        bindListView();
        loadMoods();
        setupAdapter();
        AdManager.onActivityCreated(this);
        PageTracker.onActivityCreated(this);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void loadMoods() {
        MoodIconLoader moodLoader = new MoodIconLoader(this);
        moods = moodLoader.loadModes();
    }

    public void setupAdapter() {
        setToolbarTitle(getString(R.string.notelist_mood));
        Set<Integer> tabs = moods.keySet();
        Iterator<Integer> it = tabs.iterator();
        ArrayList<Integer> tabList = new ArrayList<Integer>();
        while (it.hasNext()) {
            tabList.add(it.next());
        }
        SymptomAdapter adapter = new SymptomAdapter(this, moods, tabList, 1);
        symptomList.setAdapter(adapter);
    }

    public void bindListView() {
        symptomList = (ListView) findViewById(R.id.symp_list);
    }

    public void closeScreen() {
        finish();
    }
}
