package com.seltavio.periodtracker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.google.ads.ADRequestList;
import com.seltavio.periodtracker.setting.SetPwdActivity;
import com.seltavio.periodtracker.model.User;

import adloader.BannerAdLoader;
import xe.AdListFactory;
import adlistener.AdListener;
import model.AdError;
import model.AdInfo;
import app.util2.AppConfig;
import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.dialog.LowMemoryDialog;
import app.dialog.NoticeDialog;
import dialog.ToastHelper;
import app.crashreport.ErrorReporter;
import app.state.AppState;
import app.util.StringDecoder;
import app.log.AdFlags;
import app.log.BackupRestorer;
import app.log.BugReporter;
import app.log.CacheStore;
import app.log.DeviceUtils;
import app.log.EventLogger;
import app.log.LocaleHelper;

import java.io.File;
import java.util.Locale;

@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity {

    public Locale locale;
    protected boolean skipAdOnResume = false;
    protected boolean adHidden = false;
    public LinearLayout adContainer;
    public boolean adPending = false;
    public ProgressDialog progressDialog;
    protected ActionBar actionBar = null;
    protected boolean hasSavedState = false;
    public boolean active = true;
    protected long startTime = 0;
    public String adTag = "";
    private boolean errorReported = false;

    private BannerAdLoader adManager = null;

    public abstract void setupContent();

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        super.onConfigurationChanged(config);
        DeviceUtils.applyNavigationBarColor(this);
    }

    public void notifyAdActivity(int what) {
        if (AdActivity.instance != null && !AdActivity.instance.destroyed) {
            AdActivity.instance.updateProgress(what);
        }
    }

    public void closeAdActivity() {
        if (AdActivity.instance != null && !AdActivity.instance.destroyed) {
            if (!AdActivity.instance.isFinishing()) {
                AdActivity.instance.finish();
            }
        }
    }

    private void finishOnAdState() {
        if (AppState.getInstance().exitRequested) {
            finish();
        }
        if (AppState.getInstance().adRequested) {
            if (this instanceof MainActivity || this instanceof SettingActivity) {
                Intent intent = new Intent(this, AdActivity.class);
                startActivity(intent);
                AppState.getInstance().adRequested = false;
            }
            finish();
        }
    }

    public void reportError(Exception e) {
        if (errorReported)
            return;
        errorReported = true;
        EventLogger.logEventWithPackage(this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                "" + e.getMessage(), null);
        EventLogger.logError(this,
                StringDecoder.decode("", ""),
                27,
                e,
                "");
        ErrorReporter errorReporter = ErrorReporter.getInstance();
        errorReporter.saveFlag(this, StringDecoder.decode("", ""), true);
        BugReporter.handleCrash(this, handler, e);
    }

    protected synchronized void loadAd() {
        if (adHidden)
            return;
        adContainer = (LinearLayout) findViewById(R.id.ad_layout);
        if (adContainer == null)
            return;
        if (adManager == null && !PeriodPrefs.isSynced(this)) {
            EventLogger.logDetail(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            ADRequestList ads = new ADRequestList(new AdListener() {
                @Override
                public void onAdLoaded(Context context, View view, AdInfo global) {
                    ErrorReporter.getInstance().writeAdLog(adTag, StringDecoder.decode("", ""));
                    EventLogger.logDetail(BaseActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    if (adHidden) {
                        adContainer.setVisibility(View.GONE);
                    } else {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                }

                @Override
                public void onAdFailed(AdError error) {
                    ErrorReporter.getInstance().writeAdLog(adTag, StringDecoder.decode("", "") + error.toString());
                    EventLogger.logDetail(BaseActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

                @Override
                public void onAdClicked(Context context, AdInfo global) {
                    ErrorReporter.getInstance().writeAdLog(adTag, StringDecoder.decode("", ""));
                    EventLogger.logDetail(BaseActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

                @Override
                public void onAdClosed() {

                }
            });
            ads.addAll(AdListFactory.getGlobalBannerAds(this, R.layout.ad_layout_banner_global, R.layout.ad_layout_root_global, AdFlags.buildFooterText()));
            adManager = new BannerAdLoader();
            adManager.load(this, ads);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide(); // 我们选择不显示Action Bar
            }
        } catch (Exception e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    0,
                    e,
                    "");
            e.printStackTrace();
            new NoticeDialog(this).showErrorDialog(StringDecoder.decode("", ""));
        } catch (Error e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    1,
                    e,
                    "");
            e.printStackTrace();
            new NoticeDialog(this).showErrorDialog(StringDecoder.decode("", ""));
        }
        locale = LocaleHelper.applyLocale(this, PeriodPrefs.getLastPeriodId(this));

        if (savedInstanceState != null) {
            hasSavedState = true;
        }

        AppState.getInstance().created = true;
        setupContent();
        try {
            AppState.getInstance().activityName = this.getClass().getName();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
        } catch (Error e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    2,
                    e,
                    "");
            e.printStackTrace();
        }
        notifyAdActivity(34);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 128: {
                    LowMemoryDialog dialog = new LowMemoryDialog();
                    dialog.showLowMemory(BaseActivity.this, StringDecoder.decode("", ""), AppConfig.getInstance().lowMemoryThreshold);
                    break;
                }
                case 124: { // restore from the backup file that was found
                    Bundle b = msg.getData();
                    runInBackground(b.getString(StringDecoder.decode("", "")),
                            b.getString(StringDecoder.decode("", "")),
                            b.getBoolean(StringDecoder.decode("", "")));
                    break;
                }
                case 126: { // copy the database and logs, then look for a backup file
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setMessage(getString(R.string.loding));
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    final String log2 = msg.getData().getString(StringDecoder.decode("", ""));
                    final boolean logIsSend = msg.getData().getBoolean(StringDecoder.decode("", ""));
                    Thread saveThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File dbFile = getDatabasePath(StringDecoder.decode("", ""));
                                if (dbFile == null) {
                                    ErrorReporter
                                            .getInstance()
                                            .writeLog(
                                                    BaseActivity.this,
                                                    StringDecoder.decode("", ""));
                                } else {
                                    if (dbFile.exists()) {
                                        ErrorReporter
                                                .getInstance()
                                                .writeLog(
                                                        BaseActivity.this,
                                                        StringDecoder.decode("", "")
                                                                + dbFile.getAbsolutePath()
                                                                + StringDecoder.decode("", "")
                                                                + dbFile.canRead()
                                                                + StringDecoder.decode("", "")
                                                                + dbFile.canWrite());

                                        if (dbFile.canRead()) {
                                            boolean fileCopied = CacheStore.getInstance()
                                                    .copyFile(
                                                            dbFile,
                                                            CacheStore.getInstance().getCacheDir(
                                                                    BaseActivity.this)
                                                                    + StringDecoder.decode("", ""));
                                            ErrorReporter
                                                    .getInstance()
                                                    .writeLog(BaseActivity.this, StringDecoder.decode("", "")
                                                            + fileCopied);

                                            boolean fileCopied2 = CacheStore.getInstance()
                                                    .copyPath(
                                                            getDatabasePath(
                                                                    StringDecoder.decode("", ""))
                                                                    .getAbsolutePath(),
                                                            CacheStore.getInstance().getCacheDir(
                                                                    BaseActivity.this)
                                                                    + StringDecoder.decode("", ""));

                                            ErrorReporter
                                                    .getInstance()
                                                    .writeLog(BaseActivity.this, StringDecoder.decode("", "") + fileCopied2);

                                            if (dbFile.isFile()) {
                                                ErrorReporter
                                                        .getInstance()
                                                        .writeLog(
                                                                BaseActivity.this,
                                                                StringDecoder.decode("", "") + dbFile.length());
                                            }

                                            File file = new File(dbFile.getParent());
                                            if (file.exists()) {
                                                StatFs sf = new StatFs(file.getAbsolutePath());
                                                long blockSize = sf.getBlockSize();
                                                long blockCount = sf.getBlockCount();
                                                long availCount = sf.getFreeBlocks();
                                                ErrorReporter
                                                        .getInstance()
                                                        .writeLog(BaseActivity.this, StringDecoder.decode("", "") + (availCount * blockSize / 1024L / 1024.0F)
                                                                + StringDecoder.decode("", "") + (blockCount * blockSize / 1024L / 1024.0F));
                                            }
                                        }

                                    } else {
                                        ErrorReporter.getInstance().writeLog(BaseActivity.this, StringDecoder.decode("", ""));
                                    }
                                }
                            } catch (Exception e) {
                                EventLogger.logError(BaseActivity.this,
                                        StringDecoder.decode("", ""),
                                        26,
                                        e,
                                        "");
                                e.printStackTrace();
                            }

                            String backupFile = new BackupRestorer()
                                    .getLatestBackupPath(BaseActivity.this);
                            Message m = Message.obtain();
                            Bundle b = new Bundle();

                            String info = "";
                            if (backupFile != null) {
                                // a backup was found: pass its path on for restoring
                                b.putString(StringDecoder.decode("", ""), backupFile);
                                m.what = 124;
                                info = log2;
                            } else {
                                EventLogger
                                        .logEventWithPackage(
                                                BaseActivity.this,
                                                StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""),
                                                null);
                                m.what = 125;
                                String backupPathString = CacheStore
                                        .getInstance().getBackupDir(
                                                BaseActivity.this);
                                info += backupPathString;
                                File backupPath = new File(backupPathString);
                                if (backupPath.exists()) {
                                    info += StringDecoder.decode("", "") + backupPath.canWrite()
                                            + StringDecoder.decode("", "") + backupPath.canRead();
                                } else {
                                    info += StringDecoder.decode("", "");
                                }
                                info += "\n" + log2;
                            }

                            b.putString(StringDecoder.decode("", ""), info);
                            b.putBoolean(StringDecoder.decode("", ""), logIsSend);
                            m.setData(b);
                            handler.sendMessage(m);
                        }
                    });
                    saveThread.start();
                    break;
                }
                case 125: { // restore finished
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(BaseActivity.this,
                                StringDecoder.decode("", ""),
                                25,
                                e,
                                "");
                        e.printStackTrace();
                    }
                    Bundle b = msg.getData();
                    if (b.getBoolean(StringDecoder.decode("", ""))) {
                        String title = b.getString(StringDecoder.decode("", ""));
                        title = "" + title;
                        if (title.equals("") || title.equals(StringDecoder.decode("", ""))) {
                            title = StringDecoder.decode("", "");
                        }
                        String info = b
                                .getString(StringDecoder.decode("", ""));
                        title = title + "\n" + info;
                        BugReporter.sendFeedbackEmail(BaseActivity.this, title);
                    } else {
                        AppState.getInstance().adRequested = true;
                        finishOnAdState();
                    }
                    break;
                }
                case 127: {
                    String text = (String) msg.obj;
                    BugReporter.showBugReportDialog(this, BaseActivity.this, text);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void runInBackground(String log, final String path, boolean is_send) {
        final String title = log;
        final boolean is_send_ = is_send;
        Thread restoreThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PeriodPrefs.periodStore.prepare(BaseActivity.this);
                BackupRestorer restorer = new BackupRestorer();
                int result = restorer.restoreBackup(BaseActivity.this, this, PeriodPrefs.periodStore, path);
                if (result == 0) {
                    EventLogger
                            .logEventWithPackage(
                                    BaseActivity.this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""),
                                    null);
                } else {
                    EventLogger.logEventWithPackage(BaseActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "") + result, null);
                }
                Message m = Message.obtain();
                Bundle b = new Bundle();
                b.putString(StringDecoder.decode("", ""), title);
                b.putBoolean(StringDecoder.decode("", ""), is_send_);
                b.putString(StringDecoder.decode("", ""), result + StringDecoder.decode("", "") + path);
                m.setData(b);
                m.what = 125;
                handler.sendMessage(m);

            }
        });
        restoreThread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            if (actionBar == null || !actionBar.isShowing()) {
                MenuItem item = menu.add(0, 0, 0, R.string.lock_exit);
                item.setIcon(R.drawable.icon_exit);
                MenuItemCompat.setShowAsAction(item, 0);
            }
        } catch (IndexOutOfBoundsException e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    22,
                    e,
                    "");
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    23,
                    e,
                    "");
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
        if (adManager != null)
            adManager.destroy(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            if (item.getItemId() == 0) {
                User user = PeriodPrefs.periodStore.getUser(this, PeriodPrefs.getUserId(this));
                if (user != null && user.getPassword() != null) {
                    if (!user.getPassword().equals("")) {
                        if (this instanceof MainActivity) {
                        }
                        finish();
                        AppState.getInstance().exitRequested = true;

                    } else {
                        Intent intent = new Intent(this, SetPwdActivity.class);
                        this.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, SetPwdActivity.class);
                    this.startActivity(intent);
                }
                return true;
            }
        } catch (IncompatibleClassChangeError e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    24,
                    e,
                    "");
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adManager != null)
            adManager.pause();
    }

    @Override
    public void onResume() {
        DeviceUtils.applyNavigationBarColor(this);
        adPending = false;

        if (!(this instanceof MainActivity)) {
            PeriodPrefs.loadPeriods(this);
            closeAdActivity();
        } else {
            skipAdOnResume = true;
        }
        if (!skipAdOnResume) {
            loadAdIfNeeded();
        } else {
            skipAdOnResume = false;
        }

        finishOnAdState();

        new ToastHelper(this).show();

        if (AppState.getInstance().presentMillis != -1 && (this instanceof MainActivity || this instanceof CalendarActivity)) {
            AlertDialog.Builder builder = new DialogBuilder.Builder(this);

            View dialog = LayoutInflater.from(this).inflate(R.layout.npc_dialog_check_date, null);
            final TextView phoneDate = (TextView) dialog.findViewById(R.id.phone_date);
            final TextView presentDate = (TextView) dialog.findViewById(R.id.present_date);
            phoneDate.setText(getString(R.string.phone_date) + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(this, System.currentTimeMillis(), locale));
            presentDate.setText(getString(R.string.present_date) + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(this, AppState.getInstance().presentMillis, locale));
            // shrink both dates together when either one wraps
            phoneDate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (phoneDate.getLineCount() > 1) {
                        phoneDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        presentDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    phoneDate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            presentDate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (presentDate.getLineCount() > 1) {
                        phoneDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        presentDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    presentDate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            builder.setTitle(R.string.check_date);
            builder.setView(dialog);
            builder.setPositiveButton(getString(R.string.notification_enable_setting),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(StringDecoder.decode("", ""));
                                BaseActivity.this.startActivity(intent);
                                finish();
                                System.exit(0);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setNegativeButton(getString(R.string.later), null);
            builder.show();
            AppState.getInstance().presentMillis = -1;
        }

        super.onResume();
        if (adManager != null)
            adManager.resume();
    }

    protected void loadAdIfNeeded() {
        if (adContainer != null && adContainer.getChildCount() > 0) {

        } else {
            loadAd();
        }
    }

    @Override
    public void onStart() {
        try {
            EventLogger.logMessage(this, "" + adTag);
        } catch (Exception e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    20,
                    e,
                    "");
            e.printStackTrace();
        } catch (Error e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    21,
                    e,
                    "");
            e.printStackTrace();
        }
        super.onStart();
    }

    protected void applyStatusBarColor(int color) {
        try {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
