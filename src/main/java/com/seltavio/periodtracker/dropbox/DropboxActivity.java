/*
 * Runs Dropbox backup and restore from a settings screen. Each row click starts authentication
 * when the account is not linked; otherwise it starts the network work on a new thread. Worker
 * threads report back only by posting integer codes to the handler, which dismisses the shared
 * progress dialog and then either refreshes the account, backup-time and restore-time rows or
 * shows an error dialog. Restore first lists backups into the AppState singleton, then opens
 * DropboxFileActivity for a result under request code 1, then restores the returned path and
 * revision. Once authentication starts, pendingAction makes onResume reload account details.
 */
package com.seltavio.periodtracker.dropbox;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import app.state.AppState;
import app.core.PeriodPrefs;
import com.seltavio.periodtracker.dialog.TipDialog;
import app.crashreport.ErrorReporter;
import app.log.EventLogger;
import app.util2.SystemInfo;

import java.io.FileNotFoundException;
import java.util.List;

public class DropboxActivity extends BaseSettingActivity {

	private LinearLayout backupTimeLayout;
	private LinearLayout restoreTimeLayout;

	private TextView accountView;
	private TextView backupTimeView;
	private TextView restoreTimeView;

	private ImageView authStatusView;
	private ProgressDialog progressDialog;
	private RelativeLayout authLayout;
	private RelativeLayout backupLayout;
	private RelativeLayout restoreLayout;

	/**
	 * Read from the "from" intent extra, 0 when absent. A value of 1 makes onCreate start
	 * authentication at once and stops message 10 from restoring.
	 */
	int fromSource;

	/**
	 * Created in loadIntentData before any listener or row update uses it.
	 */
	DropboxManager dropboxManager;

	boolean authStarted = false;

	/**
	 * A positive value makes onResume fetch account info. Every authentication start sets it to 1,
	 * and loadAccountInfo maps 1, 2, 21 and 3 to handler messages of the same value.
	 */
	int pendingAction;

