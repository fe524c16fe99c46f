package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.log.EventLogger;

import app.util.StringDecoder;

import app.adapter.BackupFileAdapter;

import app.dialog.DialogBuilder;

import backup.DataBackupHelper;

import permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;

public class FileSelectActivity extends BaseSettingActivity {

    private ListView fileList;
    private BackupFileAdapter adapter;

    @Override
    public void initTitle() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            Intent i = new Intent();
            i.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_restore_local_file_select);
        initViews();
        initListeners();
        loadFiles();
        DataBackupHelper.attach(this);
        PermissionHelper.attach(this);
    }

    @SuppressWarnings("unchecked")
    public void loadFiles() {
        setToolbarTitle(getString(R.string.restore));
        Intent intent = getIntent();
        final ArrayList<String> files = (ArrayList<String>) intent.getSerializableExtra(StringDecoder.decode("", ""));
        final ArrayList<Integer> types = (ArrayList<Integer>) intent.getSerializableExtra(StringDecoder.decode("", ""));
        if (files == null || types == null) {
            return;
        }
        adapter = new BackupFileAdapter(this, files, types);
        fileList.setAdapter(adapter);
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                try {
                    DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(FileSelectActivity.this);
                    builder.setTitle(getString(R.string.tip));

                    builder.setMessage(getString(R.string.is_cover_data_tip));
                    builder.setPositiveButton(getString(R.string.restore), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent();
                            i.putExtra(StringDecoder.decode("", ""), files.get(position));
                            setResult(RESULT_OK, i);
                            FileSelectActivity.this.finish();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.create();
                    builder.show();
                } catch (Exception e) {
                    EventLogger.logError(FileSelectActivity.this, StringDecoder.decode("", ""), 0, e, "");
                    e.printStackTrace();
                }
            }
        });

    }

    public void confirmDelete(final int position, final ArrayList<String> files,
                              final ArrayList<Integer> types, final BackupFileAdapter adapter) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            final File temp = new File(files.get(position));

            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.delete_backup_files_tip, temp.getName()));
            builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (temp != null && temp.exists() && temp.isFile()
                            && temp.delete()) {

                        // Type 1 entries are section headers; drop the header too when its section becomes empty
                        if (types.get(position - 1) == 1) {
                            if (files.size() == position + 1) {
                                files.remove(position);
                                types.remove(position);
                                files.remove(position - 1);
                                types.remove(position - 1);
                            } else if (types.get(position + 1) == 1) {
                                files.remove(position);
                                types.remove(position);
                                files.remove(position - 1);
                                types.remove(position - 1);
                            } else {
                                files.remove(position);
                                types.remove(position);
                            }
                        } else {
                            files.remove(position);
                            types.remove(position);
                        }

                        adapter.notifyDataSetChanged();
                    }

                }
            });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(FileSelectActivity.this, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
        }
    }

    public void initListeners() {
    }

    public void initViews() {
        fileList = findViewById(R.id.file_list);
    }


}
