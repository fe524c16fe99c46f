package com.seltavio.periodtracker.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.User;

import app.core.PeriodPrefs;

import app.log.AdFlags;

import app.log.CacheStore;

import app.adapter.SettingListAdapter;

import app.util.StringDecoder;

import app.model.ReminderItem;

import ads.AdManager;

import crash.CrashReporter;

import java.io.File;
import java.util.ArrayList;

public class DeveloperOptionsActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    private ListView settingList;

    private final int what = 1;
    private ArrayList<ReminderItem> items;
    private SettingListAdapter adapter;
    private ProgressDialog progressDialog;
    // Dismisses the progress dialog once the cache files have been removed
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(DeveloperOptionsActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void loadItems() {
        items.clear();
        ReminderItem item = new ReminderItem();
        item.setItemType(0);
        item.setTitleId(R.string.password);
        item.setTitle(getString(R.string.password));
        User user = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
        if (user.getPassword() != null && !user.getPassword().equals("")) {
            item.setSummary(user.getPassword());
        } else {
            item.setSummary(StringDecoder.decode("", ""));
        }
        items.add(item);
        item = new ReminderItem();
        item.setItemType(1);
        item.setTitleId(R.string.ad_type_2);
        item.setTitle(getString(R.string.ad_type_2));
        item.setChecked(AdFlags.headerEnabled);
        items.add(item);

        item = new ReminderItem();
        item.setItemType(1);
        item.setTitleId(R.string.ad_type_3);
        item.setTitle(getString(R.string.ad_type_3));
        item.setChecked(AdFlags.bodyEnabled);
        items.add(item);

        item = new ReminderItem();
        item.setItemType(1);
        item.setTitleId(R.string.ad_type_4);
        item.setTitle(getString(R.string.ad_type_4));
        item.setChecked(AdFlags.footerEnabled);
        items.add(item);

        item = new ReminderItem();
        item.setItemType(1);
        item.setTitleId(R.string.ad_type_7);
        item.setTitle(getString(R.string.ad_type_7));
        item.setChecked(AdFlags.extraEnabled);
        items.add(item);

        item = new ReminderItem();
        item.setItemType(1);
        item.setTitleId(R.string.ad_type_8);
        item.setTitle(getString(R.string.ad_type_8));
        item.setChecked(AdFlags.tailEnabled);
        items.add(item);

        // Entry without a title id; clicking it clears the cached files
        item = new ReminderItem();
        item.setItemType(0);
        item.setTitleId(0);
        item.setTitle(StringDecoder.decode("", ""));
        items.add(item);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void initTitle() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.npc_setting);
        initViews();
        initAdapter();
        initListener();
        AdManager.attach(this);
        CrashReporter.attach(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int n = items.get(position).getTitleId();
        switch (n) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.loding));
                progressDialog.setCancelable(false);
                progressDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String cachePath = CacheStore.getInstance().getCachePath(DeveloperOptionsActivity.this);
                        String backupPath = CacheStore.getInstance().getBackupPath(DeveloperOptionsActivity.this);
                        File cacheDir = new File(cachePath);
                        File backupDir = new File(backupPath);
                        if (cacheDir.exists()) {
                            File[] files = cacheDir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    if (file.getName().endsWith(StringDecoder.decode("", ""))) {
                                        file.delete();
                                    }
                                }
                            }
                        }

                        if (backupDir.exists()) {
                            File[] files = backupDir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    if (file.getName().endsWith(StringDecoder.decode("", ""))) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(what);
                    }
                }).start();
                break;
            case R.string.ad_type_2:
                AdFlags.headerEnabled = !AdFlags.headerEnabled;
                loadItems();
                break;
            case R.string.ad_type_3:
                AdFlags.bodyEnabled = !AdFlags.bodyEnabled;
                loadItems();
                break;
            case R.string.ad_type_4:
                AdFlags.footerEnabled = !AdFlags.footerEnabled;
                loadItems();
                break;
            case R.string.ad_type_7:
                AdFlags.extraEnabled = !AdFlags.extraEnabled;
                loadItems();
                break;
            case R.string.ad_type_8:
                AdFlags.tailEnabled = !AdFlags.tailEnabled;
                loadItems();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadItems();
    }


    public void initAdapter() {
        items = new ArrayList<>();

        adapter = new SettingListAdapter(this, items);
        settingList.setAdapter(adapter);

    }

    public void initListener() {
        setToolbarTitle(getString(R.string.set_developer_options));
        settingList.setOnItemClickListener(this);
    }

    private void exitActivity() {
        finish();
    }

    public void initViews() {
        settingList = findViewById(R.id.setting_list);
    }
}
