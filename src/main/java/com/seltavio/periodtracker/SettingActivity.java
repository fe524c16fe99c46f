/*
 * Builds and runs a settings screen: loadSettingItems fills a list of ReminderItem rows, with
 * headings of type 5 and entries of type 0 or 6, and an adapter shows that list in a ListView.
 * onItemClick picks an action by the tapped row's title resource id, not by its position, and
 * either opens a sub-screen, shows a dialog or starts a background job. The bug-report copy and
 * the doctor export run on plain threads and report back through the Handler using message codes,
 * which close progressDialog and start share intents. Actions that need a storage permission stop
 * in requestPermissionIfNeeded and continue in onRequestPermissionsResult. The list is rebuilt
 * after some activity results and, through the reloadOnResume and static pendingRefresh flags, in
 * onResume.
 */
package com.seltavio.periodtracker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.AccountActivity;
import com.seltavio.periodtracker.setting.BackupActivity;
import com.seltavio.periodtracker.setting.CalendarSettingActivity;
import com.seltavio.periodtracker.setting.ColorActivity;
import com.seltavio.periodtracker.setting.CommunityActivity;
import com.seltavio.periodtracker.setting.DeveloperOptionsActivity;
import com.seltavio.periodtracker.setting.ForumActivity;
import com.seltavio.periodtracker.setting.LocalizationActivity;
import com.seltavio.periodtracker.setting.MensesPredictionActivity;
import com.seltavio.periodtracker.setting.OvulationPredictionActivity;
import com.seltavio.periodtracker.setting.PasswordActivity;
import com.seltavio.periodtracker.setting.PeriodPredictionActivity;
import com.seltavio.periodtracker.setting.PregnancyActivity;
import com.seltavio.periodtracker.setting.ReminderActivity;
import com.seltavio.periodtracker.setting.ShowHideOptionActivity;
import com.seltavio.periodtracker.setting.SymptomAndMoodActivity;
import com.seltavio.periodtracker.setting.UnitActivity;
import com.seltavio.periodtracker.model.User;

import app.log.BackupManager;
import app.log.DeviceUtils;
import app.log.FeedbackMailer;
import app.log.CacheStore;
import app.log.EventLogger;
import app.log.IntentFactory;
import app.log.CalendarExporter;
import app.log.LocaleHelper;
import helper.PromotionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import app.util.StringDecoder;

import app.adapter.SimpleSettingListAdapter;

import app.dialog.DialogBuilder;
import app.dialog.FeedbackDialog;

import entity.PromotionInfo;
import app.model.ReminderItem;
import exporter.ExportInitializer;
import theme.ThemeInitializer;
import app.state.AppState;
import app.core.PeriodPrefs;
import analytics.EventTracker;

/**
 * The activity is its own item-click listener; setupActionBar registers it on the settings
 * ListView, so every row tap goes to onItemClick.
 */