	// Handler message codes
	public final int msgRestoreLatest = 10;
	public final int msgAccountUpdated = 25;
	public final int msgRestoreSucceeded = 22;
	public final int msgRestoreFormatError = 23;
	public final int msgRestoreReadOnly = 24;
	public final int msgRestoreFileSystemError = 26;
	/**
	 * Equals 21, the same value loadAccountInfo tests pendingAction against, so the handler's
	 * 1/2/21/3 branch covers it. Worker threads also post bare codes from -2 to 12 to the same
	 * handler, so new constants must not reuse those values.
	 */
	private final int msgAccountLoadedForRestore = 21;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dropbox);
		// Views must be bound and the manager created before setListeners, because setListeners
		// ends by filling the account and time rows from both.
		bindViews();
		loadIntentData();
		setListeners();

		// Opened with from=1, the screen does not wait for a click and goes straight to
		// authentication.
		if (fromSource == 1) {
			if (dropboxManager == null) {
				dropboxManager = new DropboxManager(this);
			}
			// Set so the next onResume fetches account info.
			pendingAction = 1;
			EventLogger.logEvent(this, pageName, "dropbox授权", "", null);
			dropboxManager.startAuthentication();
			authStarted = true;
		}
	}

	public void bindViews() {
		authLayout = (RelativeLayout) findViewById(R.id.auth_layout);
		backupLayout = (RelativeLayout) findViewById(R.id.backup_layout);
		restoreLayout = (RelativeLayout) findViewById(R.id.restore_layout);
		accountView = (TextView) findViewById(R.id.dropbox_account);
		authStatusView = (ImageView) findViewById(R.id.auth_status);

		backupTimeView = (TextView) findViewById(R.id.backup_time);
		restoreTimeView = (TextView) findViewById(R.id.restore_time);

		backupTimeLayout = (LinearLayout) findViewById(R.id.backup_time_layout);
		restoreTimeLayout = (LinearLayout) findViewById(R.id.restore_time_layout);
	}

	public void setListeners() {
		authLayout.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// When linked, this row acts as a logout control; otherwise it starts the same
				// authentication sequence as onCreate.
				if (dropboxManager.isLinked()) {
					showLogoutDialog();
				} else {
					if (dropboxManager == null) {
						dropboxManager = new DropboxManager(DropboxActivity.this);
					}
					pendingAction = 1;
					EventLogger.logEvent(DropboxActivity.this, pageName, "dropbox授权", "", null);
					dropboxManager.startAuthentication();
					authStarted = true;
				}
			}
		});

		backupLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Backup and restore both fall back to authentication when unlinked, and the user
				// has to tap again afterwards to run the action.
				if (dropboxManager.isLinked()) {
					EventLogger.logEvent(DropboxActivity.this, pageName, "dropbox备份点击", "已授权", null);
					startBackup();
				} else {
					// 没有进行授权
					EventLogger.logEvent(DropboxActivity.this, pageName, "dropbox授权", "", null);
					if (dropboxManager == null) {
						dropboxManager = new DropboxManager(DropboxActivity.this);
					}
					pendingAction = 1;
					dropboxManager.startAuthentication();
					authStarted = true;
				}
			}
		});

		restoreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dropboxManager.isLinked()) {
					// 帐号已经授权成功
					EventLogger.logEvent(DropboxActivity.this, pageName, "dropbox恢复点击", "", null);
					fetchBackupFileList();
				} else {
					// 没有进行授权
					EventLogger.logEvent(DropboxActivity.this, pageName, "dropbox授权", "", null);
					if (dropboxManager == null) {
						dropboxManager = new DropboxManager(DropboxActivity.this);
					}
					pendingAction = 1;
					dropboxManager.startAuthentication();
					authStarted = true;
				}
			}
		});
		
		// First fill of the three info rows from the manager and the stored times.
		updateAccountInfo();
		updateBackupTime();
		updateRestoreTime();
	}

	/**
	 * Linked shows the account name with the locked icon; unlinked clears and hides the name and
	 * shows the unlocked icon. Called after every change to the link state.
	 */
	final void updateAccountInfo() {
		if (dropboxManager.isLinked()) {
			accountView.setVisibility(View.VISIBLE);
			accountView.setText(dropboxManager.getAccountName());
			authStatusView.setImageResource(R.drawable.btn_dropbox_lock);
		} else {
			accountView.setText("");
			accountView.setVisibility(View.GONE);
			authStatusView.setImageResource(R.drawable.btn_dropbox_unlock);
		}
	}

	/**
	 * A stored time of 0 means no backup has been recorded, so the whole row is hidden instead of
	 * showing a date.
	 */
	final void updateBackupTime() {
		long time = BackupTimeStore.getLastBackupTime(this);
		if (time != 0) {
			backupTimeLayout.setVisibility(View.VISIBLE);
			backupTimeView.setText(PeriodPrefs.dateUtils.formatMonthDayLine(this, time, locale));
		} else {
			backupTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rule as updateBackupTime: 0 hides the restore row.
	 */
	final void updateRestoreTime() {
		long time = BackupTimeStore.getLastRestoreTime(this);
		if (time != 0) {
			restoreTimeLayout.setVisibility(View.VISIBLE);
			restoreTimeView.setText(PeriodPrefs.dateUtils.formatMonthDayLine(this, time, locale));
		} else {
			restoreTimeLayout.setVisibility(View.GONE);
		}
	}

	public void loadIntentData() {
		dropboxManager = new DropboxManager(this);
		fromSource = getIntent().getIntExtra("from", 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only after some flow has set pendingAction, so a plain resume does no network work.
		if (pendingAction > 0) {
			loadAccountInfo();
		}
	}

	private void loadAccountInfo() {
		// fetchAccountInfo is a network call, so it runs off the main thread. Only the handler
		// touches views afterwards.
		showProgress(getString(R.string.loding));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取昵称等信息
				try {
					dropboxManager.fetchAccountInfo();
					// Each known pendingAction value posts the matching code, and every one of
					// those codes dismisses progress and refreshes the account row. Any other
					// value posts nothing.
					if (pendingAction == 1) {
						handler.sendEmptyMessage(1);
					} else if (pendingAction == 2) {
						handler.sendEmptyMessage(2);
					} else if (pendingAction == 21) {
						handler.sendEmptyMessage(msgAccountLoadedForRestore);
					} else if (pendingAction == 3) {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					EventLogger.logException(DropboxActivity.this, "DropboxActivity", 65, e, "");
					handler.sendEmptyMessage(4);
				}

			}
		}).start();
	}

	final void startBackup() {
		showProgress(getString(R.string.backup_to_dropbox));
		EventLogger.logEvent(this, pageName, "备份", "", null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A null backup file skips the upload and sends no message.
					DropBoxFile file = dropboxManager.createBackupFile(DropboxActivity.this);
					if (file != null) {
						dropboxManager.upload(file);
						handler.sendEmptyMessage(6);
					}
				} catch (DropboxUnlinkedException e) {
					EventLogger.logException(DropboxActivity.this, "DropboxActivity", 67, e, "");
					handler.sendEmptyMessage(7);
				} catch (DropboxException e) {
					// Codes -1 and -2 only dismiss the progress dialog; no error dialog is shown.
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	private void startRestore(final String path, final String rev) {
		EventLogger.logEvent(this, pageName, "恢复", "", null);
		showProgress(getString(R.string.restore_data));
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// rev is null when message 10 calls this, or it is the revision chosen in
					// DropboxFileActivity. Each known result code maps one-to-one onto a handler
					// message.
					int code = dropboxManager.restore(DropboxActivity.this, path, rev);
					if (code == DropboxManager.RESTORE_SUCCEED) {
						handler.sendEmptyMessage(msgRestoreSucceeded);
					} else if (code == DropboxManager.RESTORE_FORMAT_ERROR) {
						handler.sendEmptyMessage(msgRestoreFormatError);
					} else if (code == DropboxManager.RESTORE_READ_ONLY_ERROR) {
						handler.sendEmptyMessage(msgRestoreReadOnly);
					} else if (code == DropboxManager.RESTORE_FILE_SYSTEM_ERROR) {
						handler.sendEmptyMessage(msgRestoreFileSystemError);
					}
				} catch (DropboxUnlinkedException e) {
					EventLogger.logException(DropboxActivity.this, "DropboxActivity", 66, e, "");
					handler.sendEmptyMessage(7);
				} catch (DropboxException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	final void fetchBackupFileList() {
		EventLogger.logEvent(this, pageName, "获取备份文件", "", null);
		showProgress(getString(R.string.loding));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<Entry> entries = dropboxManager.listBackupFiles();
					// Stored in the singleton before the size check so DropboxFileActivity reads
					// the same list. A null or empty result still replaces the previous list.
					AppState.getInstance().dropboxEntries = entries;
					// Example: 3 entries post 11, which opens the picker; null or 0 entries post
					// 12, which shows the no-backup dialog.
					if (entries != null && entries.size() > 0) {
						handler.sendEmptyMessage(11);
					} else {
						handler.sendEmptyMessage(12);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					EventLogger.logException(DropboxActivity.this, "DropboxActivity", 68, e, "");
					handler.sendEmptyMessage(8);
				} catch (DropboxUnlinkedException e) {
					EventLogger.logException(DropboxActivity.this, "DropboxActivity", 69, e, "");
					handler.sendEmptyMessage(7);
				} catch (DropboxException e) {
					EventLogger.logException(DropboxActivity.this, "DropboxActivity", 70, e, "");
					handler.sendEmptyMessage(8);
				}
			};
		}).start();
	}

	/**
	 * Built while the activity is constructed, so Looper.myLooper() is the main looper and
	 * handleMessage runs on the UI thread, where views may be changed.
	 */
	final Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() are dropped, so no dialog is shown on a closing
			// window.
			if (!(DropboxActivity.this).isFinishing()) {
				if (msg.what == -1) {
					// error
					dismissProgress();
				} else if (msg.what == -2) {
					dismissProgress();
				} else if (msg.what == 1 || msg.what == 2 || msg.what == 21 || msg.what == 3) {
					dismissProgress();
					updateAccountInfo();
				} else if (msg.what == 4) {
					dismissProgress();
				} else if (msg.what == 5) {
					dismissProgress();
				} else if (msg.what == 6) {
					dismissProgress();
					updateBackupTime();
				} else if (msg.what == 7) {
					// 授权失败，清除授权信息
					dismissProgress();
					// An unlinked error drops the link, and the row switches to the unlocked
					// state.
					dropboxManager.unlink();
					updateAccountInfo();
				} else if (msg.what == 8) {
					dismissProgress();
				} else if (msg.what == 9) {
					// 没有备份文件
					dismissProgress();
				} else if (msg.what == 10) {
					// Restores the default backup path with no revision, except when the screen
					// was opened with from=1. Progress is not dismissed here because startRestore
					// replaces the dialog.
					if (fromSource != 1)
						startRestore(dropboxManager.getBackupPath(), null);
				} else if (msg.what == 11) {
					dismissProgress();
					Intent intent = new Intent(DropboxActivity.this, DropboxFileActivity.class);
					// Request code 1 is the value onActivityResult checks before restoring.
					startActivityForResult(intent, 1);
				} else if (msg.what == 12) {
					dismissProgress();
					// 没有找到在线备份文件
					showNoBackupError();
				} else if (msg.what == msgRestoreReadOnly) {
					dismissProgress();
					showReadOnlyError();
				} else if (msg.what == msgRestoreFileSystemError) {
					dismissProgress();
					showFileSystemError();
				} else if (msg.what == msgAccountUpdated) {
					dismissProgress();
					updateAccountInfo();
				}

				else if (msg.what == msgRestoreSucceeded) {
					// Refreshes both time rows from BackupTimeStore after a successful restore.
					dismissProgress();
					updateBackupTime();
					updateRestoreTime();
				} else if (msg.what == msgRestoreFormatError) {
					dismissProgress();
					showRestoreFormatError();
				}
			}
		};
	};

	private void showProgress(String message) {
		// Closes any earlier dialog first, so progressDialog refers to the one now showing.
		dismissProgress();
		progressDialog = ProgressDialog.show(this, null, message);
	}

	final void dismissProgress() {
		// Null-safe because every handler branch calls it, even when no dialog was shown. dismiss
		// can throw IllegalArgumentException when the dialog's window is already detached; that is
		// logged instead of crashing.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				EventLogger.logException(this, "DropboxActivity", 0, e, "");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's confirmed result (request 1, RESULT_OK) carries path and rev.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String path = data.getStringExtra("path");
			String rev = data.getStringExtra("rev");
			Log.e("path & rev", path + "   " + rev);
			startRestore(path, rev);
		}
	}

	final void showLogoutDialog() {
		try {
			TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			// The message is formatted with the linked account name.
			builder.setMessage(getString(R.string.dropbox_log_out, dropboxManager.getAccountName()));
			builder.setPositiveButton(getString(R.string.log_out), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Unlinks, then refreshes the row so it shows the unlocked state.
					dropboxManager.unlink();
					dialog.dismiss();
					updateAccountInfo();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();

		} catch (Exception ex) {
			EventLogger.logException(this, "DropboxActivity", 1, ex, "");
			ex.printStackTrace();
		}
	}

	/**
	 * Retry repeats the authentication start with pendingAction set to 1; cancel unlinks.
	 */
	final void showAuthFailDialog() {
		try {
			EventLogger.logEvent(this, pageName, "dropbox授权结果统计", "授权失败", null);
			TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.dropbox_auth_fail);
			builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dropboxManager == null) {
						dropboxManager = new DropboxManager(DropboxActivity.this);
					}
					pendingAction = 1;
					EventLogger.logEvent(DropboxActivity.this, pageName, "dropbox授权", "", null);
					dropboxManager.startAuthentication();
					authStarted = true;
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dropboxManager.unlink();
				}
			});
			builder.create();
			builder.show();
		} catch (Exception ex) {
			EventLogger.logException(this, "DropboxActivity", 3, ex, "");
			ex.printStackTrace();
		}
	}

	final void showRestoreFormatError() {
		try {
			EventLogger.logEvent(this, "恢复错误提示", "格式错误", pageName, null);
			TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			// Appends the error code in red on a new line, and Html.fromHtml renders the markup.
			// The same code is then reported to ErrorReporter and logged as an event.
			String code = "<br>" + getString(R.string.error_code) + " : <font color='red'>2316</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.wrong_file_type_tip, getString(R.string.app_name)) + code));
			builder.setPositiveButton(getString(R.string.ok), null);
			builder.create();
			builder.show();
			ErrorReporter.getInstance().reportErrorCode(this, "2316");
			EventLogger.logEvent(this, "ErrorCode", "2316", "", null);
		} catch (Exception ex) {
			EventLogger.logException(this, "DropboxActivity", 9, ex, "");
			ex.printStackTrace();
		}
	}

	/**
	 * Same pattern as the format error: an HTML message ending in a red error code, then the code
	 * is reported and logged.
	 */
	final void showFileSystemError() {
		try {
			EventLogger.logEvent(this, "恢复错误提示", "文件系统损坏", pageName, null);
			TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String code = "<br>" + getString(R.string.error_code) + " : <font color='red'>2306</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.restart_phone_tip) + code));
			builder.setPositiveButton(getString(R.string.restart_phone), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setNegativeButton(getString(R.string.send_us_log), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create();
			builder.show();
			ErrorReporter.getInstance().reportErrorCode(this, "2306");
			EventLogger.logEvent(this, "ErrorCode", "2306", "", null);
		} catch (WindowManager.BadTokenException ex) {
			EventLogger.logException(this, "DropboxActivity", 67, ex, "");
			ex.printStackTrace();
		}
	}

	final void showReadOnlyError() {
		try {
			EventLogger.logEvent(this, "恢复错误提示", "文件只读", pageName, null);
			TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String code = "<br>" + getString(R.string.error_code) + " : <font color='red'>2305</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.restore_read_only_error) + code));
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create();
			builder.show();
			ErrorReporter.getInstance().reportErrorCode(this, "2305");
			EventLogger.logEvent(this, "ErrorCode", "2305", "", null);
		} catch (WindowManager.BadTokenException ex) {
			EventLogger.logException(this, "DropboxActivity", 66, ex, "");
			ex.printStackTrace();
		}
	}

	final void showNoSpaceError() {
		try {
			EventLogger.logEvent(this, "恢复错误提示", "空间不足", pageName, null);
			TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			SystemInfo mStorageUtil = new SystemInfo();
			Float space = 0f;
			// Free space is measured on external storage when it is mounted, otherwise on the app
			// cache directory. That value and 6 fill the string's format arguments.
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
				space = mStorageUtil.getFreeSpace(Environment.getExternalStorageDirectory().getPath());
			else
				space = mStorageUtil.getFreeSpace(getCacheDir().getAbsolutePath());
			String code = "<br>" + getString(R.string.error_code) + " : <font color='red'>2302</font>";

			builder.setMessage(Html.fromHtml(getString(R.string.restore_no_space_error, space, 6) + code));
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create();
			builder.show();
			ErrorReporter.getInstance().reportErrorCode(this, "2302");
			EventLogger.logEvent(this, "ErrorCode", "2302", "", null);
		} catch (WindowManager.BadTokenException ex) {
			EventLogger.logException(this, "DropboxActivity", 67, ex, "");
			ex.printStackTrace();
		}
	}

	final void showNoBackupError() {
		try {
			TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String code = "<br>" + getString(R.string.error_code) + " : <font color='red'>2310</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.no_backup_file_tip) + code));
			builder.setPositiveButton(getString(R.string.restore), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Retries by clicking the restore row, which fetches the backup list again
					// when linked.
					restoreLayout.performClick();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create();
			builder.show();
			ErrorReporter.getInstance().reportErrorCode(this, "2310");
			EventLogger.logEvent(this, "ErrorCode", "2310", "", null);
		} catch (WindowManager.BadTokenException ex) {
			EventLogger.logException(this, "DropboxActivity", 70, ex, "");
			ex.printStackTrace();
		}
	}

	final void startLoadingTask() {
		// Not cancelable, so it stays until message 5 arrives about one second later.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
		progressDialog.setCancelable(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					EventLogger.logException(DropboxActivity.this, "DropboxActivity", 2, ex, "");
					ex.printStackTrace();
				}
				handler.sendEmptyMessage(5);
			}
		}).start();
	}

	@Override
	public void initPageName() {
		// Used as the page label in this class's event logs.
		pageName = "dropbox页面";
	}
}
