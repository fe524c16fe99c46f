package com.seltavio.periodtracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.ADRequestList;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.service.AutoBackupService;
import com.seltavio.periodtracker.setting.BackupActivity;
import com.seltavio.periodtracker.setting.ReminderActivity;
import com.seltavio.periodtracker.model_compat.UserCompat;

import app.log.BackupManager;
import app.log.BackupRestorer;
import app.log.CacheStore;
import app.log.EventLogger;
import app.log.FeedbackMailer;
import app.log.LocaleHelper;
import app.log.MessageHelper;
import app.log.AdFlags;
import app.log.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.StringDecoder;

import app.adapter.MainCardAdapter;

import app.dialog.DialogBuilder;
import app.dialog.NoticeDialog;
import app.dialog.RestoreManager;
import app.dialog.SdCardDialogFactory;
import dialog.SelectionDialog;

import app.core.PeriodPrefs;
import app.core.PeriodCalculator;
import app.core.DatabaseUtils;

import app.model.DayCellState;
import app.state.AppState;

import alarm.ProviderFactory;
import app.crashreport.ErrorReporter;
import analytics.EventTracker;
import theme.ThemeColors;
import review.ReviewPolicy;
import review.ReviewRequester;
import prompt.PromptShower;
import metrics.AnalyticsInitializer;
import startup.AppInitializer;
import ads.AdManager;
import ads.admob.AdResultListener;
import adlistener.AdListener;
import model.AdError;
import model.AdInfo;
import adloader.NativeAdLoader;
import xe.AdListFactory;

public class MainActivity extends BaseActivity {


    public static final String EXTRA_START_FLAG = StringDecoder.decode("", "");
    public static final String EXTRA_CHECK_DATA = StringDecoder.decode("", "");
    private boolean createFailed = false;
    private boolean dismissProgressOnPause = false;
    private boolean restoring = false;
    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private LinearLayout calendarLayout;
    private ImageView calendarImage;
    private TextView calendarText;
    private LinearLayout reportLayout;
    private ImageView reportImage;
    private TextView reportText;
    private LinearLayout reminderLayout;
    private ImageView reminderImage;
    private TextView reminderText;
    private LinearLayout settingLayout;
    private ImageView settingImage;
    private TextView settingText;
    private MainCardAdapter mainAdapter;
    private DayCellState cellState;
    private Map<Integer, Integer> cardTypes;
    private PeriodCalculator periodCalculator;
    private DatabaseUtils database;
    private AlertDialog sdCardDialog;
    private ProgressDialog progressDialog;
    public boolean destroyed;
    private boolean startFlag = false;
    private boolean skipInterstitial;

