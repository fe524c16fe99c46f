package com.seltavio.periodtracker.dropbox;

import android.app.Activity;
import android.text.TextUtils;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.PeriodPrefs;
import app.log.AccountHelper;
import app.log.BackupManager;
import app.log.BackupRestorer;
import app.log.CacheStore;

/**
 * Backup to Dropbox and restore from it: each backup is written on the device as BackupManager
 * writes it, and uploaded as a file of its own into the backup folder.
 */
public class DropboxManager {
	public static final int RESTORE_SUCCEED = 0;
	public static final int RESTORE_FORMAT_ERROR = 1;
	public static final int RESTORE_READ_ONLY_ERROR = 2;
	public static final int RESTORE_FILE_SYSTEM_ERROR = 3;

	private static final String BACKUP_FOLDER = "/Backup";

	private final Activity activity;
	private final DropboxAPI api;
	private String accountName;

	public DropboxManager(Activity activity) {
		this.activity = activity;
		this.api = new DropboxAPI(activity);
	}

	public boolean isLinked() {
		return api.isLinked();
	}

	/** Links the device's account. */
	public void startAuthentication() {
		String name = AccountHelper.findAccountName(activity);
		if (TextUtils.isEmpty(name)) {
			return;
		}
		try {
			api.link(name);
			accountName = name;
		} catch (DropboxException e) {
			e.printStackTrace();
		}
	}

	public void unlink() {
		api.unlink();
		accountName = null;
	}

	public void fetchAccountInfo() throws DropboxException {
		accountName = api.getAccountName();
	}

	public String getAccountName() {
		if (accountName == null && api.isLinked()) {
			try {
				fetchAccountInfo();
			} catch (DropboxException e) {
				e.printStackTrace();
			}
		}
		return accountName;
	}

	/** The newest backup on Dropbox, null when there is none. */
	public String getBackupPath() {
		try {
			List<DropboxAPI.Entry> entries = listBackupFiles();
			return entries.isEmpty() ? null : entries.get(0).path;
		} catch (DropboxException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Writes a backup on the device, ready for upload. */
	public DropBoxFile createBackupFile(Activity activity) throws FileNotFoundException {
		BackupManager backupManager = new BackupManager();
		String path = backupManager.backupToDirectory(activity, null, PeriodPrefs.dateUtils, PeriodPrefs.periodStore,
				CacheStore.getInstance().getCloudDir(activity), true);
		if (path == null || !backupManager.isValidResult(path)) {
			throw new FileNotFoundException("No backup was written");
		}
		File file = new File(path);
		return new DropBoxFile(file, BACKUP_FOLDER + "/" + file.getName());
	}

	public void upload(DropBoxFile file) throws DropboxException {
		api.upload(file.dropboxPath, file.localFile);
		BackupTimeStore.setLastBackupTime(activity, System.currentTimeMillis());
	}

	/** The backups on Dropbox, newest first. */
	public List<DropboxAPI.Entry> listBackupFiles() throws DropboxException {
		List<DropboxAPI.Entry> entries = new ArrayList<>(api.list(BACKUP_FOLDER));
		Collections.sort(entries, new Comparator<DropboxAPI.Entry>() {
			@Override
			public int compare(DropboxAPI.Entry lhs, DropboxAPI.Entry rhs) {
				return Long.compare(rhs.modified, lhs.modified);
			}
		});
		return entries;
	}

	/** Downloads a backup (the given revision, or the latest when rev is null) and restores from it. */
	public int restore(Activity activity, String path, String rev) throws DropboxException, FileNotFoundException {
		File local = new File(CacheStore.getInstance().getCloudDir(activity), new File(path).getName());
		api.download(path, rev, local);
		int result = new BackupRestorer().restoreBackup(activity, null, PeriodPrefs.periodStore, local.getAbsolutePath());
		switch (result) {
			case 0:
				BackupTimeStore.setLastRestoreTime(activity, System.currentTimeMillis());
				return RESTORE_SUCCEED;
			case 3:
				return RESTORE_READ_ONLY_ERROR;
			case 4:
			case 5:
				return RESTORE_FILE_SYSTEM_ERROR;
			default:
				return RESTORE_FORMAT_ERROR;
		}
	}
}
