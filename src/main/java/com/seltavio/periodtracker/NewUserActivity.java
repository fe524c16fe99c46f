/*
 * Runs first-time setup. Depending on where it was started, it shows a prompt to start fresh or
 * restore a backup, goes straight to a cycle setup dialog, or finishes at once. resumeSetup picks
 * the path from fromIntro and the shared AppState.soundEnabled flag. Saving the setup dialog
 * stores mode and offset, optionally adds a first period, and then calls finishWithDefaults. Most
 * cancel and failure paths store mode 28 and offset 4 before calling finishWithDefaults.
 * soundEnabled is cleared before the setup dialog is reopened from a cancel, so a second cancel
 * falls through to those defaults.
 */
package com.seltavio.periodtracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.BackupActivity;

import app.core.PeriodPrefs;
import app.crashreport.ErrorReporter;
import analytics.EventTracker;
import app.dialog.NewUserDialog;
import app.dialog.NewUserDialog2;
import app.log.EventLogger;
import newuserhooks.NewUserScreenHook;
import privacy.PrivacyChecker;
import app.state.AppState;
import theme.ThemeColors;
import app.util.StringDecoder;

public class NewUserActivity extends BaseActivity {

    /**
     * Intent extra key. readIntentExtras treats a missing extra as true.
     */
    public static final String EXTRA_FROM_INTRO = StringDecoder.decode("", "");

    /**
     * handleExit reads this layout's visibility. When it is not visible, a dialog path has already
     * been taken.
     */
    private RelativeLayout chooseLayout;

    private boolean fromIntro;

    /**
     * The setup dialog currently shown, or null. dismissSetupDialog dismisses it and clears it.
     */
    private NewUserDialog setupDialog;

