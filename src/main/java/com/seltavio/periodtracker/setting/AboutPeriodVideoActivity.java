/*
 * Shows a list of help videos about periods and, when a row is tapped, opens the matching video
 * page. onCreate sets the layout and then runs initViews, loadItems and initList in that order,
 * because initList needs both the ListView and the filled helpItems list. onItemClick fetches the
 * tapped item from helpItems, branches on its title string id, picks one video address by the
 * device language, and starts HelpWebviewActivity with it. Most taps are logged under pageName,
 * which setActivityTitle sets, and the back key finishes the page.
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

/*
 * 经期相关的视频帮助列表页面
 * 继承自  BaseSettingActivity
 */
public class AboutPeriodVideoActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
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
        // The adapter is built over the same helpItems instance that onItemClick reads, so a row
        // position selects the element of helpItems shown in that row.
        settingList.setAdapter(em);
        // Row taps are handled by this activity's own onItemClick.
        settingList.setOnItemClickListener(this);
    }

    /**
     * 加载设置界面列表项
     */
    public void loadItems() {
        // A new list is made on each call, and initList must run afterwards, because the adapter
        // is bound to whichever list exists when it is built. Rows appear in the order they are
        // added here; onItemClick matches on the title id rather than the position, so reordering
        // these blocks changes only the display order.
        helpItems = new ArrayList<SettingItem>();

        // Each item keeps the string resource id, which onItemClick compares to choose the action,
        // and the resolved text shown in the row. Type 0 is set on every row of this list.
        SettingItem s = new SettingItem();
        s.setType(0);
        s.setTitleId(R.string.how_to_backup_ai);
        s.setTitle(getString(R.string.how_to_backup_ai));
        // The video flag is set on seven of the eight rows; the setting_qa_l row below leaves it
        // unset.
        s.setVideo(true);
        helpItems.add(s);

        s = new SettingItem();
        s.setType(0);
        s.setTitleId(R.string.how_to_backup_aj);
        s.setTitle(getString(R.string.how_to_backup_aj));
        s.setVideo(true);
        helpItems.add(s);

        s = new SettingItem();
        s.setType(0);
        s.setTitleId(R.string.how_to_backup_ak);
        s.setTitle(getString(R.string.how_to_backup_ak));
        s.setVideo(true);
        helpItems.add(s);

        s = new SettingItem();
        s.setType(0);
        s.setTitleId(R.string.how_to_backup_al);
        s.setTitle(getString(R.string.how_to_backup_al));
        s.setVideo(true);
        helpItems.add(s);

        s = new SettingItem();
        s.setType(0);
        s.setTitleId(R.string.how_to_backup_am);
        s.setTitle(getString(R.string.how_to_backup_am));
        s.setVideo(true);
        helpItems.add(s);

        s = new SettingItem();
        s.setType(0);
        s.setTitleId(R.string.how_to_backup_an);
        s.setTitle(getString(R.string.how_to_backup_an));
        s.setVideo(true);
        helpItems.add(s);

        // Unlike every other row here there is no setVideo call, and a tap on this row opens
        // HowToSeeActivity instead of a video page.
        s = new SettingItem();
        s.setType(0);
        s.setTitleId(R.string.setting_qa_l);
        s.setTitle(getString(R.string.setting_qa_l));
        helpItems.add(s);

        s = new SettingItem();
        s.setType(0);
        s.setTitleId(R.string.setting_qa_t);
        s.setTitle(getString(R.string.setting_qa_t));
        s.setVideo(true);
        helpItems.add(s);
    }

    /**
     * 每当用户点中项目列表中的某一项时调用这个方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // 这个是当前点击项目的标题
        int id = helpItems.get(position).getTitleId();
        // The language code is lowercased before it is compared with "ru" and "es", so the check
        // does not depend on letter case. Any other language takes the default address in each
        // branch.
        String language = locale.getLanguage().toLowerCase();
        // Every video branch follows the same steps: log the tap, start HelpWebviewActivity with
        // the title string id under "title" and a one-element ArrayList of addresses under "url".
        // For example, a tap on the third row (position 2) gives how_to_backup_ak, and with
        // language "ES", lowercased to "es", that branch adds its second address, so the page
        // receives a list of size one. A title id that matches no branch does nothing.
        if(id == R.string.how_to_backup_ai) {
            // The event is logged before the activity is started, using pageName as the page
            // label.
            EventLogger.logPageEvent(this, pageName, "经期相关页", "如何添加新经期", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            // The extra holds the int resource id, not the translated text, so the receiver gets a
            // number to resolve.
            intent.putExtra("title", R.string.how_to_backup_ai);
            // ArrayList is serializable, so putExtra stores it whole under "url". Each branch adds
            // exactly one address.
            ArrayList<String> urls = new ArrayList<>();
            if(language.equals("ru")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490202_1465215540433951_882297003_n.mp4");
            }else if(language.equals("es")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716340_698123850268150_1006034739_n.mp4");
            }else{
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10713735_1545866218959590_2019583641_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        }else if(id == R.string.how_to_backup_aj) {
            EventLogger.logPageEvent(this, pageName, "经期相关页", "如何删除经期", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_aj);
            ArrayList<String> urls = new ArrayList<>();
            if(language.equals("ru")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716405_723274064375906_1363773165_n.mp4");
            }else if(language.equals("es")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10713855_734107766659585_559833335_n.mp4");
            }else{
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10708880_1478984465694887_549284378_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        }else if(id == R.string.how_to_backup_ak) {
            EventLogger.logPageEvent(this, pageName, "经期相关页", "如何调整经期开始日", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_ak);
            ArrayList<String> urls = new ArrayList<>();
            if(language.equals("ru")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716551_564786743626317_1266966659_n.mp4");
            }else if(language.equals("es")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/1968211_374393532712062_106425452_n.mp4");
            }else{
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10705751_1466527263614700_425699685_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        }else if(id == R.string.how_to_backup_al) {
            EventLogger.logPageEvent(this, pageName, "经期相关页", "如何调整流血日长度", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_al);
            ArrayList<String> urls = new ArrayList<>();
            if(language.equals("ru")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715117_1482832511990191_87287020_n.mp4");
            }else if(language.equals("es")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10709057_537887046342114_1084970049_n.mp4");
            }else{
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715417_732989536771348_664789573_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        }else if(id == R.string.how_to_backup_am) {
            EventLogger.logPageEvent(this, pageName, "经期相关页", "如何添加过去的经期", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_am);
            ArrayList<String> urls = new ArrayList<>();
            if(language.equals("ru")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490122_1468508570081484_1318854546_n.mp4");
            }else if(language.equals("es")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715014_360535670777957_1705976155_n.mp4");
            }else{
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10709382_1480479132239272_1291862381_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        }else if(id == R.string.how_to_backup_an) {
            EventLogger.logPageEvent(this, pageName, "经期相关页", "如何调整排卵期", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.how_to_backup_an);
            ArrayList<String> urls = new ArrayList<>();
            if(language.equals("ru")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490009_317716245067658_1175142102_n.mp4");
            }else if(language.equals("es")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10713874_840526052633359_841538950_n.mp4");
            }else{
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10524034_314477545381249_23601497_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        }else if(id == R.string.setting_qa_l){
            startActivity(new Intent(this, HowToSeeActivity.class));
        }else if(id == R.string.setting_qa_t){
            // Although this row is listed as a help question, it follows the same video steps as
            // the rows above.
            EventLogger.logPageEvent(this, pageName, "经期相关页", "如何隐藏排卵期和受孕日", null);
            Intent intent = new Intent(this, HelpWebviewActivity.class);
            intent.putExtra("title", R.string.setting_qa_t);
            ArrayList<String> urls = new ArrayList<>();
            if(language.equals("ru")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490134_1515363738706468_1240738800_n.mp4");
            }else if(language.equals("es")){
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490186_1566172393611116_827782741_n.mp4");
            }else{
                urls.add("http://scontent.cdninstagram.com/t50.2886-16/10526512_1453447421570881_413081588_n.mp4");
            }
            intent.putExtra("url", urls);
            startActivity(intent);
        }
    }

    /**
     * 每当用户点中设备上的按钮时调用这个方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this page directly and returns true, so the key counts as handled here.
        // Every other key is passed to BaseSettingActivity.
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
        pageName = "视频帮助";
    }
}
