/*
 * Settings screen that lists backup help topics and opens a help web view with a video address for
 * the chosen topic. onCreate finds the list view, builds the item list, and then binds the adapter
 * and click listener, in that order because the adapter needs both. onItemClick maps the tapped
 * item's title resource id and the lowercase locale language to one URL. It logs an event tagged
 * with pageName and starts HelpWebviewActivity with the title id and a one-element URL list.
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
import com.seltavio.periodtracker.adapter.SettingItemAdapter;
import com.seltavio.periodtracker.model.SettingItem;
import app.log.EventLogger;

import java.util.ArrayList;

public class AboutBackupVideoActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * onItemClick indexes this list by the clicked position, relying on rows appearing in list
     * order.
     */
    private ArrayList<SettingItem> settingItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        initViews();
        initData();
        initAdapter();
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.setting_list);
    }

    public void initAdapter() {
        setHeaderTitle(this.getString(R.string.legend_title));

        SettingItemAdapter adapter = new SettingItemAdapter(this, settingItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Adds two rows, so positions 0 and 1 map to how_to_backup_y and how_to_backup_u.
     */
    public void initData() {
        settingItems = new ArrayList<>();

        SettingItem settingItem0 = new SettingItem();
        settingItem0.setType(0);
        // The resource id, not the displayed text, is what onItemClick compares against, so it has
        // to match one of the ids checked there.
        settingItem0.setTitleRes(R.string.how_to_backup_y);
        settingItem0.setTitle(getString(R.string.how_to_backup_y));
        settingItem0.setClickable(true);
        settingItems.add(settingItem0);

        SettingItem settingItem1 = new SettingItem();
        settingItem1.setType(0);
        settingItem1.setTitleRes(R.string.how_to_backup_u);
        settingItem1.setTitle(getString(R.string.how_to_backup_u));
        settingItem1.setClickable(true);
        settingItems.add(settingItem1);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the id from the data list instead of the view, so rows are told apart by their
        // stored resource id.
        int title = settingItems.get(position).getTitleRes();
        // locale is inherited; lowercasing lets a value such as "RU" match the "ru" branches.
        String language = locale.getLanguage().toLowerCase();
        if (title == R.string.how_to_backup_u) {
            EventLogger.sendEvent(this, pageName, "备份恢复相关页", "如何从Email恢复数据", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            // The title is passed as an int resource id, so the receiving screen reads an int
            // extra, not a string.
            intent.putExtra("title", R.string.how_to_backup_u);
            ArrayList<String> listUrls = new ArrayList<>();
            // Language picks one of three URLs: "ru", "es", or any other language, which gets the
            // default; for example a German locale yields "de" and falls to the else branch.
            if (language.equals("ru")) {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10715100_703168133102187_1493502495_n.mp4");
            } else if (language.equals("es")) {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/1489955_1530976250452429_1133226740_n.mp4");
            } else {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10508987_685633931517351_2082944159_n.mp4");
            }
            // Sent as a serializable ArrayList holding exactly one URL.
            intent.putExtra("url", listUrls);
            startActivity(intent);
        } else if (title == R.string.how_to_backup_ad) {
            EventLogger.sendEvent(this, pageName, "备份恢复相关页", "如何从GD恢复数据", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_ad);
            ArrayList<String> listUrls = new ArrayList<>();
            if (language.equals("ru")) {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10688607_371947079620934_312286376_n.mp4");
            } else if (language.equals("es")) {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10715296_799077066802745_759094851_n.mp4");
            } else {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10507248_589179274530870_273959295_n.mp4");
            }
            intent.putExtra("url", listUrls);
            startActivity(intent);
        } else if (title == R.string.how_to_backup_aa) {
            EventLogger.sendEvent(this, pageName, "备份恢复相关页", "如何备份数据到GD", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_aa);
            ArrayList<String> listUrls = new ArrayList<>();
            if (language.equals("ru")) {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10716332_458404994297506_1637462899_n.mp4");
            } else if (language.equals("es")) {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10709082_777130105661594_1513165084_n.mp4");
            } else {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10705970_810794625626931_1643260397_n.mp4");
            }
            intent.putExtra("url", listUrls);
            startActivity(intent);
        } else if (title == R.string.how_to_backup_y) {
            EventLogger.sendEvent(this, pageName, "备份恢复相关页", "如何备份数据到Email", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_y);
            ArrayList<String> listUrls = new ArrayList<>();
            if (language.equals("ru")) {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/1928080_726772104070066_16122880_n.mp4");
            } else if (language.equals("es")) {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10716446_819630364755275_99903030_n.mp4");
            } else {
                listUrls.add("http://scontent.cdninstagram.com/t50.2886-16/10507273_524739407654893_191885388_n.mp4");
            }
            intent.putExtra("url", listUrls);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and consumes the key, so the superclass does not handle it as
        // well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initPageName() {
        // Every onItemClick event is sent under this page name.
        pageName = "视频帮助";
    }

}
