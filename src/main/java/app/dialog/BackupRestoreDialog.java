/*
 * Shows a centered dialog for choosing a restore source. Its layout depends on the activity's
 * locale group, and its width is 90% of the screen. The googleDriveMode flag and stored
 * preferences hide or decorate the drive row. onCreate sets the content view, then initViews binds
 * the rows, then refreshViews fills them. The getters let the caller attach click handling once
 * the dialog has been created. Every dismiss reports back through the constructor's Handler with
 * message 19.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.account.AccountStore;
import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.util.StringDecoder;

/**
 * 备份恢复对话框，可以选择不同的备份恢复类型
 */
public class BackupRestoreDialog extends Dialog {
	/**
	 * Must be a BaseActivity, because onCreate casts it to read the locale; any other Context
	 * fails there with ClassCastException.
	 */
	private Context context;
	private boolean googleDriveMode;
	
	private TextView backupRestoreTitle;
	private RelativeLayout localLayout;
	private RelativeLayout cloudLayout;
	private RelativeLayout gmailLayout;
	private RelativeLayout googleDriveLayout;
	private RelativeLayout helpLayout;
	private TextView gdTitle;
	private TextView googleDriveAccountName;
	private ImageView googleDriveAuthStatus;
	private ImageView googleDriveLine;
	/**
	 * Receives message 19 on every dismiss, so it must not be null.
	 */
	private Handler handler;
	
	public BackupRestoreDialog(Context context, boolean googleDriveMode, Handler handler) {
		super(context, R.style.dialog);
		this.context = context;
		this.googleDriveMode = googleDriveMode;
		this.handler = handler;
	}
	
	/**
	 * Must run after setContentView, or findViewById returns null and refreshViews then fails.
	 * Until this runs, every getter below returns null.
	 */
	private void initViews() {
		backupRestoreTitle = (TextView)findViewById(R.id.backup_restore_title);
		localLayout = (RelativeLayout)findViewById(R.id.local_layout);
		gmailLayout = (RelativeLayout)findViewById(R.id.gmail_layout);
		cloudLayout = (RelativeLayout)findViewById(R.id.cloud_layout);
		helpLayout = (RelativeLayout)findViewById(R.id.help_layout);
		googleDriveLayout = (RelativeLayout)findViewById(R.id.google_drive_layout);
		gdTitle = (TextView)findViewById(R.id.gd_title);
		googleDriveAccountName = (TextView)findViewById(R.id.google_drive_account_name);
		googleDriveAuthStatus = (ImageView)findViewById(R.id.google_drive_auth_status);
		googleDriveLine = (ImageView)findViewById(R.id.google_drive_line);
	}
	
	private void refreshViews() {
		backupRestoreTitle.setText(R.string.restore);
		// Without googleDriveMode, the drive row and its divider are set to GONE, so they take no
		// space. With it, the title gets a trailing icon_new drawable while
		// PeriodPrefs.getMinimumValue is not 1.
		if (!googleDriveMode) {
			googleDriveLayout.setVisibility(View.GONE);
			googleDriveLine.setVisibility(View.GONE);
		} else if (PeriodPrefs.getMinimumValue(context) != 1) {
			gdTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_new, 0);
			gdTitle.setCompoundDrawablePadding(10);
		}
		//Googledrive
		String accountName = AccountStore.getAccountName(context);
		// This runs in either mode. A null or empty name leaves the account view and the auth
		// image as the layout defines them.
		if (!TextUtils.isEmpty(accountName)) {
			googleDriveAccountName.setVisibility(View.VISIBLE);
			googleDriveAccountName.setText(accountName);
			googleDriveAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
		}
	}
	
	@Override
	public void dismiss() {
		// super.dismiss can throw IllegalArgumentException when the window is no longer attached.
		// It is logged and swallowed so the steps below still run.
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
			e.printStackTrace();
		}
		if (googleDriveMode) {
			// This is the same test that adds the icon_new marker in refreshViews; setReminderHour
			// is given 1 only in that case.
			if (PeriodPrefs.getMinimumValue(context) != 1) {
				PeriodPrefs.setReminderHour(context, 1);
			}
		}
		
		// Sent even when the dismiss above threw.
		handler.sendEmptyMessage(19);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PeriodPrefs.isLocaleGroupThree(((BaseActivity)context).locale)) {
			setContentView(R.layout.npc_ldrtl_setting_backup_restore_dialog);
		} else {
			setContentView(R.layout.npc_setting_backup_restore_dialog);
		}
		Window window = getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, a screen 1080 pixels wide gives a dialog 972 pixels wide; the int cast
		// drops any fraction.
		lParams.width = (int) (metrics.widthPixels * 0.9f);
		window.setAttributes(lParams);
		
		// The order matters: views exist only after setContentView, and refreshViews reads the
		// fields that initViews sets.
		initViews();
		refreshViews();
	}

	public RelativeLayout getCloudLayout() {
		return cloudLayout;
	}
	
	public RelativeLayout getGmailLayout() {
		return gmailLayout;
	}

	public RelativeLayout getGoogleDriveLayout() {
		return googleDriveLayout;
	}

	public ImageView getGoogleDriveAuthStatus() {
		return googleDriveAuthStatus;
	}

	public RelativeLayout getLocalLayout() {
		return localLayout;
	}

	public RelativeLayout getHelpView() {
		return helpLayout;
	}
}