public class SettingActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key read in initAdapter into openedFrom; a value of 0 makes goBackToMain reopen
     * MainActivity before finishing.
     */
    public final static String EXTRA_SOURCE = StringDecoder.decode("", "");

    /**
     * Static, so it outlives any one instance of this screen; it is set just before a promotion is
     * opened and consumed in onResume, which then releases PromotionManager, rebuilds the menu and
     * reloads the rows.
     */
    public static boolean pendingRefresh = false;
    /**
     * Holds the EXTRA_SOURCE value, or -1 when the extra is absent; only the value 0 changes how
     * goBackToMain behaves.
     */
    private int openedFrom;
    private ListView settingList;
    /**
     * Backing list handed to the adapter once; loadSettingItems clears and refills this same
     * instance, so the adapter never needs a new reference.
     */
    private ArrayList<ReminderItem> items;
    private SimpleSettingListAdapter adapter;
    private View footerView;
    /**
     * Shared by the bug report and the doctor export; Handler cases 0, 3 and 20 dismiss whichever
     * dialog was stored here last.
     */
    private ProgressDialog progressDialog;

    /**
     * Set when a row opens a screen whose change affects a computed summary, such as period or
     * cycle length, so that onResume rebuilds the rows once the user comes back.
     */
    private boolean reloadOnResume = false;

    /**
     * The values 0 and 3 here equal NO_REQUEST and REQUEST_AD below, so in onActivityResult the
     * order of the branches decides which one handles a given request code.
     */
    private final int REQUEST_HOME = 0;
    private final int REQUEST_ACCOUNT = 3;



    /**
     * Permission request codes are matched only in onRequestPermissionsResult, apart from the
     * activity request codes, so they can reuse numbers without clashing.
     */
    private final int PERMISSION_BUG_REPORT = 7;
    private final int PERMISSION_BACKUP = 8;
    private final int PERMISSION_EXPORT = 9;

    private final int NO_REQUEST = 0;
    private final int REQUEST_SHOW_OPTIONS = 1;

    private final int REQUEST_AD = 3;
    private final int REQUEST_PASSWORD = 4;
    private final int REQUEST_BACKUP = 5;

    /**
     * Returns true only when a runtime permission request was actually issued, on API 23 to 29
     * while the permission is not yet granted; the caller must then stop, and the action resumes
     * in onRequestPermissionsResult. On any other API level, or once granted, it returns false and
     * the caller goes ahead at once.
     */
    private boolean requestPermissionIfNeeded(final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 30) {
            if (ContextCompat.checkSelfPermission(SettingActivity.this, StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SettingActivity.this, new String[]{StringDecoder.decode("", "")}, requestCode);
                App.debugEnabled = true;
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled, so it stays up until the background copy sends message 0,
     * and Handler case 0 then dismisses it and opens the feedback dialog.
     */
    private void startBugReport() {
        progressDialog = ProgressDialog.show(SettingActivity.this, null,
                getString(R.string.loding));
        progressDialog.setCancelable(false);
        prepareBugReportFile();
    }

    /**
     * Unlike the bug report, this progress dialog keeps the default cancelable behaviour; the
     * export runs on a new thread and its result returns to the main thread as message 3.
     */
    private void exportDoctorReport() {
        progressDialog = new ProgressDialog(SettingActivity.this);
        progressDialog.setMessage(getString(R.string.prepare_data));
        progressDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The handler is also given to the exporter; the returned path goes out as
                // msg.obj, and a null path makes case 3 stop right after dismissing the dialog.
                String file = new CalendarExporter().exportToFile(SettingActivity.this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, locale, handler);
                Message message = Message.obtain();
                message.what = 3;
                message.obj = file;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * With openedFrom 0 MainActivity is started first; for any other value, including the -1
     * default, the screen only finishes and the previous activity shows again.
     */
    private void goBackToMain() {
        if (openedFrom == 0) {
            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Rebuilds every row from scratch on each call, in display order. onItemClick dispatches by
     * getTitleRes, so rows can be moved or added here without changing any position arithmetic, as
     * long as the click branch checks the same title id.
     */
    private void loadSettingItems() {
        items.clear();

        ReminderItem item;
        ReminderItem heading;

        // period and cycle
        heading = new ReminderItem();
        // Type 5 marks a section heading; the adapter decides how each type value is drawn.
        heading.setType(5);
        heading.setTitleRes(R.string.legend_period);
        heading.setTitle(getString(R.string.legend_period));
        items.add(heading);

        item = new ReminderItem();
        item.setType(6);
        item.setTitleRes(R.string.period_length_color);
        item.setTitle(getString(R.string.period_length_color, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        item.setIconRes(R.drawable.npc_icon_setting_period);
        // One is added to the stored period length before display, so a stored value of 4 shows as
        // a five-day summary.
        item.setSummary((LocaleHelper.formatDayCount(SettingActivity.this, PeriodPrefs.dateUtils.getPeriodLength(SettingActivity.this) + 1)));
        items.add(item);

        item = new ReminderItem();
        item.setType(6);
        item.setTitleRes(R.string.cycle_length);
        item.setTitle(getString(R.string.cycle_length));
        item.setIconRes(R.drawable.npc_icon_setting_cycle);
        // The summary is a predicted cycle length computed from a fresh PeriodCompat, not a stored
        // setting, which is why returning from the cycle screen forces a reload.
        item.setSummary((LocaleHelper.formatDayCount(SettingActivity.this, PeriodPrefs.dateUtils.predictCycleLength(SettingActivity.this, new PeriodCompat()))));
        items.add(item);


        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.ovulation_and_fertile);
        item.setTitle(getString(R.string.ovulation_and_fertile));
        item.setIconRes(R.drawable.npc_icon_setting_ovulation);
        items.add(item);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.pregnancy);
        item.setTitle(getString(R.string.pregnancy));
        item.setIconRes(R.drawable.npc_icon_setting_pregnancy);
        items.add(item);

        // reminders
        heading = new ReminderItem();
        heading.setType(5);
        heading.setTitleRes(R.string.set_reminders);
        heading.setTitle(getString(R.string.set_reminders));
        items.add(heading);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.set_reminders);
        item.setTitle(getString(R.string.set_reminders));
        item.setSummary(getString(R.string.reminder_detail));
        item.setIconRes(R.drawable.npc_icon_setting_reminders);
        items.add(item);

        // personalize
        heading = new ReminderItem();
        heading.setType(5);
        heading.setTitleRes(R.string.set_personalize);
        heading.setTitle(getString(R.string.set_personalize));
        items.add(heading);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.main_calendar);
        item.setTitle(getString(R.string.main_calendar));
        item.setIconRes(R.drawable.npc_icon_setting_calendar);
        items.add(item);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.symptom_and_mood);
        item.setTitle(getString(R.string.symptom_and_mood));
        item.setIconRes(R.drawable.npc_icon_setting_moods);
        items.add(item);

        // data and account
        heading = new ReminderItem();
        heading.setType(5);
        heading.setTitleRes(R.string.set_data_and_account);
        heading.setTitle(getString(R.string.set_data_and_account));
        items.add(heading);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.set_backup);
        item.setTitle(getString(R.string.set_backup));
        item.setIconRes(R.drawable.npc_icon_setting_backup);
        items.add(item);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.password);
        item.setTitle(getString(R.string.password));
        item.setIconRes(R.drawable.npc_icon_setting_password);
        items.add(item);

        item = new ReminderItem();
        item.setType(0);
        // With more than one user the row reads as switching accounts, otherwise as tracking
        // another person; onItemClick treats both title ids the same way.
        int accountTitle = PeriodPrefs.periodStore.getUsers(SettingActivity.this, "", true).size() > 1
                ? R.string.switch_account : R.string.track_another_person;
        item.setTitleRes(accountTitle);
        item.setTitle(getString(accountTitle));
        item.setIconRes(R.drawable.npc_icon_setting_add);
        // set the current user email
        User user = PeriodPrefs.periodStore.getUser(SettingActivity.this, PeriodPrefs.getUserId(SettingActivity.this));
        if (user != null) {
            item.setSummary(user.getEmail());
        }
        items.add(item);

        // general
        heading = new ReminderItem();
        heading.setType(5);
        heading.setTitleRes(R.string.setting_general);
        heading.setTitle(getString(R.string.setting_general));
        items.add(heading);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.set_language);
        item.setTitle(getString(R.string.set_language));
        // The value returned by getLastPeriodId is used as a stored language index and is
        // bounds-checked against languageNames before being mapped to a list position.
        int id = PeriodPrefs.getLastPeriodId(SettingActivity.this);
        if (id >= 0 && id < AppState.getInstance().languageNames.length) {
            // stored index 38 is listed at position 15, later entries shift by one
            if (id == 38) {
                id = 15;
            } else if (id >= 15) {
                id += 1;
            }

            item.setSummary(AppState.getInstance().languageNames[id]);
        } else {
            // A negative or too large index falls back to the display name of the current locale.
            item.setSummary(LocaleHelper.getLanguageDisplayName(SettingActivity.this));
        }
        item.setIconRes(R.drawable.npc_icon_setting_language);
        items.add(item);


        // unit
        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.set_units);
        item.setTitle(getString(R.string.set_units));
        item.setIconRes(R.drawable.npc_icon_setting_metric);
        items.add(item);

        // show
        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.set_show_options);
        item.setTitle(getString(R.string.set_show_options));
        item.setIconRes(R.drawable.npc_icon_setting_show);
        items.add(item);

        // export
        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.export_document_to_Doctor);
        item.setTitle(getString(R.string.export_document_to_Doctor));
        item.setIconRes(R.drawable.npc_icon_setting_export);
        items.add(item);


        // support us
        heading = new ReminderItem();
        heading.setType(5);
        heading.setTitleRes(R.string.set_support_us);
        heading.setTitle(getString(R.string.set_support_us));
        items.add(heading);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.bug_dialog_title);
        item.setTitle(getString(R.string.bug_dialog_title));
        item.setIconRes(R.drawable.npc_icon_setting_bug);
        items.add(item);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.request_new_feature);
        item.setTitle(getString(R.string.request_new_feature));
        item.setIconRes(R.drawable.npc_icon_setting_reguest);
        items.add(item);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.help_us_localization);
        item.setTitle(getString(R.string.help_us_localization));
        item.setIconRes(R.drawable.npc_icon_setting_help);
        items.add(item);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.rate_market);
        item.setTitle(getString(R.string.rate_market));
        item.setIconRes(R.drawable.npc_icon_setting_rate);
        items.add(item);

        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.share_with_friend);
        item.setTitle(getString(R.string.share_with_friend));
        item.setIconRes(R.drawable.npc_icon_setting_share);
        items.add(item);

        // The forum row is added under the same isPeriodReminder condition that adds forum item 1
        // to the action bar in onCreateOptionsMenu.
        if (PeriodPrefs.isPeriodReminder(SettingActivity.this)) {
            item = new ReminderItem();
            item.setType(0);
            item.setTitleRes(R.string.set_forum);
            item.setTitle(getString(R.string.set_forum));
            item.setIconRes(R.drawable.npc_icon_setting_forum);
            items.add(item);
        }

        // reset
        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.delete_all_data);
        item.setTitle(getString(R.string.delete_all_data));
        item.setIconRes(R.drawable.npc_icon_setting_reset);
        items.add(item);

        // gpt
        item = new ReminderItem();
        item.setType(0);
        item.setTitleRes(R.string.setting_privacy_gpt);
        item.setTitle(getString(R.string.setting_privacy_gpt));
        items.add(item);

        // promotion entry
        PromotionInfo ad = PromotionManager.getInstance(SettingActivity.this).getPromotion();
        if (ad != null) {
            item = new ReminderItem();
            item.setType(0);
            item.setTitleRes(R.string.main_setting);
            item.setTitle(ad.title);
            items.add(item);
        }

        // developer options
        if (AppState.getInstance().locked) {
            item = new ReminderItem();
            item.setType(0);
            item.setTitleRes(R.string.set_developer_options);
            item.setTitle(getString(R.string.set_developer_options));
            items.add(item);
        }

        // Called once, after the full rebuild, so the ListView redraws a consistent list rather
        // than a partly filled one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shown instead of opening reminders straight away when the app sits on external storage; the
     * OK button still opens ReminderActivity, and any failure while building the dialog is logged
     * with code 14.
     */
    private void showSdcardTip() {
        try {
            androidx.appcompat.app.AlertDialog.Builder dialog = new DialogBuilder.Builder(
                    SettingActivity.this);
            dialog.setTitle(getString(R.string.tip));
            dialog.setMessage(getString(R.string.on_sdcard_tip));
            dialog.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(SettingActivity.this,
                                    ReminderActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            dialog.create();
            dialog.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 14, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Runs on a worker thread: it writes a backup into the data directory, then copies that backup
     * file to a file in the cache directory, and finally sends message 0 so the main thread closes
     * the progress dialog and shows the feedback dialog.
     */
    private void prepareBugReportFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String backupPath = new BackupManager().backupToDirectory(SettingActivity.this, this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, CacheStore.getInstance().getDataPath(SettingActivity.this), false);

                File fileToSend = new File(CacheStore.getInstance().getCachePath(SettingActivity.this) + StringDecoder.decode("", ""));

                FileInputStream input = null;
                FileOutputStream output = null;
                try {
                    try {
                        // Creating the file ahead of time is harmless if it already exists, since
                        // FileOutputStream truncates any old content anyway.
                        if (!fileToSend.exists()) {
                            fileToSend.createNewFile();
                        }
                        input = new FileInputStream(new File(backupPath));
                        output = new FileOutputStream(fileToSend);
                        // Copies in 4096-byte chunks until read returns -1; only the byte count of
                        // each read is written, so a short final chunk is not padded.
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = input.read(buffer)) != -1) {
                            output.write(buffer, 0, length);
                        }
                    } catch (IOException e) {
                        // An IOException while opening or copying is logged with code 9 and
                        // swallowed, so the streams are still closed below and message 0 is still
                        // sent.
                        EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 9, e, "");
                        e.printStackTrace();
                    }
                } catch (Throwable t) {
                    try {
                        if (output != null) {
                            output.flush();
                            output.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException ioe) {
                        EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 10, ioe, "");
                        ioe.printStackTrace();
                    }

                    throw t;
                }

                // Normal path: output is flushed and closed before input, and a failure to close
                // is logged with code 10 without stopping the completion message.
                try {
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 10, e, "");
                    e.printStackTrace();
                }
                // Hands control back to the main thread; Handler case 0 touches the dialog and
                // views there.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Only the OK button resets app data and records the tracking event; Cancel passes a null
     * listener, so the dialog just closes.
     */
    private void confirmDeleteAllData() {
        try {
            androidx.appcompat.app.AlertDialog.Builder dialog = new DialogBuilder.Builder(this);
            dialog.setTitle(getString(R.string.tip));
            dialog.setMessage(getString(R.string.delete_all_data_tip));
            dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeviceUtils.resetAppData(SettingActivity.this);
                    EventTracker.getInstance().track(SettingActivity.this, StringDecoder.decode("", ""));
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.create();
            dialog.show();
        } catch (Exception e) {
            EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 14, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Sends a feature request intent; when the companion check passes, the intent is limited to
     * one package.
     */
    private void sendFeatureRequest() {
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")});
            intent.putExtra(StringDecoder.decode("", ""), getString(R.string.more_features_title));
            if (DeviceUtils.isCompanionInstalled(SettingActivity.this)) {
                intent.setPackage(StringDecoder.decode("", ""));
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 13, e, "");
            e.printStackTrace();

            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setType(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")});
            intent.putExtra(StringDecoder.decode("", ""), getString(R.string.more_features_title));
            startActivity(intent);
        }
    }

    @Override
    public void setScreenName() {
        // screenName is passed to each EventLogger call made from this screen.
        screenName = StringDecoder.decode("", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The show/hide options may change which rows and menu items exist, so both the menu and
        // the list are rebuilt.
        if (REQUEST_SHOW_OPTIONS == requestCode) {
            // reload list items and menu item
            supportInvalidateOptionsMenu();
            loadSettingItems();
        } else if (REQUEST_ACCOUNT == requestCode || REQUEST_PASSWORD == requestCode) {
            // RESULT_OK from the account or password screen replaces this screen with AdActivity;
            // any other result only reloads, which refreshes the account row's title and email.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(SettingActivity.this, AdActivity.class);
                startActivity(intent);
                finish();
            } else {
                // reload user email
                loadSettingItems();
            }
        } else if (requestCode == REQUEST_HOME) {
            if (resultCode == RESULT_OK) {
                goBackToMain();
            }
        } else if (REQUEST_BACKUP == requestCode && resultCode == RESULT_OK) {
            Intent intent = new Intent(SettingActivity.this, AdActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);

        findViews();

        initAdapter();

        setupActionBar();

        loadSettingItems();

        ExportInitializer.init(this);
        ThemeInitializer.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            if (PeriodPrefs.isPeriodReminder(this)) {
                MenuItem item = menu.add(0, 1, 0, R.string.set_forum);
                item.setIcon(R.drawable.npc_forum_entry);
                MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } catch (IndexOutOfBoundsException e) {
            EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 5, e, "");
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 6, e, "");
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PromotionManager instance when this screen goes away; onResume does the
        // same before a refresh so the next getPromotion starts fresh.
        PromotionManager.release();
    }

    /**
     * Time of the last accepted tap, shared by all rows, so the one-second window applies across
     * different rows.
     */
    long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // debounce spam clicks (<1s)
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();

        // The footer added in initAdapter sits at position items.size(), so this check makes taps
        // on the version footer do nothing.
        if (pos >= items.size()) {
            return;
        }
        int title = items.get(pos).getTitleRes();

        if (title == R.string.cycle_length) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    PeriodPredictionActivity.class);
            startActivity(intent);
            // The period-length screen affects the cycle and period summaries, so the rows are
            // rebuilt in onResume when the user returns.
            reloadOnResume = true;
        } else if (title == R.string.period_length_color) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    MensesPredictionActivity.class);
            startActivity(intent);
            reloadOnResume = true;
        } else if (title == R.string.ovulation_and_fertile) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    OvulationPredictionActivity.class);
            startActivity(intent);
        } else if (title == R.string.pregnancy) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    PregnancyActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 0);
            startActivity(intent);
        } else if (title == R.string.main_calendar) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    CalendarSettingActivity.class);
            startActivity(intent);
        } else if (title == R.string.symptom_and_mood) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    SymptomAndMoodActivity.class);
            startActivity(intent);
        } else if (title == R.string.set_backup) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            // When a permission request was just issued, the backup screen is opened later from
            // onRequestPermissionsResult with the same extra and request code.
            if (requestPermissionIfNeeded(PERMISSION_BACKUP)) {
                return;
            }
            Intent intent = new Intent(SettingActivity.this,
                    BackupActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 0);
            startActivityForResult(intent, REQUEST_BACKUP);
        } else if (title == R.string.password) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    PasswordActivity.class);
            startActivityForResult(intent, REQUEST_PASSWORD);
        } else if (title == R.string.switch_account || title == R.string.track_another_person) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    AccountActivity.class);
            startActivityForResult(intent, REQUEST_ACCOUNT);
        } else if (title == R.string.set_reminders) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            // On external storage the tip dialog goes first and opens ReminderActivity itself;
            // only the direct path logs the second event.
            if (DeviceUtils.isOnExternalStorage(SettingActivity.this)) {
                showSdcardTip();
            } else {
                Intent intent = new Intent(SettingActivity.this,
                        ReminderActivity.class);
                startActivity(intent);
                EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                        StringDecoder.decode("", ""), "", null);
            }
        } else if (title == R.string.set_language) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);

            // Reads the saved language index from the default preferences, using 0 when it is
            // missing, and maps it to a list position the same way loadSettingItems does, so the
            // current choice is checked.
            SharedPreferences sp = PeriodPrefs.getDefaultPrefs(SettingActivity.this);
            int defId = sp.getInt(StringDecoder.decode("", ""), 0);
            // stored index 38 is listed at position 15, later entries shift by one
            if (defId == 38) {
                defId = 15;
            } else if (defId >= 15) {
                defId += 1;
            }

            // Shows languageLabels instead of languageNames while AppState is locked; both are
            // indexed by the same mapped positions.
            new AlertDialog.Builder(this).setSingleChoiceItems(
                    AppState.getInstance().locked ? AppState.getInstance().languageLabels : AppState.getInstance().languageNames,
                    defId, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // map list position back to the stored index
                            if (which == 15) {
                                which = 38;
                            } else if (which >= 15) {
                                which -= 1;
                            }

                            LocaleHelper.applyLocale(SettingActivity.this, which);
                            dialog.dismiss();
                            // After the locale is applied this screen closes, and when it was
                            // opened with source 0 MainActivity is started again.
                            goBackToMain();
                        }

                    }).show();
        } else if (title == R.string.set_units) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    UnitActivity.class);
            startActivity(intent);
        } else if (title == R.string.set_show_options) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    ShowHideOptionActivity.class);
            // Started for a result so that onActivityResult can rebuild the menu and rows after
            // options are shown or hidden.
            startActivityForResult(intent, REQUEST_SHOW_OPTIONS);
        } else if (title == R.string.export_document_to_Doctor) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            // Same permission gate as backup; on grant, onRequestPermissionsResult calls
            // exportDoctorReport directly.
            if (requestPermissionIfNeeded(PERMISSION_EXPORT)) {
                return;
            }
            exportDoctorReport();
        } else if (title == R.string.bug_dialog_title) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            // On grant the bug report starts from onRequestPermissionsResult; on denial nothing
            // happens and no dialog is shown.
            if (requestPermissionIfNeeded(PERMISSION_BUG_REPORT)) {
                return;
            }
            startBugReport();
        } else if (title == R.string.request_new_feature) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            sendFeatureRequest();
        } else if (title == R.string.help_us_localization) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    LocalizationActivity.class);
            startActivity(intent);
        } else if (title == R.string.rate_market) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            // Tries the store intent first; if no activity can handle it, the error is logged with
            // code 11 and a plain view intent is started instead, which is not itself caught.
            try {
                startActivity(IntentFactory.buildStoreIntent(SettingActivity.this, StringDecoder.decode("", "")));
            } catch (ActivityNotFoundException e) {
                EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 11, e, "");
                startActivity(IntentFactory.buildViewIntent(SettingActivity.this, StringDecoder.decode("", "")));
            }
        } else if (title == R.string.share_with_friend) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            // If no app can take the share intent, the error is logged with code 12 and the tap
            // has no visible effect.
            try {
                Intent intent = new Intent(StringDecoder.decode("", ""));
                intent.setType(StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""),
                        getString(R.string.share_title));
                intent.putExtra(StringDecoder.decode("", ""), getString(R.string.share_tip,
                        StringDecoder.decode("", "")));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 12, e, "");
                e.printStackTrace();
            }
        } else if (title == R.string.main_setting) {
            PromotionInfo config = PromotionManager.getInstance(SettingActivity.this).getPromotion();
            // pendingRefresh is set before the promotion opens, so whatever the promotion does,
            // the rows and menu are rebuilt when this screen resumes.
            if (config != null) {
                pendingRefresh = true;
                PromotionManager.getInstance(this).openPromotion(SettingActivity.this, config);
                EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                        StringDecoder.decode("", ""), config.label, null);
            }
        } else if (title == R.string.set_developer_options) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    DeveloperOptionsActivity.class);
            startActivity(intent);
        } else if (title == R.string.set_forum) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    ForumActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 0);
            startActivity(intent);
        } else if (title == R.string.community) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    CommunityActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 0);
            startActivity(intent);
        } else if (title == R.string.color) {
            // Unlike the other branches this one also finishes this screen, so going back from
            // ColorActivity does not return here.
            Intent intent = new Intent(SettingActivity.this, ColorActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 0);
            startActivity(intent);
            finish();
        } else if (title == R.string.delete_all_data) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            // Only shows the confirmation; the data reset happens in that dialog's OK handler.
            confirmDeleteAllData();
        } else if (title == R.string.setting_privacy_gpt) {
            EventLogger.logEventWithPackage(SettingActivity.this, screenName,
                    StringDecoder.decode("", ""), "", null);
            Intent intent = new Intent(SettingActivity.this,
                    PrivacyActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent through goBackToMain, so it behaves like the home button and
        // reopens MainActivity when openedFrom is 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBackToMain();
                break;
            case 1:
                if (PeriodPrefs.isPeriodReminder(SettingActivity.this)) {
                    EventLogger.logEventWithPackage(SettingActivity.this,
                            screenName, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    Intent intent = new Intent(SettingActivity.this,
                            ForumActivity.class);
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        // Each code resumes the action that was put off in onItemClick, but only when the first
        // result is a grant; a denial or an empty result array from a cancelled request does
        // nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_BUG_REPORT: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startBugReport();
                }
                break;
            }
            case PERMISSION_BACKUP: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(SettingActivity.this, BackupActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), 0);
                    startActivityForResult(intent, REQUEST_BACKUP);
                }
                break;
            }
            case PERMISSION_EXPORT: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportDoctorReport();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            PromotionManager.release();
            supportInvalidateOptionsMenu();
            reloadOnResume = true;
        }
        if (reloadOnResume) {
            reloadOnResume = false;
            loadSettingItems();
        }
    }

    /**
     * Reads openedFrom, creates the items list and adapter, and adds a version footer before
     * setAdapter is called, since older ListView versions accept footers only before an adapter is
     * set.
     */
    public void initAdapter() {
        Intent intent = getIntent();
        openedFrom = intent.getIntExtra(EXTRA_SOURCE, -1);

        items = new ArrayList<ReminderItem>();
        adapter = new SimpleSettingListAdapter(SettingActivity.this, items);

        try {
            Properties prop = new Properties();
            try {
                // If the properties asset cannot be read, the error is logged with code 7 and prop
                // stays empty, so both version strings below become empty.
                prop.load(getAssets().open(StringDecoder.decode("", "")));
            } catch (IOException e) {
                EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 7, e, "");
                e.printStackTrace();
            }
            String version = prop.containsKey(StringDecoder.decode("", "")) ? prop.getProperty(StringDecoder.decode("", "")) : "";
            String versionCode = prop
                    .containsKey(StringDecoder.decode("", "")) ? prop
                    .getProperty(StringDecoder.decode("", "")) : "";
            footerView = LayoutInflater.from(SettingActivity.this).inflate(
                    R.layout.npc_setting_promote_item, null);
            TextView tv = footerView.findViewById(R.id.version);
            // Which footer text is used depends on a check between two constant decoded strings;
            // the version line joins the version and version code with two spaces.
            if (StringDecoder.decode("", "").contains(StringDecoder.decode("", ""))) {
                tv.setText(StringDecoder.decode("", ""));
            } else {
                tv.setText(StringDecoder.decode("", "") + version + "  " + versionCode);
            }
            settingList.addFooterView(footerView);
        } catch (Exception e) {
            EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 8, e, "");
            e.printStackTrace();
        }

        settingList.setAdapter(adapter);
    }

    public void setupActionBar() {

        setToolbarTitle(getString(R.string.main_setting));

        settingList.setOnItemClickListener(SettingActivity.this);
    }

    /**
     * Must run before initAdapter and setupActionBar, both of which use settingList.
     */
    public void findViews() {
        settingList = (ListView) findViewById(R.id.setting_list);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * worker-thread messages are handled on the main thread, where dialogs and intents can be
     * used.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Bug report finished: the progress dialog is closed, then a feedback dialog opens
                // whose submitted text is mailed through FeedbackMailer; cancelling does nothing.
                case 0:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 0, e, "");
                        e.printStackTrace();
                    }

                    FeedbackDialog dialog = new FeedbackDialog(new FeedbackDialog.FeedbackListener() {
                        @Override
                        public void onFeedbackSubmitted(String text) {
                            FeedbackMailer.sendFeedbackMail(SettingActivity.this, null, text);
                            EventLogger.logEventWithPackage(SettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), screenName, null);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.showFeedbackDialog(SettingActivity.this);
                    break;
                // Only closes the progress dialog, with no further action.
                case 20:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 0, e, "");
                        e.printStackTrace();
                    }
                    break;
                // Export finished: the dialog is closed, with only IllegalArgumentException caught
                // here, and a null path stops the case before any intent is built.
                case 3:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 1, e, "");
                        e.printStackTrace();
                    }
                    if (msg.obj == null) {
                        break;
                    }
                    File file = new File((String) msg.obj);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(SettingActivity.this, getPackageName() + ".fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    try {
                        Intent emailintent = new Intent(StringDecoder.decode("", ""));
                        emailintent.setType(StringDecoder.decode("", ""));
                        String pcname = getString(R.string.pc_name);
                        emailintent.putExtra(
                                StringDecoder.decode("", ""),
                                getString(R.string.send_history_email_title, pcname));

                        emailintent.putExtra(StringDecoder.decode("", ""),
                                getString(R.string.send_history_email_title, pcname));
                        emailintent.putExtra(StringDecoder.decode("", ""), uri);

                        // The attachment intent may be limited to one package; if that fails with
                        // ActivityNotFoundException, the catch block builds the same intent
                        // without the limit.
                        if (DeviceUtils.isCompanionInstalled(SettingActivity.this)) {
                            emailintent.setPackage(StringDecoder.decode("", ""));
                        }
                        startActivity(emailintent);
                    } catch (ActivityNotFoundException e) {
                        EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 2, e, "");
                        e.printStackTrace();
                        try {
                            Intent emailintent = new Intent(StringDecoder.decode("", ""));
                            emailintent.setType(StringDecoder.decode("", ""));
                            String pcname = getString(R.string.pc_name);
                            emailintent
                                    .putExtra(
                                            StringDecoder.decode("", ""),
                                            getString(R.string.send_history_email_title,
                                                    pcname));

                            emailintent
                                    .putExtra(
                                            StringDecoder.decode("", ""),
                                            getString(R.string.send_history_email_title,
                                                    pcname));
                            emailintent.putExtra(StringDecoder.decode("", ""), uri);
                            startActivity(emailintent);
                        } catch (ActivityNotFoundException e2) {
                            e2.printStackTrace();
                            EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 3, e2, "");
                        }
                    }
                    break;
                // Progress update: msg.arg1 is appended to the preparing message, so an arg1 of 40
                // shows the prepare_data text, three spaces, 40 and a constant suffix, but only
                // while the dialog is showing.
                case 4:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.setMessage(getString(R.string.prepare_data)
                                    + "   " + msg.arg1 + StringDecoder.decode("", ""));
                        }
                    } catch (Exception e) {
                        EventLogger.logError(SettingActivity.this, StringDecoder.decode("", ""), 4, e, "");
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };
}
