/*
 * Lets the user pick one Dropbox backup from the list that DropboxActivity stored in the AppState
 * singleton. After a confirmation dialog it returns the chosen entry's path and rev with RESULT_OK
 * and finishes, and DropboxActivity then restores that revision.
 */
package com.seltavio.periodtracker.dropbox;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dropbox.client2.DropboxAPI;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.adapter.DropboxFileAdapter;
import app.state.AppState;
import com.seltavio.periodtracker.dialog.TipDialog;
import app.log.EventLogger;

import java.util.List;

public class DropboxFileActivity extends BaseSettingActivity {

	private ListView fileListView;
	private DropboxFileAdapter fileAdapter;

	List<DropboxAPI.Entry> entries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restore_online_file_select);
		// The list view must be bound before loadEntries sets its adapter.
		bindViews();
		loadEntries();
		setListeners();
	}

	public void bindViews() {
		fileListView = (ListView) findViewById(R.id.file_list);
	}

	public void setListeners() {
		setPageName(getString(R.string.restore));
		fileListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same entries list that the adapter shows.
				confirmRestore(position);
			}
		});
	}

	public void loadEntries() {
		entries = AppState.getInstance().dropboxEntries;
		// With no stored list, no adapter is set and the screen stays empty.
		if (entries != null) {
			fileAdapter = new DropboxFileAdapter(this, entries, locale);
			fileListView.setAdapter(fileAdapter);
		}
	}

	final void confirmRestore(final int position) {
		try {
			TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			builder.setMessage(getString(R.string.is_cover_data_tip));
			builder.setPositiveButton(getString(R.string.restore), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						Intent intent = new Intent();
						// DropboxActivity.onActivityResult reads these extras under request code
						// 1.
						intent.putExtra("path", entries.get(position).path);
						intent.putExtra("rev", entries.get(position).rev);
						setResult(RESULT_OK, intent);
						finish();
					} catch (Exception ex) {
						EventLogger.logException(DropboxFileActivity.this, "DropboxFileActivity", 0, ex, "");
						ex.printStackTrace();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} catch (Exception ex) {
			EventLogger.logException(this, "DropBoxFileActivity", 1, ex, "");
			ex.printStackTrace();
		}
	}

	@Override
	public void initPageName() {
		pageName = "dropbox文件列表页面";
	}
}
