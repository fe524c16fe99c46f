/*
 * Lists five help entries and acts on the one tapped: three entries flagged as video, a legend
 * entry and a contact-for-help action. The items are built once in onCreate, and each is tagged
 * with a string resource id that onItemClick compares to choose the action. The contact action
 * shows a loading dialog that can't be cancelled and prepares the feedback mail on a new thread.
 * The thread reports to a main-looper handler with message 0 on success or 1 on failure; the
 * handler closes the dialog and shows a toast on failure.
 */
package com.seltavio.periodtracker.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.LegendActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.adapter.SettingItemAdapter;
import com.seltavio.periodtracker.data.AppConfig;
import com.seltavio.periodtracker.model.SettingItem;
import app.log.EventLogger;

import java.util.ArrayList;

public class VideoHelpListActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    //ListView
    private ListView listView;

    //Datas
    private ArrayList<SettingItem> helpItems;

    private final int mode = 0;

    //Dialog
    ProgressDialog progressDialog;

    //Handler
    Handler handler = new VideoHelpHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        // Writes 1 to the video help flag only when it currently holds some other value.
        if(AppConfig.getVideoHelpFlag(VideoHelpListActivity.this) != 1){
            AppConfig.setVideoHelpFlag(VideoHelpListActivity.this, 1);
        }

        initViews();
        buildItems();
        setupAdapter();
    }

    @Override
    public void initPageName() {
        pageName = "视频帮助列表页面";
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.setting_list);
    }

    public void setupAdapter() {

        setActivityTitle(getString(R.string.help_video));

        SettingItemAdapter adapter = new SettingItemAdapter(this, helpItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void buildItems() {

            helpItems = new ArrayList<SettingItem>();

            SettingItem si = new SettingItem();
            // Each entry stores its title both as a resource id, which onItemClick uses to
            // identify the entry, and as the resolved string.
            si.setType(0);
            si.setTextId(R.string.how_to_backup_ag);
            si.setTitle(getString(R.string.how_to_backup_ag));
            si.setVideo(true);
            helpItems.add(si);

            si = new SettingItem();
            si.setType(0);
            si.setTextId(R.string.how_to_backup_ah);
            si.setTitle(getString(R.string.how_to_backup_ah));
            si.setVideo(true);
            helpItems.add(si);

            si = new SettingItem();
            si.setType(0);
            si.setTextId(R.string.set_backup);
            si.setTitle(getString(R.string.set_backup));
            si.setVideo(true);
            helpItems.add(si);

            // The legend and contact entries are not flagged as video.
            si = new SettingItem();
            si.setType(0);
            si.setTextId(R.string.legend);
            si.setTitle(getString(R.string.legend));
            helpItems.add(si);

            si = new SettingItem();
            si.setType(0);
            si.setTextId(R.string.contact_for_help);
            si.setTitle(getString(R.string.contact_for_help));
            helpItems.add(si);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }


        return flag;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dispatch is by text resource id rather than by position, so reordering the items in
        // buildItems does not change which action each one triggers.
        int i = helpItems.get(position).getTextId();

        if (i == R.string.how_to_backup_ag) {

            // Each navigation branch logs an event tagged with pageName and a fixed label before
            // starting its screen.
            EventLogger.logEvent(this, pageName, "如何更换手机", "", null);

            Intent intent;
            intent = new Intent(this, HowSwitchVideoActivity.class);
            startActivity(intent);

        } else if (i == R.string.how_to_backup_ah) {
            EventLogger.logEvent(this, pageName, "经期相关", "", null);

            Intent intent;
            intent = new Intent(this, AboutPeriodVideoActivity.class);
            // The extra carries the title as a string resource id, an int, not as text.
            intent.putExtra("title", R.string.setting_qa_y);
            startActivity(intent);


        }else if (i == R.string.set_backup) {

            EventLogger.logEvent(this, pageName, "备份恢复相关", "", null);

            Intent intent;
            intent = new Intent(this, AboutBackupVideoActivity.class);
            intent.putExtra("title", R.string.setting_qa_e);
            startActivity(intent);

        } else if (i == R.string.legend) {
            EventLogger.logEvent(this, pageName, "图例", "", null);

            Intent intent = new Intent(this, LegendActivity.class);
            startActivity(intent);
        } else if (i == R.string.contact_for_help) {
            showLoadingAndContact();
        }
    }

    /**
     * Shows a loading dialog and starts the contact-for-help task.
     */
    private void showLoadingAndContact(){
        // The dialog is stored in the field before the thread starts, so the handler can find and
        // dismiss it when the result arrives.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
        // Not cancelable: it stays up until the handler dismisses it.
        progressDialog.setCancelable(false);

        runContactTask();
    }

    /**
     * Runs the contact-for-help task on a background thread.
     */
    private void runContactTask(){
        new Thread(new ContactHelpTask(this)).start();
    }

    // the help mail is prepared away from the main thread, with the logs attached
    static class ContactHelpTask implements Runnable {
        private final VideoHelpListActivity host;

        ContactHelpTask(VideoHelpListActivity host) {
            this.host = host;
        }

        @Override
        public void run() {
            // 0 signals success; any exception thrown while preparing the mail turns it into 1.
            int what = 0;
            try {
                app.log.FeedbackMailer.sendFeedbackMail(host, null, "");
            } catch (Exception e) {
                e.printStackTrace();
                what = 1;
            }
            // Sent in both cases, so the loading dialog is dismissed whatever the outcome.
            host.handler.sendEmptyMessage(what);
        }
    }

    static class VideoHelpHandler extends Handler {
        private final VideoHelpListActivity host;

        VideoHelpHandler(VideoHelpListActivity host) {
            // Bound to the main looper, so handleMessage runs on the UI thread even though the
            // task posts from a worker thread.
            super(android.os.Looper.getMainLooper());
            this.host = host;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Errors while dismissing are caught and printed, so the failure toast below still
            // runs.
            try {
                if (host.progressDialog != null && host.progressDialog.isShowing()) {
                    host.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 1 means preparing the mail threw an exception.
            if (msg.what == 1) {
                Toast.makeText(host, R.string.feedback_failed_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