    private void showSetupDialog() {
        try {
            // Any earlier dialog is dismissed first, so only one setup dialog is tracked at a
            // time.
            dismissSetupDialog();

            setupDialog = new NewUserDialog();

            setupDialog.setCancelCallback(new NewUserDialog.CancelCallback() {
                @Override
                public void onCancelled() {
                    handleExit();
                }
            });
            setupDialog.setSaveListener(new NewUserDialog.SaveListener() {

                @Override
                public void onSave(int offset, int mode, long startPeriodTime) {
                    // Mode and offset are always stored. startPeriodTime of 0 means no start date
                    // was chosen, so no period is added.
                    PeriodPrefs.setMode(NewUserActivity.this, mode);
                    PeriodPrefs.setCycleLengthOffset(NewUserActivity.this, offset);
                    if (startPeriodTime != 0) {
                        PeriodCompat p = new PeriodCompat();
                        p.setDate(startPeriodTime);
                        AppState.getInstance().message = StringDecoder.decode("", "");
                        // The period is logged only when addPeriod reports that it was added.
                        if (PeriodPrefs.dateUtils.addPeriod(NewUserActivity.this, PeriodPrefs.periodStore, p)) {
                            EventTracker.getInstance().logPeriod(NewUserActivity.this, startPeriodTime, 0);
                        }
                        // The day count from the chosen start to now is appended to the second
                        // logged label.
                        int interval = PeriodPrefs.dateUtils.daysBetween(startPeriodTime, System.currentTimeMillis());
                        EventLogger.logEventWithPackage(NewUserActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);

                        EventLogger.logEventWithPackage(NewUserActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", "") + interval + StringDecoder.decode("", ""), null);
                        // When getCycleLengthMax is -1, the repeat count becomes 0 if a start date
                        // was given and 1 if not.
                        if (PeriodPrefs.getCycleLengthMax(NewUserActivity.this) == -1) {
                            PeriodPrefs.setRepeatCount(NewUserActivity.this, 0);
                        }
                    } else
                        if (PeriodPrefs.getCycleLengthMax(NewUserActivity.this) == -1) {
                            PeriodPrefs.setRepeatCount(NewUserActivity.this, 1);
                        }

                    // finish() does not end this method, so the three log calls after
                    // finishWithDefaults still run.
                    dismissSetupDialog();
                    finishWithDefaults();
                    EventLogger.logEventWithPackage(NewUserActivity.this, adTag, StringDecoder.decode("", ""), "", null);

                    EventLogger.logEventWithPackage(NewUserActivity.this, adTag, StringDecoder.decode("", ""), mode + "", null);
                    EventLogger.logEventWithPackage(NewUserActivity.this, adTag, StringDecoder.decode("", ""), offset + "", null);

                }
            });
            setupDialog.setErrorCallback(new NewUserDialog.ErrorCallback() {
                // If the dialog reports an error, the same 28 and 4 defaults are stored before
                // finishing.
                @Override
                public void onError() {
                    PeriodPrefs.setMode(NewUserActivity.this, 28);
                    PeriodPrefs.setCycleLengthOffset(NewUserActivity.this, 4);
                    finishWithDefaults();
                }
            });
            setupDialog.show(getSupportFragmentManager(), StringDecoder.decode("", ""));
        } catch (Exception ex) {
            // If building or showing the dialog throws, the error is logged with code 4 and the
            // activity finishes with the defaults.
            EventLogger.logError(this, StringDecoder.decode("", ""), 4, ex, "");
            ex.printStackTrace();
            PeriodPrefs.setMode(this, 28);
            PeriodPrefs.setCycleLengthOffset(this, 4);
            finishWithDefaults();
        }
    }

    /**
     * Returns true when the storage permission had to be requested.
     */
    private boolean requestPermissionIfNeeded(int requestCode) {

        // The runtime check runs only from API 23 up to, but not including, API 30. Outside that
        // range the method returns false, and the caller opens BackupActivity directly. When a
        // request is made, the answer comes back in onRequestPermissionsResult under the same
        // request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int hasWriteSDCardPermission = ContextCompat.checkSelfPermission(this,
                    StringDecoder.decode("", ""));

            if (hasWriteSDCardPermission != PackageManager.PERMISSION_GRANTED) {
                String[] strings = {StringDecoder.decode("", "")};
                ActivityCompat.requestPermissions(this, strings,
                        requestCode);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setupContent() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 8888, a cancelled result goes to handleExit and an OK result is passed
        // up as RESULT_OK. Any other result code just returns.
        if (requestCode == 8888) {
            if (resultCode == RESULT_CANCELED) {
                handleExit();
            } else if (resultCode == RESULT_OK) {
                this.setResult(RESULT_OK);
                this.finish();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If any setup step throws, the error is logged with code 0 and the activity finishes with
        // the 28 and 4 defaults. The screen log, privacy check and hook below are outside the try
        // and run in either case.
        try {
            super.onCreate(savedInstanceState);

            applyStatusBarColor(ThemeColors.getStatusBarColor());
            if (PeriodPrefs.isLocaleGroupThree(locale)) {
                this.setContentView(R.layout.npc_ldrtl_activity_new_user);
            } else {
                this.setContentView(R.layout.npc_activity_new_user);
            }
            // Views and extras must be read before resumeSetup, because it uses both chooseLayout
            // and fromIntro.
            bindViews();
            readIntentExtras();

            resumeSetup();
        }

        catch (Exception ex) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 0, ex, "");
            ex.printStackTrace();

            PeriodPrefs.setMode(this, 28);
            PeriodPrefs.setCycleLengthOffset(this, 4);
            finishWithDefaults();
        }

        EventTracker.getInstance().logScreen(this, StringDecoder.decode("", ""));

        PrivacyChecker.check(this);

        NewUserScreenHook.attach(this);
    }

    @Override
    public void onDestroy() {
        // The tracked setup dialog is dismissed before the activity is torn down.
        dismissSetupDialog();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to handleExit, so a plain back press still goes through the dialog or
        // default paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 9999 comes from the restore choice. If granted, BackupActivity opens with an int
        // extra of 1. If denied, or if the result is empty, the activity finishes without writing
        // any defaults.
        if (requestCode == 9999) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(this, BackupActivity.class);
                i.putExtra(StringDecoder.decode("", ""), 1);
                startActivity(i);
                this.finish();
            }
            else {
                this.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored int defaults to -1. When the activity came from the intro and a value is
        // present, it returns RESULT_OK as soon as it resumes.
        int mode = PeriodPrefs.getDefaultPrefs(this).getInt(StringDecoder.decode("", ""), -1);

        if (fromIntro && mode != -1) {
            setResult(RESULT_OK);
            this.finish();
        }
    }
    
    public void readIntentExtras() {
        fromIntro = getIntent().getBooleanExtra(EXTRA_FROM_INTRO, true);
    }

    public void bindViews() {
        chooseLayout = (RelativeLayout) this.findViewById(R.id.new_user_choose_layout);
    }

    /**
     * Three groups of languages store 1 and a final group stores 0. A language that matches none
     * leaves the stored value unchanged.
     */
    private void applyLanguageSetting(String language, String country) {
        if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            PeriodPrefs.setLastVersion(this, 1);
        } else if (language.equals(StringDecoder.decode("", ""))) {
            PeriodPrefs.setLastVersion(this, 1);
        } else if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            PeriodPrefs.setLastVersion(this, 1);
        } else if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            PeriodPrefs.setLastVersion(this, 0);
        }

    }

    /**
     * One country stores a goal value of 2, ten others store 3, and every other country stores 0.
     */
    private void applyCountrySetting(String country) {
        if (country.equals(StringDecoder.decode("", ""))) {
            PeriodPrefs.setGoalValue(this, 2);
        } else if (country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))) {
            PeriodPrefs.setGoalValue(this, 3);
        } else {
            PeriodPrefs.setGoalValue(this, 0);
        }

    }

    /**
     * Three countries store 1 as the selected day, and all others store 0.
     */
    private void applyRegionSetting(String country) {
        if (country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))) {
            PeriodPrefs.setSelectedDay(this, 1);
        } else {
            PeriodPrefs.setSelectedDay(this, 0);
        }
    }

    private void applyLocaleSettings() {
        // Country and language are lowercased before the equality checks in the helpers.
        String country = locale.getCountry().toLowerCase();
        String language = locale.getLanguage().toLowerCase();

        applyCountrySetting(country);
        applyRegionFlags(country);
        applyRegionSetting(country);
        applyLanguageSetting(language, country);
    }

    /**
     * Ten listed countries store a custom cycle length of 0, and all others store 1.
     */
    private void applyRegionFlags(String country) {
        if (country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))
                || country.equals(StringDecoder.decode("", ""))) {
            PeriodPrefs.setCycleLengthCustom(this, 0);
        } else {
            PeriodPrefs.setCycleLengthCustom(this, 1);
        }
    }

    private void handleExit() {
        // Three cases. If the layout is hidden, a caller that came from the intro gets the backup
        // prompt again and any other caller gets the defaults. If the layout is visible and
        // soundEnabled is set, the flag is cleared and the setup dialog is shown once. Otherwise
        // the defaults are applied.
        if (chooseLayout.getVisibility() != View.VISIBLE) {
            // if there is a dialog
            if (fromIntro) {
                showBackupPrompt();
            } else {
                PeriodPrefs.setMode(this, 28);
                PeriodPrefs.setCycleLengthOffset(this, 4);
                finishWithDefaults();
            }
        } else if (AppState.getInstance().soundEnabled) {
            AppState.getInstance().soundEnabled = false;
            // if choose layout is visible
            showSetupDialog();
        } else {
            PeriodPrefs.setMode(this, 28);
            PeriodPrefs.setCycleLengthOffset(this, 4);
            finishWithDefaults();
        }
    }

    private void showBackupPrompt() {
        // Hiding the layout makes later handleExit calls treat the screen as being in a dialog.
        chooseLayout.setVisibility(View.GONE);
        NewUserDialog2 d = new NewUserDialog2();
        d.show(this);
        // The listeners are attached after show().
        d.setNewUserListener(new NewUserDialog2.NewUserListener() {

            @Override
            public void onNewUser() {
                EventLogger.logEventWithPackage(NewUserActivity.this, adTag, StringDecoder.decode("", "") + getTrackingLabel(), "", null);
                // soundEnabled is cleared before the setup dialog opens, matching the other paths
                // into it.
                AppState.getInstance().soundEnabled = false;
                chooseLayout.setVisibility(View.GONE);
                showSetupDialog();
            }

        });

        d.setRestoreListener(new NewUserDialog2.RestoreListener() {

            @Override
            public void onRestore() {
                EventLogger.logEventWithPackage(NewUserActivity.this, adTag, StringDecoder.decode("", "") + getTrackingLabel(), "", null);

                // When a request was made, this branch does nothing more;
                // onRequestPermissionsResult starts BackupActivity or finishes.
                boolean permissionRequested = requestPermissionIfNeeded(9999);
                if (!permissionRequested) {
                    Intent i = new Intent(NewUserActivity.this, BackupActivity.class);
                    i.putExtra(StringDecoder.decode("", ""), 1);
                    startActivity(i);

                    NewUserActivity.this.finish();
                }

            }

        });

        d.setCancelListener(new NewUserDialog2.CancelListener() {

            @Override
            public void onCancel() {
                // Same rule as handleExit: one reopening of the setup dialog while soundEnabled is
                // set, otherwise the defaults.
                if (AppState.getInstance().soundEnabled) {
                    AppState.getInstance().soundEnabled = false;
                    showSetupDialog();
                } else {
                    PeriodPrefs.setMode(NewUserActivity.this, 28);
                    PeriodPrefs.setCycleLengthOffset(NewUserActivity.this, 4);
                    finishWithDefaults();
                }

            }

        });

    }

    private void dismissSetupDialog() {
        try {
            if (setupDialog != null) {
                // dismissAllowingStateLoss lets the dismissal go through even after the activity's
                // state has been saved. The field is then nulled so the dialog is not dismissed
                // twice.
                setupDialog.dismissAllowingStateLoss();
                setupDialog = null;
            }
        } catch (Exception ex) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 5, ex, "");
            ex.printStackTrace();
        }

    }

    private String getTrackingLabel() {
        return StringDecoder.decode("", "");
    }

    private void finishWithDefaults() {
        SharedPreferences pref = PeriodPrefs.getDefaultPrefs(this);
        int latestVersion = pref.getInt(StringDecoder.decode("", ""), -1);
        // While the stored value is -1, ensureDefaultUser is tried up to twice. The first success
        // stores 0, so later calls skip this block.
        if (latestVersion == -1) {
            if (PeriodPrefs.dateUtils.ensureDefaultUser(this, PeriodPrefs.periodStore)) {
                PeriodPrefs.getDefaultPrefs(NewUserActivity.this).edit().putInt(StringDecoder.decode("", ""), 0).apply();
            } else if (PeriodPrefs.dateUtils.ensureDefaultUser(this, PeriodPrefs.periodStore)) {
                PeriodPrefs.getDefaultPrefs(NewUserActivity.this).edit().putInt(StringDecoder.decode("", ""), 0).apply();
            }
        }
        PeriodPrefs.setSynced(NewUserActivity.this, false);

        // The logged duration is the stored period duration plus one, so a stored 4 is logged as
        // 5. The timeout is read with 28 as its default.
        EventTracker.getInstance().logSettings(this, StringDecoder.decode("", "") + (PeriodPrefs.getPeriodDuration(NewUserActivity.this) + 1)
                + StringDecoder.decode("", "") + PeriodPrefs.getTimeout(NewUserActivity.this, 28));

        AppState.getInstance().activeActivity = null;
        EventTracker.getInstance().logScreen(this, StringDecoder.decode("", ""));

        setResult(RESULT_OK);
        finish();
    }

    public void resumeSetup() {

        // From the intro, the locale defaults are written and the backup prompt is shown.
        // Otherwise, if soundEnabled is set, the locale defaults are written and the setup dialog
        // opens directly. In every other case the activity finishes with RESULT_OK and writes
        // nothing.
        if (fromIntro) {
            applyLocaleSettings();
            showBackupPrompt();
            ErrorReporter.getInstance().appendToLog(this, StringDecoder.decode("", ""));
        } else if (AppState.getInstance().soundEnabled) {
            applyLocaleSettings();

            chooseLayout.setVisibility(View.GONE);
            showSetupDialog();
            ErrorReporter.getInstance().appendToLog(this, StringDecoder.decode("", ""));
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

}