    private void processLaunchIntent() {
        AppState runtime = AppState.getInstance();
        if (runtime.locked) {
            Toast.makeText(this, StringDecoder.decode("", "") + PeriodPrefs.getLastPeriodId(this), Toast.LENGTH_SHORT).show();
        }

        PeriodPrefs.loadPeriods(this);

        try {
            Intent incomingIntent = getIntent();
            if (incomingIntent.getBooleanExtra(EXTRA_CHECK_DATA, false)) {
                database.removeDuplicateUsers(this);
                if (PeriodPrefs.periodList.size() > 0 && !PeriodPrefs.periodList.get(0).isPregnancy()) {
                    int expectedDuration = PeriodPrefs.dateUtils.predictCycleLength(this, PeriodPrefs.periodList.get(0));
                    if (PeriodPrefs.periodList.get(0).getCycleLength() != expectedDuration &&
                            expectedDuration > PeriodPrefs.periodList.get(0).getPeriodLength(true) + 1) {
                        PeriodPrefs.periodList.get(0).setCycleLength(expectedDuration);
                        PeriodPrefs.dateUtils.savePeriod(this, PeriodPrefs.periodList.get(0));
                    }
                }

                if (PeriodPrefs.isPremiumUser(this)) {
                    if (!PeriodPrefs.periodStore.hasPeriods(this)) {
                        PeriodPrefs.setAutoBackup(this, false);
                    } else {
                        runtime.backupPending = false;
                        Intent backupIntent = new Intent(this, AutoBackupService.class);
                        ProviderFactory.getInstance().schedule(this, 4, backupIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasBackupFiles() {
        File localBackupDir = new File(CacheStore.getInstance().getBackupRootDir(this));
        if (localBackupDir.exists()) {
            File[] localBackupFiles = localBackupDir.listFiles();
            if (localBackupFiles != null) {
                for (File candidate : localBackupFiles) {
                    if (candidate != null && candidate.exists() &&
                            ("" + candidate.getAbsolutePath()).contains(StringDecoder.decode("", ""))) {
                        return true;
                    }
                }
            }
        }

        File autoBackupDir = new File(CacheStore.getInstance().getAutoBackupRootDir(this));
        if (autoBackupDir.exists()) {
            File[] autoBackupFiles = autoBackupDir.listFiles();
            if (autoBackupFiles != null && autoBackupFiles.length > 0) {
                return true;
            }
        }
        return false;
    }

    private void routeOnStart(boolean checkForAutoRestore) {
        int lastUser = PeriodPrefs.getDefaultPrefs(this).getInt(StringDecoder.decode("", ""), -1);
        if (lastUser != -1) {
            scheduleShowMain();
            return;
        }

        ArrayList<UserCompat> users = database.queryUsers(this, "", false);
        int userCount = users.size();

        if (userCount == 0 && hasBackupFiles() && checkForAutoRestore) {
            runRestoreInBackground();
            PeriodPrefs.setSynced(this, false);
        } else if (userCount == 0 || (userCount == 1 && users.get(0).getUid() == 0)) {
            PeriodPrefs.setSynced(this, true);
            if (PeriodPrefs.getLanguage(this) != -1) {
                openNewUser(true);
                return;
            }

            String[] languageFlagNames = AppState.getInstance().languageNames;
            String countryCode = Locale.getDefault().getCountry().toLowerCase();
            String languageCode = Locale.getDefault().getLanguage().toLowerCase();

            if (countryCode.equals(StringDecoder.decode("", ""))) {
                showLanguagePicker(31, new String[]{languageFlagNames[32], languageFlagNames[0]});
            } else if (languageCode.equals(StringDecoder.decode("", ""))) {
                PeriodPrefs.setFirstTime(this, false);
                showLanguagePicker(10, new String[]{languageFlagNames[10], languageFlagNames[0]});
            } else if (countryCode.equals(StringDecoder.decode("", ""))) {
                showLanguagePicker(1, new String[]{languageFlagNames[1], languageFlagNames[0]});
            } else if (countryCode.equals(StringDecoder.decode("", ""))) {
                showLanguagePicker(26, new String[]{languageFlagNames[27], languageFlagNames[0]});
            } else {
                openNewUser(true);
            }
        } else {
            scheduleShowMain();
        }
    }

    private void openCalendar(int requestCode, boolean logEvent) {
        if (adPending) {
            return;
        }
        adPending = true;
        if (logEvent) {
            EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
        }
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), requestCode);
        intent.putExtra(StringDecoder.decode("", ""), 1);
        startActivityForResult(intent, 1);
        alreadyResumed = false;
    }

    private void openEntryForDate(long epochMillis, boolean logEvent) {
        if (adPending) {
            return;
        }
        adPending = true;
        if (logEvent) {
            EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
        }
        Intent intent = new Intent(this, EntryActivity.class);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epochMillis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        intent.putExtra(StringDecoder.decode("", ""), periodCalculator.getMillisFromDate(year, month, day));
        intent.putExtra(StringDecoder.decode("", ""), 1);
        startActivityForResult(intent, 1);
        alreadyResumed = false;
    }

    private void openNewUser(boolean fromFirstLaunch) {
        AppState.getInstance().activeActivity = this;
        Intent intent = new Intent(this, NewUserActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), fromFirstLaunch);
        startActivityForResult(intent, 99);
    }

    private void openReminder() {
        if (adPending) {
            return;
        }
        adPending = true;
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
        startActivityForResult(new Intent(this, ReminderActivity.class), 1);
        alreadyResumed = false;
    }

    private void openReport() {
        if (adPending) {
            return;
        }
        adPending = true;
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
        startActivityForResult(new Intent(this, ReportActivity.class), 1);
        alreadyResumed = false;
    }

    private void openSettings() {
        if (adPending) {
            return;
        }
        adPending = true;
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), 0);
        startActivity(intent);
        finish();
    }

    private void showWrongFileTypeDialog() {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), adTag, null);
            DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String errorCode = StringDecoder.decode("", "") + getString(R.string.error_code)
                    + StringDecoder.decode("", "") + "12116" + StringDecoder.decode("", "");
            String friendlyName = getString(R.string.pc_name);
            CharSequence detailed = Html.fromHtml(getString(R.string.wrong_file_type_tip, friendlyName) + errorCode);
            builder.setMessage(detailed);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goToAdActivity();
                }
            });
            builder.create();
            builder.show();
            ErrorReporter.getInstance().report(this, StringDecoder.decode("", ""));
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), "", null);
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 9, e, "");
            e.printStackTrace();
        }
    }

    private void loadNativeAd() {
        if (nativeAdHolder != null) {
            return;
        }
        if (PeriodPrefs.isSynced(this)) {
            return;
        }
        EventLogger.logDetail(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        ADRequestList ads = new ADRequestList(new AdListener() {
            @Override
            public void onAdLoaded(Context context, View adView, AdInfo info) {
                ErrorReporter.getInstance().log(adTag, StringDecoder.decode("", ""));
                EventLogger.logDetail(MainActivity.this, adTag, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                if (cellState != null) {
                    cellState.view = adView;
                    if (mainAdapter != null) {
                        mainAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                ErrorReporter.getInstance().log(adTag, StringDecoder.decode("", "") + error.toString());
                EventLogger.logDetail(MainActivity.this, adTag, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }

            @Override
            public void onAdClicked(Context context, AdInfo ad) {
                EventLogger.logDetail(MainActivity.this, adTag, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                ErrorReporter.getInstance().log(adTag, StringDecoder.decode("", ""));
            }
        });

        ads.addAll(AdListFactory.getMainNativeAds(this, R.layout.ad_layout_card_main, AdFlags.buildHeaderText()));

        nativeAdHolder = new NativeAdLoader();
        nativeAdHolder.load(this, ads);
    }

    private void restoreBackupFile(final String backupName) {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                BackupManager backupManager = new BackupManager();
                String backupPath = backupManager.backupToDirectory(MainActivity.this, this, periodCalculator, database,
                        CacheStore.getInstance().getBackupRootDir(MainActivity.this), false);

                File backupFile = new File(CacheStore.getInstance().getLogDir(MainActivity.this) +
                        StringDecoder.decode("", ""));

                // Copy the fresh backup into the log folder so it can be attached to the feedback mail
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;
                boolean copied = false;
                try {
                    try {
                        if (!backupFile.exists()) {
                            backupFile.createNewFile();
                        }
                        inputStream = new FileInputStream(new File(backupPath));
                        outputStream = new FileOutputStream(backupFile);
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        copied = true;
                    } catch (IOException e) {
                        EventLogger.logError(MainActivity.this,
                                StringDecoder.decode("", ""), 27, e, "");
                        e.printStackTrace();
                    }
                } catch (Throwable t) {
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e2) {
                        EventLogger.logError(MainActivity.this,
                                StringDecoder.decode("", ""), 28, e2, "");
                        e2.printStackTrace();
                    }
                    throw t;
                }

                if (copied) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                    } catch (IOException e) {
                        EventLogger.logError(MainActivity.this,
                                StringDecoder.decode("", ""), 28, e, "");
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        EventLogger.logError(MainActivity.this,
                                StringDecoder.decode("", ""), 28, e, "");
                        e.printStackTrace();
                    }
                }

                Message doneMessage = Message.obtain();
                doneMessage.what = MSG_LOG_READY;
                doneMessage.obj = backupName;
                uiHandler.sendMessage(doneMessage);
            }
        }).start();
    }

    private void goToAdActivity() {
        startActivity(new Intent(this, AdActivity.class));
        finish();
    }

    private void restartMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showRestartPhoneDialog() {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), adTag, null);
            DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String errorCode = StringDecoder.decode("", "") + getString(R.string.error_code)
                    + StringDecoder.decode("", "") + "12106" + StringDecoder.decode("", "");
            String tipText = (getString(R.string.restart_phone_tip) + errorCode).replace("\n", StringDecoder.decode("", ""));
            builder.setMessage(Html.fromHtml(tipText));

            builder.setPositiveButton(getString(R.string.restart_phone), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.send_us_log), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restoreBackupFile("");
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();

            ErrorReporter.getInstance().report(this, StringDecoder.decode("", ""));
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), "", null);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 67, e, "");
            e.printStackTrace();
        }
    }

    private void showRestoreNoSpaceDialog() {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), adTag, null);
            DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String errorCode = StringDecoder.decode("", "") + getString(R.string.error_code)
                    + StringDecoder.decode("", "") + "12102" + StringDecoder.decode("", "");
            String tipText = (getString(R.string.restore_no_space_error) + errorCode).replace("\n",
                    StringDecoder.decode("", ""));
            builder.setMessage(Html.fromHtml(tipText));

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();

            ErrorReporter.getInstance().report(this, StringDecoder.decode("", ""));
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), "", null);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 67, e, "");
            e.printStackTrace();
        }
    }

    private void showReadOnlyDialog() {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), adTag, null);
            DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String errorCode = StringDecoder.decode("", "") + getString(R.string.error_code)
                    + StringDecoder.decode("", "") + "12105" + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.restore_read_only_error) + errorCode));

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();

            ErrorReporter.getInstance().report(this, StringDecoder.decode("", ""));
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), "", null);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 66, e, "");
            e.printStackTrace();
        }
    }

    private void showLanguagePicker(final int targetLanguageId, final String[] labels) {
        String country = Locale.getDefault().getCountry().toLowerCase();
        String language = Locale.getDefault().getLanguage().toLowerCase();
        final String languageCode = language + StringDecoder.decode("", "") + country;

        DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
        builder.setTitle(getString(R.string.set_language));
        builder.setSingleChoiceItems(labels, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    EventLogger.logEventWithPackage(MainActivity.this, adTag,
                            StringDecoder.decode("", ""),
                            labels[0] + StringDecoder.decode("", "") + languageCode + StringDecoder.decode("", ""),
                            null);
                    LocaleHelper.applyLocale(MainActivity.this, targetLanguageId);
                } else {
                    EventLogger.logEventWithPackage(MainActivity.this, adTag,
                            StringDecoder.decode("", ""),
                            labels[1] + StringDecoder.decode("", "") + languageCode + StringDecoder.decode("", ""),
                            null);
                    LocaleHelper.applyLocale(MainActivity.this, 0);
                }

                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    EventLogger.logError(MainActivity.this,
                            StringDecoder.decode("", ""), 15, e, "");
                    e.printStackTrace();
                }

                restartMainActivity();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventLogger.logEventWithPackage(MainActivity.this, adTag,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), null);
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void finishOnAdState() {
        AppState runtime = AppState.getInstance();
        runtime.exiting = false;

        if (runtime.locked || PeriodPrefs.isPremiumUser(this)) {
            runtime.backupPending = true;
            Intent backupIntent = new Intent(this, AutoBackupService.class);
            ProviderFactory.getInstance().schedule(this, 4, backupIntent);
        }
        runtime.noticeShown = false;
        PeriodPrefs.setSynced(this, false);
        runtime.resumeSuppressed = false;
        finish();
    }

    private void applyBottomBarTint() {
        int selectedColor = ThemeColors.getThemeColor(this);
        ColorStateList tint = ThemeColors.toTintList(selectedColor);
        addButton.setBackgroundTintList(tint);
        calendarImage.setImageResource(R.drawable.npc_main_buttom_calendar_green);
        reportImage.setImageResource(R.drawable.npc_main_buttom_report_green);
        reminderImage.setImageResource(R.drawable.npc_main_buttom_reminder_green);
        settingImage.setImageResource(R.drawable.npc_main_buttom_setting_green);
        ColorStateList textTint = getResources().getColorStateList(R.color.npc_main_buttom_text_color_green);
        calendarText.setTextColor(textTint);
        reportText.setTextColor(textTint);
        reminderText.setTextColor(textTint);
        settingText.setTextColor(textTint);
    }

    private void runRestoreInBackground() {
        restoring = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.restore_data));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    BackupRestorer restorer = new BackupRestorer();
                    String candidate = restorer.getLatestBackupPath(MainActivity.this);
                    status = restorer.restoreBackup(MainActivity.this, this, database, candidate);
                } catch (Exception e) {
                    EventLogger.logError(MainActivity.this, StringDecoder.decode("", ""), 19, e, "");
                    e.printStackTrace();
                } catch (Error e) {
                    EventLogger.logError(MainActivity.this, StringDecoder.decode("", ""), 20, e, "");
                    e.printStackTrace();
                }

                restoring = false;
                switch (status) {
                    case 0:
                        uiHandler.sendEmptyMessage(MSG_RESTORE_DONE);
                        EventLogger.logEventWithPackage(MainActivity.this, adTag,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), null);
                        break;
                    case 1:
                        uiHandler.sendEmptyMessage(MSG_SHOW_SELECTION);
                        EventLogger.logEventWithPackage(MainActivity.this, adTag,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), null);
                        break;
                    case 2:
                        uiHandler.sendEmptyMessage(MSG_WRONG_FILE_TYPE);
                        EventLogger.logEventWithPackage(MainActivity.this, adTag,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), null);
                        break;
                    case 3:
                        uiHandler.sendEmptyMessage(MSG_READ_ONLY);
                        EventLogger.logEventWithPackage(MainActivity.this, adTag,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), null);
                        break;
                    case 4:
                        uiHandler.sendEmptyMessage(MSG_NO_SPACE);
                        EventLogger.logEventWithPackage(MainActivity.this, adTag,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), null);
                        break;
                    case 5:
                        uiHandler.sendEmptyMessage(MSG_RESTART_PHONE);
                        EventLogger.logEventWithPackage(MainActivity.this, adTag,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), null);
                        break;
                    default:
                        uiHandler.sendEmptyMessage(MSG_RESTORE_EMPTY);
                        EventLogger.logEventWithPackage(MainActivity.this, adTag,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), null);
                        break;
                }
                ErrorReporter.getInstance().report(MainActivity.this,
                        StringDecoder.decode("", ""));
            }
        }).start();

        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
    }

    private void rebuildMenuActionMap() {
        if (cardTypes == null) {
            cardTypes = new HashMap<>();
        } else {
            cardTypes.clear();
        }

        int currentStatus = PeriodPrefs.getCurrentStatus(this);

        cardTypes.put(0, 0);
        cardTypes.put(1, 1);
        cardTypes.put(2, 12);
        cardTypes.put(3, 2);

        int index = 4;
        if (currentStatus == 0) {
            cardTypes.put(index++, 10);
        }
        cardTypes.put(index++, 16);
        cardTypes.put(index++, 7);
        cardTypes.put(index++, 5);

        if (!AppState.getInstance().noticeShown) {
            cardTypes.put(index++, 9);
        }

        if (currentStatus == 1) {
            cardTypes.put(index++, 10);
        }
        cardTypes.put(index, 11);
    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.mainpage_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setScrollingTouchSlop(1);

        addButton = (FloatingActionButton) findViewById(R.id.main_buttom_add);

        calendarLayout = (LinearLayout) findViewById(R.id.item_1_layout);
        calendarImage = (ImageView) findViewById(R.id.item_1_img);
        calendarText = (TextView) findViewById(R.id.item_1_text);

        reportLayout = (LinearLayout) findViewById(R.id.item_2_layout);
        reportImage = (ImageView) findViewById(R.id.item_2_img);
        reportText = (TextView) findViewById(R.id.item_2_text);

        reminderLayout = (LinearLayout) findViewById(R.id.item_3_layout);
        reminderImage = (ImageView) findViewById(R.id.item_3_img);
        reminderText = (TextView) findViewById(R.id.item_3_text);

        settingLayout = (LinearLayout) findViewById(R.id.item_4_layout);
        settingImage = (ImageView) findViewById(R.id.item_4_img);
        settingText = (TextView) findViewById(R.id.item_4_text);

        applyBottomBarTint();
        uiHandler.sendEmptyMessageDelayed(MSG_SHRINK_TEXTS, 50L);
    }

    public void handleStartIntent() {
        AppState runtime = AppState.getInstance();
        runtime.initialized = false;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        periodCalculator = PeriodPrefs.dateUtils;

        if (!hasSavedState) {
            Intent startIntent = getIntent();
            startFlag = startIntent.getBooleanExtra(EXTRA_START_FLAG, false);

            boolean forceOpenTarget = startIntent.getBooleanExtra(StringDecoder.decode("", ""), false);
            if (forceOpenTarget) {
                if (AppState.getInstance().activeActivity != null) {
                    AppState.getInstance().activeActivity.finish();
                    AppState.getInstance().activeActivity = null;
                }
                AppState.getInstance().activeActivity = this;

                int reqCode = startIntent.getIntExtra(StringDecoder.decode("", ""), 0);
                if (reqCode == 20000000) {
                    int dayPosition = startIntent.getIntExtra(StringDecoder.decode("", ""), 0);
                    openCalendar(dayPosition, false);
                } else if (reqCode == 64) {
                    long selectedDate = startIntent.getLongExtra(StringDecoder.decode("", ""), System.currentTimeMillis());
                    openEntryForDate(selectedDate, false);
                }
            } else {
                if (PeriodPrefs.periodList == null || PeriodPrefs.periodList.size() == 0) {
                    routeOnStart(true);
                } else {
                    scheduleShowMain();
                }
            }
        } else {
            if (PeriodPrefs.periodList == null || PeriodPrefs.periodList.size() == 0) {
                routeOnStart(true);
            } else {
                scheduleShowMain();
            }
        }
    }

    public void setupAdapter() {
        LocaleHelper.applyLocale(this, PeriodPrefs.getLanguage(this));
        rebuildMenuActionMap();

        View existingAdView = null;
        if (cellState != null) {
            existingAdView = cellState.view;
        }
        cellState = new DayCellState(this, existingAdView);
        mainAdapter = new MainCardAdapter(this, cardTypes, cellState, recyclerView);
        mainAdapter.setActionListener(new MainCardAdapter.CardActionListener() {
            @Override
            public void onCardAction() {
                alreadyResumed = false;
            }
        });

        recyclerView.setAdapter(mainAdapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEntryForDate(System.currentTimeMillis(), true);
            }
        });

        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCalendar(0, true);
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReport();
            }
        });

        reminderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReminder();
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        });
    }

    public boolean requestStoragePermission(int requestCode) {
        if (!App.debugEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 30) {
                String permission = StringDecoder.decode("", "");
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {StringDecoder.decode("", "")};
                    ActivityCompat.requestPermissions(this, perms, requestCode);
                    App.debugEnabled = true;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setupContent() {
        adTag = StringDecoder.decode("", "");
    }

    public synchronized void shrinkBottomTexts() {
        final float bottomTextSize = 8;
        if (calendarText.getLineCount() > 1 || reportText.getLineCount() > 1 || reminderText.getLineCount() > 1 || settingText.getLineCount() > 1) {
            calendarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomTextSize);
            calendarText.setSingleLine(true);
            calendarText.setEllipsize(TextUtils.TruncateAt.END);

            reportText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomTextSize);
            reportText.setSingleLine(true);
            reportText.setEllipsize(TextUtils.TruncateAt.END);

            reminderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomTextSize);
            reminderText.setSingleLine(true);
            reminderText.setEllipsize(TextUtils.TruncateAt.END);

            settingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomTextSize);
            settingText.setSingleLine(true);
            settingText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final int PRIVACY_POLICY_REQUEST = 2;
        final int STORAGE_PERMISSION_REQUEST = 3;
        final int BACKUP_SETTINGS_REQUEST = 10;

        switch (requestCode) {
            case PRIVACY_POLICY_REQUEST:
                if (resultCode == RESULT_OK) {
                    scheduleShowMain();
                } else {
                    routeOnStart(true);
                }
                break;
            case STORAGE_PERMISSION_REQUEST:
                routeOnStart(true);
                break;
            case 1:
            case BACKUP_SETTINGS_REQUEST:
                cellState.computeStatus();
                cellState.loadCell();
                mainAdapter.notifyDataSetChanged();
                break;
            case 99:
                rebuildMenuActionMap();
                mainAdapter.setItemTypes(cardTypes);
                cellState.computeStatus();
                mainAdapter.notifyDataSetChanged();
                break;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    rebuildMenuActionMap();
                    mainAdapter.setItemTypes(cardTypes);
                    cellState.computeStatus();
                    mainAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    cellState.loadCell();
                    mainAdapter.notifyDataSetChanged();
                    break;
                case 9:
                case 10:
                    rebuildMenuActionMap();
                    mainAdapter.setItemTypes(cardTypes);
                    mainAdapter.notifyDataSetChanged();
                    break;
                case 101:
                    rebuildMenuActionMap();
                    View adView = null;
                    if (cellState != null) {
                        adView = cellState.view;
                    }
                    cellState = new DayCellState(this, adView);
                    mainAdapter = new MainCardAdapter(this, cardTypes, cellState, recyclerView);
                    recyclerView.setAdapter(mainAdapter);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventLogger.logError(this, StringDecoder.decode("", ""), 9, e, "");
            createFailed = true;
            NoticeDialog noticeDialog = new NoticeDialog(this);
            noticeDialog.show(StringDecoder.decode("", ""));
        }

        skipInterstitial = getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);
        applyStatusBarColor(ThemeColors.getStatusBarColor(this));
        notifyAdActivity(45);

        if (!createFailed) {
            try {
                setContentView(R.layout.npc_activity_main);
                database = PeriodPrefs.periodStore;
            } catch (Exception e) {
                EventLogger.logError(this, StringDecoder.decode("", ""), 10, e, "");
                e.printStackTrace();
                createFailed = true;
                NoticeDialog noticeDialog = new NoticeDialog(this);
                noticeDialog.show(StringDecoder.decode("", ""));
            }
        }

        notifyAdActivity(47);

        if (!hasSavedState) {
            Intent startIntent = getIntent();
            if (startIntent != null) {
                if (("" + startIntent.getAction()).equals(StringDecoder.decode("", ""))) {
                    skipNextResumeAd = true;
                    if (!requestStoragePermission(17)) {
                        Uri backupUri = startIntent.getData();
                        RestoreManager restoreManager = new RestoreManager();
                        restoreManager.restore(this, backupUri, uiHandler);
                    }
                    restoring = true;
                }
                skipNextResumeAd = getIntent().getBooleanExtra(EXTRA_CHECK_DATA, false);
            }
        } else {
            skipNextResumeAd = true;
        }

        notifyAdActivity(50);

        if (!createFailed) {
            initViews();
            notifyAdActivity(55);

            setupAdapter();

            loadNativeAd();
            notifyAdActivity(60);

            if (!restoring) {
                handleStartIntent();
            }
            notifyAdActivity(65);
        }

        EventTracker.getInstance().trackScreen(this, StringDecoder.decode("", ""));
        AnalyticsInitializer.init(this);
        AppInitializer.init(this);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (nativeAdHolder != null) {
            nativeAdHolder.release(this);
        }
        AdManager.getInstance().detach(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishOnAdState();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        try {
            if (dismissProgressOnPause) {
                dismissProgressOnPause = false;
                Dialog dialog = progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            Dialog dialog = sdCardDialog;
            if (dialog != null && dialog.isShowing()) {
                sdCardDialog.dismiss();
            }
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 12, e, "");
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final int STORAGE_RESTORE_REQUEST = 17;
        final int EXTERNAL_RESTORE_REQUEST = 18;
        final int BACKUP_FILE_PICK_REQUEST = 19;

        switch (requestCode) {
            case STORAGE_RESTORE_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Uri incomingUri = getIntent().getData();
                    RestoreManager restoreManager = new RestoreManager();
                    restoreManager.restore(this, incomingUri, uiHandler);
                }
                break;
            case EXTERNAL_RESTORE_REQUEST:
                if (grantResults.length > 0) {
                    @SuppressWarnings("unused")
                    int externalGranted = grantResults[0];
                }
                break;
            case BACKUP_FILE_PICK_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickerIntent = new Intent(this, BackupActivity.class);
                    pickerIntent.putExtra(StringDecoder.decode("", ""), 2);
                    startActivityForResult(pickerIntent, 10);
                    alreadyResumed = false;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!createFailed && !restoring) {
            if (skipNextResumeAd || alreadyResumed || AppState.getInstance().resumeSuppressed) {
                skipNextResumeAd = false;
            } else {
                if (!skipInterstitial) {
                    AdManager.getInstance().loadInterstitial(this, new AdResultListener() {
                        @Override
                        public void onResult(boolean shown) { }
                    });
                }
                skipInterstitial = false;
            }
        }

        notifyAdActivity(60);
        closeAdActivity();

        alreadyResumed = true;
        if (!PeriodPrefs.isSynced(this)) {
            int minApiForNotificationPermission = 33;
            if (Build.VERSION.SDK_INT >= minApiForNotificationPermission) {
                String notificationPermission = StringDecoder.decode("", "");
                if (checkSelfPermission(notificationPermission) == -1) {
                    if (PeriodPrefs.isSymptomsEnabled(this)) {
                        PeriodPrefs.setPeriodVisible(this, false);
                        String permission = StringDecoder.decode("", "");
                        String[] perms = {permission};
                        requestPermissions(perms, 100);
                        return;
                    }
                }
                requestStoragePermission(18);
            } else {
                requestStoragePermission(18);
            }
        }
    }

    private void scheduleShowMain() {
        uiHandler.sendEmptyMessageDelayed(MSG_SHOW_MAIN, 100L);
    }

    private NativeAdLoader nativeAdHolder = null;
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (destroyed) {
                return;
            }
            switch (message.what) {
                case MSG_SHOW_MAIN: {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(MainActivity.this, StringDecoder.decode("", ""), 0, e, "");
                        e.printStackTrace();
                    }

                    processLaunchIntent();
                    int timeoutSetting = PeriodPrefs.getTimeout(MainActivity.this, -1);
                    if (PeriodPrefs.periodList != null && PeriodPrefs.periodList.size() > 0 || timeoutSetting >= 0) {
                        boolean showSyncDialog = DeviceUtils.isOnExternalStorage(MainActivity.this) && PeriodPrefs.isVersionChanged(MainActivity.this);
                        if (showSyncDialog) {
                            SdCardDialogFactory sdCardDialogFactory = new SdCardDialogFactory();
                            sdCardDialog = sdCardDialogFactory.buildSdCardDialog(MainActivity.this);
                        }

                        // Only ask for a review when no other dialog was shown
                        if (!destroyed && !showSyncDialog && !PeriodPrefs.isSynced(MainActivity.this)
                                && ReviewPolicy.isEligible()
                                && ReviewRequester.instance.requestReview(MainActivity.this)) {
                            PromptShower.instance.show(MainActivity.this);
                        }
                        uiHandler.sendEmptyMessageDelayed(MSG_SHRINK_TEXTS, 100L);
                    } else {
                        openNewUser(false);
                    }
                    break;
                }
                case MSG_RESTORE_SUCCESS: {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(MainActivity.this, StringDecoder.decode("", ""), 1, e, "");
                        e.printStackTrace();
                    }

                    MessageHelper.show(new WeakReference<>(MainActivity.this), getResources().getString(R.string.restore_success, ""), StringDecoder.decode("", ""));
                    goToAdActivity();
                    break;
                }

                case MSG_RESTORE_FAILED: {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(MainActivity.this, StringDecoder.decode("", ""), 2, e, "");
                        e.printStackTrace();
                    }

                    MessageHelper.show(new WeakReference<>(MainActivity.this), MainActivity.this.getString(R.string.restore_failed), StringDecoder.decode("", ""));
                    restartMainActivity();
                    break;
                }

                case MSG_SHOW_RESTORING:
                    try {
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setMessage(getString(R.string.restore_data));
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SHOW_SELECTION:
                    new SelectionDialog().show(MainActivity.this);
                    break;
                case MSG_SHRINK_TEXTS:
                    shrinkBottomTexts();
                    break;
                case 13: {
                    String filePath = (String) message.obj;
                    restoreBackupFile(filePath);
                    break;
                }

                case MSG_LOG_READY: {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(MainActivity.this, StringDecoder.decode("", ""), 3, e, "");
                        e.printStackTrace();
                    }

                    String selectedFilePath = (String) message.obj;
                    FeedbackMailer.sendFeedbackMail(MainActivity.this, StringDecoder.decode("", ""), selectedFilePath);
                    EventLogger.logEventWithPackage(MainActivity.this, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), adTag, null);
                    break;
                }

                case MSG_RESTORE_DONE: {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(MainActivity.this, StringDecoder.decode("", ""), 3, e, "");
                        e.printStackTrace();
                    }

                    goToAdActivity();
                    break;
                }
                case MSG_RESTORE_EMPTY: {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(MainActivity.this, StringDecoder.decode("", ""), 4, e, "");
                        e.printStackTrace();
                    }

                    openNewUser(true);
                    break;
                }
                case MSG_RESTART_PHONE: {
                    showRestartPhoneDialog();
                    break;
                }
                case MSG_READ_ONLY: {
                    showReadOnlyDialog();
                    break;
                }
                case MSG_NO_SPACE: {
                    showRestoreNoSpaceDialog();
                    break;
                }
                case MSG_WRONG_FILE_TYPE: {
                    showWrongFileTypeDialog();
                    break;
                }
            }
        }
    };
    public final int MSG_SHOW_MAIN = 2;
    public final int MSG_RESTORE_SUCCESS = 3;
    public final int MSG_RESTORE_FAILED = 4;
    public final int MSG_SHOW_RESTORING = 5;
    public final int MSG_SHOW_SELECTION = 10;
    public final int MSG_SHRINK_TEXTS = 12;
    public final int MSG_SEND_LOG = 13;
    public final int MSG_WRONG_FILE_TYPE = 25;
    public final int MSG_RESTART_PHONE = 22;
    public final int MSG_READ_ONLY = 23;
    public final int MSG_NO_SPACE = 24;
    private final int MSG_LOG_READY = 14;
    private final int MSG_RESTORE_DONE = 15;

    private final int MSG_RESTORE_EMPTY = 16;
    private final int REQUEST_RESTORE_PERMISSION = 17;
    private final int REQUEST_STORAGE_PERMISSION = 18;
    private boolean skipNextResumeAd = false;
    private boolean alreadyResumed = false;

}
