package com.seltavio.periodtracker.googledrive;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.googledrive.ShowFile;

import app.adapter.DriveFileAdapter;
import app.dialog.DialogBuilder;
import app.helper.ActivityHelper;
import app.log.EventLogger;
import app.tracker.ActivityTracker;
import app.util.StringDecoder;

import java.util.ArrayList;

public class GoogleDriveFileActivity extends BaseSettingActivity {
    private DriveFileAdapter adapter;
    private ListView listView;
    private ArrayList<ShowFile> files;
    private void showRestoreConfirm(final int filePosition, final int itemPostion) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.is_cover_data_tip).setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode("", ""), files.get(filePosition).getId());
                    intent.putExtra(StringDecoder.decode("", ""), files.get(filePosition).getItems()
                            .get(itemPostion).get(StringDecoder.decode("", "")));
                    setResult(RESULT_OK, intent);
                    finish();
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        EventLogger
                                .logError(
                                        GoogleDriveFileActivity.this,
                                        StringDecoder.decode("", ""),
                                        0, e, "");
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        EventLogger
                                .logError(
                                        GoogleDriveFileActivity.this,
                                        StringDecoder.decode("", ""),
                                        1, e, "");

                        e.printStackTrace();
                    }
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger
                    .logError(
                            this,
                            StringDecoder.decode("", ""),
                            2, e, "");

            e.printStackTrace();
        }
    }

    @Override
    public void initTitle() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_restore_online_file_select);
        initViews();
        initData();
        initListeners();
        ActivityHelper.setup(this);

        ActivityTracker.track(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mode 1 lists the items of one file; back returns to the file list unless there is only one file
            int mode = adapter.getMode();
            switch (mode) {
                case 0:
                    finish();
                    break;
                case 1:
                    if (files.size() == 1) {
                        finish();
                    } else {
                        adapter.setMode(0);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                int mode = adapter.getMode();
                switch (mode) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        if (files.size() == 1) {
                            finish();
                        } else {
                            adapter.setMode(0);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void initData() {
        files = (ArrayList<ShowFile>) getIntent().getSerializableExtra(StringDecoder.decode("",""));
        if (files == null) {
            files = new ArrayList<ShowFile>();
        }
        int mode = 0;
        if (files.size() == 1) {
            mode = 1;
        }
        adapter = new DriveFileAdapter(this,
                files, mode, 0);
        listView.setAdapter(adapter);
    }

    public void initListeners() {
        setToolbarTitle(getString(R.string.restore));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                int mode = adapter.getMode();
                switch (mode) {
                    case 0:
                        // open the selected file's items
                        adapter.setMode(1);
                        adapter.setPosition(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        showRestoreConfirm(adapter.getPosition(), position);
                        break;
                }

            }

        });
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.file_list);
    }
}
