package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.view.SymptomMapProvider;

import app.adapter.SymptomAdapter;
import app.core.PeriodPrefs;
import app.util.StringDecoder;
import helper.ActivityHelper;
import theme.ThemeInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SypmSettingActivity extends BaseSettingActivity {

    private LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap;

    private ListView symptomList;

    @Override
    public void initTitle() {
        this.screenName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (PeriodPrefs.isLocaleGroupThree(this.locale)) {
            setContentView(R.layout.npc_ldrtl_setting_appearance_sypm);
        } else {
            setContentView(R.layout.npc_setting_appearance_sypm);
        }
        findViews();
        loadSymptoms();
        setupList();
        ActivityHelper.init(this);
        ThemeInitializer.init(this);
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
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        goBack();
        return true;
    }

    public void loadSymptoms() {
        this.symptomMap = new SymptomMapProvider(this).getSymptomMap();
    }

    public void setupList() {
        setTitleText(getString(R.string.notelist_symptom));

        Iterator it = this.symptomMap.keySet().iterator();
        ArrayList<Integer> arrayList = new ArrayList<>();
        while (it.hasNext()) {
            arrayList.add((Integer) it.next());
        }

        SymptomAdapter symptomAdapter = new SymptomAdapter(this, this.symptomMap, arrayList, 0);
        this.symptomList.setAdapter(symptomAdapter);
    }

    public void findViews() {
        this.symptomList = (ListView) findViewById(R.id.symp_list);
    }

    public void goBack() {
        finish();
    }
}
