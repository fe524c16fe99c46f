package com.seltavio.periodtracker.pill.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.pill.PillVRing;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.seltavio.periodtracker.view.CustomRelativeLayout;

import ads.AdManager;

import app.crashreport.CrashReporter;
import app.crashreport.ErrorReporter;

import app.autostart.SettingsOpener;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.core.PillDataStore;
import app.dialog.DialogBuilder;
import app.dialog.NumberPickerDialog;
import app.dialog.PeriodDatePickerDialog;
import app.dialog.TimePickerDialog;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.MessageHelper;
import app.log.RingtoneUriUtil;
import app.reminder.NotificationChannelManager;
import app.state.AppState;
import app.util.StringDecoder;

import theme.ThemeColors;
import app.util2.AppConfig;

import ui.WindowHelper;

import app.pill.autocheck.EventTracker;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public class VRingSetDaysActivity extends BaseSettingActivity {

    private CustomRelativeLayout rootLayout;
    private LinearLayout notificationStateLayout;
    private CheckBox closeCheck;
    private EditText pillNameEdit;
    private TextView continueDaysEdit;
    private TextView breakDaysEdit;
    private PeriodCalculator dateFormatHelper;
    private TextView startDateView;
    private FloatingActionButton addButton;
    private RelativeLayout tipLayout;
    private TextView tipGotButton;

    private TextView breakDaysTip;
    private TextView notificationTimeView;
    private EditText notificationTextEdit;
    private TextView removeTipView;
    private EditText removeTextEdit;
    private RelativeLayout vibrateLayout;
    private CheckBox vibrateCheck;
    private TextView ringtoneNameView;

    private PillVRing pill;
    private int launchMode;

    public static final String extraLaunchMode = StringDecoder.decode("", "");
    private int notificationStateMode;
    private long pillId;

    private int continueDays;
    private int breakDays;
    private long startTime;
    private Cell cell;
    private boolean recordUsage;
    private final int reservedValue = 0;

    private final int spareValue = 0;

    private boolean needsRefresh = false;

    @Override
    public void setupContent() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Uri ringtone = data.getParcelableExtra(
                            StringDecoder.decode("", ""));
                    if (ringtone == null) {
                        pill.getPill().getAlertSetting().setRingUrl("");
                        pill.getPill().getAlertSetting().setRingPath("");
                        ringtoneNameView.setText(com.seltavio.periodtracker.R.string.silent);
                    } else {
                        Ringtone rs = RingtoneManager.getRingtone(this, ringtone);
                        if (rs != null) {
                            pill.getPill().getAlertSetting().setRingUrl(ringtone.toString());
                            String ringtoneName = RingtoneUriUtil.queryColumn(this, ringtone);
                            pill.getPill().getAlertSetting().setRingPath(ringtoneName);
                            pill.getPill().getAlertSetting().setRing(true);
                            ringtoneNameView.setText(rs.getTitle(this));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.seltavio.periodtracker.R.layout.npc_setting_notification_v_ring_set_days);

        actionBar.setElevation(0.0F);
        bindViews();

        loadPillData();
        setupListeners();

        refreshRingtoneState();

        EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);

        WindowHelper.setup(this);
        AdManager.attach(this);
    }

    public void bindViews() {
        rootLayout = (CustomRelativeLayout) findViewById(com.seltavio.periodtracker.R.id.root);

        notificationStateLayout = (LinearLayout) findViewById(com.seltavio.periodtracker.R.id.notification_state_layout);
        closeCheck = (CheckBox) findViewById(com.seltavio.periodtracker.R.id.close);
        pillNameEdit = (EditText) findViewById(com.seltavio.periodtracker.R.id.pill_name);
        continueDaysEdit = (TextView) findViewById(com.seltavio.periodtracker.R.id.continue_days_edit);
        breakDaysEdit = (TextView) findViewById(com.seltavio.periodtracker.R.id.break_days_edit);
        startDateView = (TextView) findViewById(com.seltavio.periodtracker.R.id.start_date);

        tipLayout = (RelativeLayout) findViewById(com.seltavio.periodtracker.R.id.tip_layout);
        tipGotButton = (TextView) findViewById(com.seltavio.periodtracker.R.id.tip_got);

        breakDaysTip = (TextView) findViewById(com.seltavio.periodtracker.R.id.break_days_tip);
        notificationTimeView = (TextView) findViewById(R.id.notification_time);
        notificationTextEdit = (EditText) findViewById(R.id.notification_text);
        removeTipView = (TextView) findViewById(R.id.remove_tip);
        removeTextEdit = (EditText) findViewById(R.id.notification_remove_text);
        vibrateLayout = (RelativeLayout) findViewById(R.id.vibrate_layout);
        vibrateCheck = (CheckBox) findViewById(R.id.vibrate);
        ringtoneNameView = (TextView) findViewById(R.id.ringtone_name);

        addButton = (FloatingActionButton) findViewById(com.seltavio.periodtracker.R.id.add);
        addButton.setBackgroundTintList(ThemeColors.getTintList(this));
    }

    public void loadPillData() {
        this.dateFormatHelper = PeriodPrefs.dateUtils;
        Intent intent = this.getIntent();
        this.launchMode = intent.getIntExtra(extraLaunchMode, 0);
        Serializable extra = this.getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        this.cell = extra instanceof Cell ? (Cell) extra : null;
        this.recordUsage = intent.getBooleanExtra(StringDecoder.decode("", ""), false);
        this.notificationStateMode = intent.getIntExtra(StringDecoder.decode("", ""), 0);
        this.pillId = intent.getLongExtra(StringDecoder.decode("", ""), 0);
        this.pill = new PillVRing(this, new PillDataStore().loadPill(this, this.pillId, false));

        this.continueDays = this.pill.getContinueDays();
        continueDaysEdit.setText(LocaleHelper.formatDayCount(this, continueDays));

        this.breakDays = this.pill.getBreakDays();
        breakDaysEdit.setText(LocaleHelper.formatDayCount(this, breakDays));

        this.startTime = this.pill.getPill().getStartDate();
        Log.e(StringDecoder.decode("", ""), startTime + StringDecoder.decode("", ""));
        startDateView.setText(dateFormatHelper.formatMonthYear(this, startTime, locale));

    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                addButton.setVisibility(View.VISIBLE);
                supportInvalidateOptionsMenu();
            }
        }
    };

    public void setupListeners() {
        rootLayout.setOnSizeChangedListener(new CustomRelativeLayout.OnSizeChangedListener() {

            @Override
            public void onSizeChanged2(int w, int h, int oldw, int oldh) {
                if (oldh > h) {
                    addButton.setVisibility(View.GONE);
                    supportInvalidateOptionsMenu();
                } else {
                    uiHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });

        if (PeriodPrefs.isPasswordSet(this)) {
            tipLayout.setVisibility(View.VISIBLE);
            tipLayout.setBackgroundColor(ThemeColors.getTipBackground());
            adContainer = (LinearLayout) findViewById(com.seltavio.periodtracker.R.id.ad_layout);
            if (adContainer != null)
                adContainer.setBackgroundColor(ThemeColors.getAdBackground(this));
        } else {
            tipLayout.setVisibility(View.GONE);
        }

        tipGotButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PeriodPrefs.setDarkMode(VRingSetDaysActivity.this, false);
                tipLayout.setVisibility(View.GONE);
            }
        });

        final String language = locale.getLanguage().toLowerCase();
        if (!language.equals(StringDecoder.decode("", ""))) {
            setPageTitle(pill.getPill().getName() + " " + getString(com.seltavio.periodtracker.R.string.alert));
        } else {
            setPageTitle(pill.getPill().getName() + StringDecoder.decode("", ""));
        }
        pillNameEdit.setText(pill.getPill().getName());
        pillNameEdit.setSelection(pillNameEdit.getText().toString().trim().length());
        notificationStateLayout.setVisibility(View.GONE);
        if (notificationStateMode == 1)
            notificationStateLayout.setVisibility(View.VISIBLE);
        closeCheck.setChecked(true);
        closeCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCheck.setChecked(false);
                PeriodPrefs.reminderStore.setPillStatus(VRingSetDaysActivity.this, pillId, 0);

                NotificationChannelManager.getInstance().deleteChannel(VRingSetDaysActivity.this, String.valueOf(pillId + 20000000L));

                openNotePillAndFinish();
            }
        });

        pillNameEdit.addTextChangedListener(new TextWatcher() {
            boolean insertPending = false;
            boolean removePending = false;

            @Override
            public void afterTextChanged(Editable s) {
                if (insertPending) {
                    insertPending = false;
                    notificationTextEdit.setText(getString(R.string.v_rings_please_insert_your_ring, s));
                    notificationTextEdit.setSelection(notificationTextEdit.getText().toString().length());
                }
                if (removePending) {
                    removePending = false;
                    removeTextEdit.setText(getString(R.string.v_rings_please_remove_your_ring, s));
                    removeTextEdit.setSelection(removeTextEdit.getText().toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                if (notificationTextEdit.getText().toString().trim().equals(getString(R.string.v_rings_please_insert_your_ring, text))) {
                    insertPending = true;
                }
                if (removeTextEdit.getText().toString().trim().equals(getString(R.string.v_rings_please_remove_your_ring, text))) {
                    removePending = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
                if (!language.equals(StringDecoder.decode("", ""))) {
                    setPageTitle(text + " " + getString(com.seltavio.periodtracker.R.string.alert));
                } else {
                    setPageTitle(text + StringDecoder.decode("", ""));
                }
            }

        });

        startDateView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showStartDatePicker();
            }
        });

        continueDaysEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NumberPickerDialog dpd = new NumberPickerDialog(VRingSetDaysActivity.this, 1,
                        continueDays, 365, new NumberPickerDialog.NumbersSelectedListener() {

                    @Override
                    public void onValuesSelected(int leftValue, int centerValue, int rightValue) {
                        continueDays = centerValue;
                        continueDaysEdit.setText(LocaleHelper.formatDayCount(VRingSetDaysActivity.this, continueDays));
                        if (!locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                            removeTipView.setText(getString(R.string.v_rings_remove_tip) + " " + getString(LocaleHelper.pickPluralValueAlt(VRingSetDaysActivity.this, continueDays, com.seltavio.periodtracker.R.string.after_x_days_1, com.seltavio.periodtracker.R.string.after_x_days, com.seltavio.periodtracker.R.string.after_x_days_2), continueDays));
                        }
                    }

                });
                dpd.setMode(2);

                dpd.setDialogTitle(VRingSetDaysActivity.this.getString(com.seltavio.periodtracker.R.string.v_rings_continue_days_tip));

                dpd.show();
            }
        });

        breakDaysEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NumberPickerDialog dpd = new NumberPickerDialog(VRingSetDaysActivity.this, 1,
                        breakDays, 365, new NumberPickerDialog.NumbersSelectedListener() {

                    @Override
                    public void onValuesSelected(int leftValue, int centerValue, int rightValue) {
                        breakDays = centerValue;
                        breakDaysEdit.setText(LocaleHelper.formatDayCount(VRingSetDaysActivity.this, breakDays));
                    }

                });
                dpd.setMode(2);

                if (!locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                    dpd.setDialogTitle(VRingSetDaysActivity.this.getString(com.seltavio.periodtracker.R.string.break_days_tip) + StringDecoder.decode("", "") + VRingSetDaysActivity.this.getString(com.seltavio.periodtracker.R.string.v_rings_remove_tip).toLowerCase(locale) + StringDecoder.decode("", ""));
                } else {
                    dpd.setDialogTitle(VRingSetDaysActivity.this.getString(com.seltavio.periodtracker.R.string.v_rings_remove_tip).toLowerCase(locale));
                }
                dpd.show();
            }
        });

        if (!locale.getLanguage().equals(StringDecoder.decode("", ""))) {
            breakDaysTip.setText(getString(com.seltavio.periodtracker.R.string.break_days_tip) + StringDecoder.decode("", "") + getString(com.seltavio.periodtracker.R.string.v_rings_remove_tip).toLowerCase(locale) + StringDecoder.decode("", ""));
            int days = pill.getContinueDays();
            removeTipView.setText(getString(R.string.v_rings_remove_tip) + " " + getString(LocaleHelper.pickPluralValueAlt(this, days, com.seltavio.periodtracker.R.string.after_x_days_1, com.seltavio.periodtracker.R.string.after_x_days, com.seltavio.periodtracker.R.string.after_x_days_2), days));
        } else {
            breakDaysTip.setText(getString(R.string.v_rings_remove_tip));
            removeTipView.setText(pill.getContinueDays() + StringDecoder.decode("", ""));
        }

        notificationTimeView.setText(PeriodCalculator.formatTime(this, pill.getPill().getHour(), pill.getPill().getMinute()));
        notificationTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithPackage(VRingSetDaysActivity.this, adTag, StringDecoder.decode("", ""), "", null);

                TimePickerDialog dpd = new TimePickerDialog(VRingSetDaysActivity.this, pill.getPill().getHour(),
                        pill.getPill().getMinute(), new TimePickerDialog.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hourOfDay, int minute) {
                        pill.getPill().setHour(hourOfDay);
                        pill.getPill().setMinute(minute);
                        notificationTimeView.setText(PeriodCalculator.formatTime(VRingSetDaysActivity.this, hourOfDay, minute));
                    }
                });

                dpd.setDialogTitle(getString(com.seltavio.periodtracker.R.string.notification_time));
                dpd.show();
            }
        });

        if (pill.getPill().getDescribe() == null || pill.getPill().getDescribe().equals("")) {
            pill.getPill().setDescribe(getString(R.string.v_rings_please_insert_your_ring, pill.getPill().getName()));
        }
        if (pill.getRemoveTip() == null || pill.getRemoveTip().equals("")) {
            pill.setRemoveTip(getString(R.string.v_rings_please_remove_your_ring, pill.getPill().getName()));
        }
        notificationTextEdit.setText(pill.getPill().getDescribe());
        notificationTextEdit.setSelection(notificationTextEdit.getText().toString().length());
        removeTextEdit.setText(pill.getRemoveTip());
        removeTextEdit.setSelection(removeTextEdit.getText().toString().length());

        vibrateCheck.setChecked(pill.getPill().getAlertSetting().isVibrate());
        vibrateCheck.setClickable(false);
        vibrateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String channelId = String.valueOf(pill.getPill().getId() + 20000000L);
                if (NotificationChannelManager.getInstance().hasChannel(VRingSetDaysActivity.this, channelId)) {
                    NotificationChannelManager.getInstance().openChannelSettings(VRingSetDaysActivity.this, String.valueOf(pill.getPill().getId() + 20000000L));
                    needsRefresh = true;
                } else {
                    pill.getPill().getAlertSetting().setVibrate(!pill.getPill().getAlertSetting().isVibrate());
                    vibrateCheck.setChecked(pill.getPill().getAlertSetting().isVibrate());
                    EventLogger.logEventWithPackage(VRingSetDaysActivity.this, adTag, StringDecoder.decode("", ""), pill.getPill().getAlertSetting().isVibrate() + "", null);
                }
            }
        });

        String ringtoneName = pill.getPill().getAlertSetting().getRingPath();
        if (ringtoneName.equals("")) {
            ringtoneNameView.setText(this.getString(R.string.system_default));
        } else {
            ringtoneNameView.setText(ringtoneName);
        }

        ringtoneNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pill.getPill().getAlertSetting().setRing(true);
                EventLogger.logEventWithPackage(VRingSetDaysActivity.this, adTag, StringDecoder.decode("", ""), "", null);
                try {
                    String channelId = String.valueOf(pill.getPill().getId() + 20000000L);
                    if (NotificationChannelManager.getInstance().hasChannel(VRingSetDaysActivity.this, channelId)) {
                        NotificationChannelManager.getInstance().openChannelSettings(VRingSetDaysActivity.this, channelId);
                        needsRefresh = true;
                    } else {
                        Intent intent = new Intent(
                                StringDecoder.decode("", ""));
                        intent.putExtra(StringDecoder.decode("", ""), 2);
                        intent.putExtra(StringDecoder.decode("", ""),
                                Uri.parse(pill.getPill().getAlertSetting().getRingUrl()));
                        startActivityForResult(intent, 0);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_DENIED
                                && PeriodPrefs.isSymptomsEnabled(VRingSetDaysActivity.this)) {
                            PeriodPrefs.setPeriodVisible(VRingSetDaysActivity.this, false);
                            requestPermissions(new String[]{StringDecoder.decode("", "")}, 100);
                            return;
                        }
                        if (!SettingsOpener.getInstance().hasPermission(VRingSetDaysActivity.this, StringDecoder.decode("", ""))) {
                            SettingsOpener.getInstance().openAutoStartSettings(VRingSetDaysActivity.this);
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (!NotificationManagerCompat.from(VRingSetDaysActivity.this).areNotificationsEnabled()) {
                            SettingsOpener.getInstance().openAutoStartSettings(VRingSetDaysActivity.this);
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AlarmManager alarmManager = getSystemService(AlarmManager.class);
                        if (!alarmManager.canScheduleExactAlarms()) {
                            openExactAlarmSettings();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (validatePillName(1)) {
                    EventLogger.logEventWithPackage(VRingSetDaysActivity.this, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), adTag, null);
                    savePillAndExit();
                }
            }
        });
    }

    private void openNotePillAndFinish() {
        if (launchMode == 1) {
            Intent intent = new Intent(this, NotePillActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), this.cell);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (addButton.getVisibility() != View.VISIBLE) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(com.seltavio.periodtracker.R.menu.npc_done, menu);
        } else {
            getMenuInflater().inflate(com.seltavio.periodtracker.R.menu.npc_tip, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                imm.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                if (recordUsage) {
                    pill.getPill().setStatus(2);
                    PeriodPrefs.reminderStore.closePill(this, pill.getPill().getId());
                    EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
                    AppState.getInstance().pendingRecord = false;
                    openNotePillAndFinish();
                } else {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_DENIED
                                && PeriodPrefs.isSymptomsEnabled(this)) {
                            PeriodPrefs.setPeriodVisible(this, false);
                            requestPermissions(new String[]{StringDecoder.decode("", "")}, 100);
                            return true;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                && !getSystemService(AlarmManager.class).canScheduleExactAlarms()
                                && exactAlarmPromptAllowed) {
                            openExactAlarmSettings();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (validatePillName(RESULT_CANCELED)) {
                        EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
                        savePillAndExit();
                    }
                }
                break;
            case R.id.menu_done:
                InputMethodManager imm2 = getSystemService(InputMethodManager.class);
                imm2.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_DENIED
                                && PeriodPrefs.isSymptomsEnabled(this)) {
                            PeriodPrefs.setPeriodVisible(this, false);
                            requestPermissions(new String[]{StringDecoder.decode("", "")}, 100);
                            return true;
                        }
                        if (!SettingsOpener.getInstance().hasPermission(this, StringDecoder.decode("", ""))) {
                            SettingsOpener.getInstance().openAutoStartSettings(this);
                            return true;
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                            && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        SettingsOpener.getInstance().openAutoStartSettings(this);
                        return true;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && !getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
                        openExactAlarmSettings();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (validatePillName(1)) {
                    EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
                    savePillAndExit();
                }
                break;
            case com.seltavio.periodtracker.R.id.menu_tip:
                InputMethodManager imm3 = getSystemService(InputMethodManager.class);
                imm3.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);
                try {
                    AlertDialog.Builder dialog = new DialogBuilder.AlertDialogBuilder(this);
                    EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
                    dialog.setMessage(getString(com.seltavio.periodtracker.R.string.v_rings_wiki));
                    dialog.setPositiveButton(getString(com.seltavio.periodtracker.R.string.ok), null);
                    dialog.create();
                    dialog.show();
                } catch (Exception e) {
                    EventLogger.logError(this, StringDecoder.decode("", ""), 3, e, "");
                    e.printStackTrace();
                }

                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            InputMethodManager imm = getSystemService(InputMethodManager.class);
            imm.hideSoftInputFromWindow(pillNameEdit.getWindowToken(), 0);

            if (recordUsage) {
                pill.getPill().setStatus(2);
                PeriodPrefs.reminderStore.closePill(this, pill.getPill().getId());
                EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
                AppState.getInstance().pendingRecord = false;
                openNotePillAndFinish();
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_DENIED
                            && PeriodPrefs.isSymptomsEnabled(this)) {
                        PeriodPrefs.setPeriodVisible(this, false);
                        requestPermissions(new String[]{StringDecoder.decode("", "")}, 100);
                        return true;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && !getSystemService(AlarmManager.class).canScheduleExactAlarms()
                            && exactAlarmPromptAllowed) {
                        openExactAlarmSettings();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (validatePillName(RESULT_CANCELED)) {
                    EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
                    savePillAndExit();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean validatePillName(int type) {
        String name = "" + this.pillNameEdit.getText().toString().trim();
        if (name.equals("")) {
            pillNameEdit.requestFocus();
            MessageHelper.show(new WeakReference<>(this), getString(com.seltavio.periodtracker.R.string.please_input_pill_name),
                    StringDecoder.decode("", ""));
            return false;
        }
        if (type == 1 && PeriodPrefs.getStartOffset(this) == 0
                && name.equals(getString(com.seltavio.periodtracker.R.string.contracptive_vring))) {
            AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.rename_pill_name);
            builder.setPositiveButton(this.getString(R.string.rename).toUpperCase(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    pillNameEdit.requestFocus();
                    pillNameEdit.setSelection(0, pillNameEdit.getText().toString().length());
                    InputMethodManager imm = getSystemService(InputMethodManager.class);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

            });
            builder.setNegativeButton(this.getString(R.string.skip).toUpperCase(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_DENIED && PeriodPrefs.isSymptomsEnabled(VRingSetDaysActivity.this)) {
                                PeriodPrefs.setPeriodVisible(VRingSetDaysActivity.this, false);
                                requestPermissions(new String[]{StringDecoder.decode("", "")}, 100);
                                return;
                            }
                            if (!SettingsOpener.getInstance().hasPermission(VRingSetDaysActivity.this, StringDecoder.decode("", ""))) {
                                SettingsOpener.getInstance().openAutoStartSettings(VRingSetDaysActivity.this);
                                return;
                            }
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            if (!NotificationManagerCompat.from(VRingSetDaysActivity.this).areNotificationsEnabled()) {
                                SettingsOpener.getInstance().openAutoStartSettings(VRingSetDaysActivity.this);
                                return;
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            AlarmManager alarmManager = getSystemService(AlarmManager.class);
                            if (!alarmManager.canScheduleExactAlarms()) {
                                openExactAlarmSettings();
                                return;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                    savePillAndExit();
                }
            });
            builder.show();
            return false;
        }
        return true;
    }

    private void savePillAndExit() {
        if (AppState.getInstance().pendingRecord) {
            EventTracker.getInstance().setActive(this, true);
        }

        setResult(RESULT_OK);

        if (recordUsage) {
            int count = PeriodPrefs.getStartOffset(this);
            PeriodPrefs.setStartOffset(this, count + 1);
        }

        pill.getPill().setName(pillNameEdit.getText().toString().trim());
        PeriodPrefs.reminderStore.updatePillName(this, pill.getPill().getName(), pill.getPill().getId());
        PeriodPrefs.reminderStore.commitChanges(this);

        pill.setContinueDays(continueDays);
        pill.setBreakDays(breakDays);
        Log.e(StringDecoder.decode("", ""), startTime + StringDecoder.decode("", ""));
        pill.getPill().setStartDate(startTime);
        pill.getPill().setStatus(1);
        pill.getPill().setDescribe(notificationTextEdit.getText().toString().trim());
        pill.setRemoveTip(removeTextEdit.getText().toString().trim());

        PeriodPrefs.reminderStore.savePill(this, pill);

        ErrorReporter.getInstance().report(this,
                pill.getPill().getId() + StringDecoder.decode("", "") + breakDays + StringDecoder.decode("", "")
                        + continueDays + StringDecoder.decode("", "")
                        + PeriodPrefs.dateUtils.formatDate(pill.getPill().getStartDate()));
        EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), pill.getPill().getName() + "",
                StringDecoder.decode("", "") + continueDays + StringDecoder.decode("", "") + breakDays, null);

        openNotePillAndFinish();
    }

    private void showStartDatePicker() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.startTime);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        PeriodDatePickerDialog dpd = new PeriodDatePickerDialog(VRingSetDaysActivity.this, new PeriodDatePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(DatePicker view, int year, int monthOfYear,
                                       int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                selected.set(Calendar.MILLISECOND, 0);
                startTime = selected.getTimeInMillis();
                startDateView.setText(dateFormatHelper.formatMonthYear(VRingSetDaysActivity.this, startTime, locale));
            }
        }, mYear, mMonth, mDay, 0L, PeriodPrefs.dateUtils.addDays(System.currentTimeMillis(), 3000), AppConfig.getInstance().locale);
        dpd.setTexts(getString(com.seltavio.periodtracker.R.string.v_rings_insert_date_tip),
                getString(com.seltavio.periodtracker.R.string.date_time_set),
                getString(com.seltavio.periodtracker.R.string.cancel));
        dpd.setAllowFuture(true);
        dpd.show();
    }

    private boolean exactAlarmPromptAllowed = true;

    private void openExactAlarmSettings() {
        try {
            AlertDialog.Builder builder1 = new DialogBuilder.Builder(this);
            builder1.setMessage(getString(com.seltavio.periodtracker.R.string.notepad_send_reminder_permission_des));
            builder1.setPositiveButton(getString(com.seltavio.periodtracker.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(StringDecoder.decode("", ""),
                                    Uri.parse(StringDecoder.decode("", "") + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            builder1.setNegativeButton(getString(com.seltavio.periodtracker.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder1.create();
            builder1.show();
            exactAlarmPromptAllowed = false;
        } catch (Exception e) {
            e.printStackTrace();
            exactAlarmPromptAllowed = false;
            Intent intent = new Intent(StringDecoder.decode("", ""),
                    Uri.parse(StringDecoder.decode("", "") + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            CrashReporter.getInstance().reportException(this, e);
        }
    }

    private void refreshRingtoneState() {
        try {
            if (NotificationChannelManager.getInstance().isSupported()) {
                if (NotificationChannelManager.getInstance().getChannel(this, String.valueOf(pill.getPill().getId() + 20000000L)) == null) {
                    NotificationChannelManager.getInstance().createPillChannel(this, pill.getPill().getName(), String.valueOf(pill.getPill().getId() + 20000000L), pill.getPill().getAlertSetting());
                }
                NotificationChannel channel = NotificationChannelManager.getInstance().getChannel(this, String.valueOf(pill.getPill().getId() + 20000000L));
                vibrateCheck.setChecked(channel.shouldVibrate());
                Uri ringtone = channel.getSound();
                Ringtone rs = null;
                if (ringtone != null) {
                    rs = RingtoneManager.getRingtone(this, ringtone);
                }
                if (ringtone == null || rs == null) {
                    pill.getPill().getAlertSetting().setRingUrl("");
                    pill.getPill().getAlertSetting().setRingPath("");
                    ringtoneNameView.setText(com.seltavio.periodtracker.R.string.silent);
                } else {
                    pill.getPill().getAlertSetting().setRingUrl(ringtone.toString());
                    String ringtoneName = RingtoneUriUtil.queryColumn(this, ringtone);
                    pill.getPill().getAlertSetting().setRingPath(ringtoneName);
                    pill.getPill().getAlertSetting().setRing(true);
                    ringtoneNameView.setText(rs.getTitle(this));
                }
            } else {
                vibrateCheck.setChecked(pill.getPill().getAlertSetting().isVibrate());
                String ringtoneName = pill.getPill().getAlertSetting().getRingPath();
                if (ringtoneName.equals("")) {
                    ringtoneNameView.setVisibility(View.GONE);
                } else {
                    ringtoneNameView.setVisibility(View.VISIBLE);
                    ringtoneNameView.setText(ringtoneName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            refreshRingtoneState();
        }
    }

}
