/*
 * Shows the general help list and opens a help page for each tapped question. onCreate sets the
 * layout and records help list state 1 through AppConfig. It then runs initViews, loadItems and
 * initList in that order, because the adapter is built over the list that loadItems creates.
 * onItemClick reads the title string id of the tapped row, logs the question under pageName, and
 * starts the matching activity. The back key finishes the page.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.LegendActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.adapter.SettingItemAdapter;
import com.seltavio.periodtracker.data.AppConfig;
import com.seltavio.periodtracker.model.SettingItem;
import app.log.EventLogger;

import java.util.ArrayList;

/*
 * 帮助列表页面
 * 继承自  BaseSettingActivity
 */
public class HelpListActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    // 用于显示设置选项的ListView
    private ListView settingList;
    // 集合，用于存放设置界面的选项
    private ArrayList<SettingItem> helpItems;

    /**
     * 当Activity第一次创建时，Android会调用这个方法并且传入一个Bundle的对象。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 这个方法是在父类BaseSettingActivity中实现的
        super.onCreate(savedInstanceState);

        // 设置当前Activity的显示UI为layout/setting
        setContentView(R.layout.setting);


        // The state is written only when the stored value is not already 1, so repeat visits do
        // not rewrite it.
        if(AppConfig.getHelpListState(this) != 1){
            AppConfig.setHelpListState(this, 1);
        }
        // 初始化UI组件
        initViews();

        // 加载设置界面列表项
        loadItems();

        // 初始化设置界面列表
        initList();
    }

    /**
     * 初始化UI组件
     */
    public void initViews() {
        // 设置ListView组件为R.id.setting_list配置的UI组件
        settingList = (ListView) findViewById(R.id.setting_list);
    }

    /**
     * 初始化设置界面列表
     */
    public void initList() {
        // 设置页面标题
        setTitleText(getString(R.string.legend_title));

        // 实例化一个SettingItemAdapter，其数据源为helpItems。
        SettingItemAdapter em = new SettingItemAdapter(this, helpItems);

        // The adapter shares the helpItems instance that onItemClick reads, so a row position
        // selects the item shown in that row.
        settingList.setAdapter(em);
        settingList.setOnItemClickListener(this);
    }

    /**
     * 加载设置界面列表项
     */
    public void loadItems() {
        // There are seven rows in a fixed order. onItemClick matches on the title id rather than
        // the position, so reordering these blocks changes only the display order.
        helpItems = new ArrayList<SettingItem>();
        SettingItem settingItem = new SettingItem();
        settingItem.setType(0);
        // The title id is the string resource that the click handler compares, and the title is
        // its resolved text shown in the row.
        settingItem.setTitleId(R.string.how_to_change_phone);
        settingItem.setTitle(getString(R.string.how_to_change_phone));
        helpItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setType(0);
        settingItem.setTitleId(R.string.how_to_backup_u);
        settingItem.setTitle(getString(R.string.how_to_backup_u));
        helpItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setType(0);
        settingItem.setTitleId(R.string.setting_qa_a);
        settingItem.setTitle(getString(R.string.setting_qa_a));
        helpItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setType(0);
        settingItem.setTitleId(R.string.setting_qa_e);
        settingItem.setTitle(getString(R.string.setting_qa_e));
        helpItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setType(0);
        settingItem.setTitleId(R.string.legend);
        settingItem.setTitle(getString(R.string.legend));
        helpItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setType(0);
        settingItem.setTitleId(R.string.setting_qa_l);
        settingItem.setTitle(getString(R.string.setting_qa_l));
        helpItems.add(settingItem);


        settingItem = new SettingItem();
        settingItem.setType(0);
        settingItem.setTitleId(R.string.setting_qa_t);
        settingItem.setTitle(getString(R.string.setting_qa_t));
        helpItems.add(settingItem);
    }

    /**
     * 每当用户点中项目列表中的某一项时调用这个方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // 这个是当前点击项目的标题
        int titleId = helpItems.get(position).getTitleId();
        // Each branch logs the question with an empty detail string and then starts a help
        // activity. A title id that matches no branch does nothing.
        if (titleId == R.string.how_to_change_phone) { // 点中"如何更换手机"
            EventLogger.logPageEvent(this, pageName, "如何更换手机", "", null);
            startActivity(new Intent(this, HowSwitchActivity.class));
        } else if (titleId == R.string.setting_qa_y) {
            EventLogger.logPageEvent(this, pageName, "如何使用gd", "", null);
            startActivity(new Intent(this, HowToUseGDActivity.class));
        } else if (titleId == R.string.how_to_backup_u) {
            EventLogger.logPageEvent(this, pageName, "如何恢复数据", "", null);
            // The int 2 is passed under "type", the same value that CalendarLegendActivity's
            // restore row sends to this activity.
            Intent intent = new Intent(this, HowRestoreActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (titleId == R.string.setting_qa_a) {
            EventLogger.logPageEvent(this, pageName, "如何修改经期", "", null);
            startActivity(new Intent(this, HowToEditActivity.class));
        } else if (titleId == R.string.setting_qa_e) {
            EventLogger.logPageEvent(this, pageName, "如何调整排卵日", "", null);
            startActivity(new Intent(this, HowToAdjustActivity.class));
        } else if (titleId == R.string.legend) {
            EventLogger.logPageEvent(this, pageName, "图例", "", null);
            startActivity(new Intent(this, LegendActivity.class));
        } else if (titleId == R.string.setting_qa_l) {
            EventLogger.logPageEvent(this, pageName, "为什么看不到受孕期", "", null);
            startActivity(new Intent(this, HowToSeeActivity.class));
        } else if (titleId == R.string.setting_qa_t) {
            EventLogger.logPageEvent(this, pageName, "如何隐藏排卵日", "", null);
            startActivity(new Intent(this, HowToHideActivity.class));
        }
    }

    /**
     * 每当用户点中设备上的按钮时调用这个方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page and returns true; every other key is passed to
        // BaseSettingActivity.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 设置统计用的页面名称
     */
    @Override
    public void setActivityTitle() {
        // pageName is the page label passed to each EventLogger.logPageEvent call in onItemClick.
        pageName = "帮助列表页面";
    }
}
