package com.seltavio.periodtracker.pill.notification;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillCompat;
import com.seltavio.periodtracker.subnote.NotePillActivity;

import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.dialog.NumberPickerDialog;
import app.dialog.PeriodDatePickerDialog;
import app.dialog.TimePickerDialog;
import app.log.LocaleHelper;
import app.log.MessageHelper;
import app.util.StringDecoder;
import theme.ThemeColors;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * The reminder editor of one contraceptive (pill, patch, injection), laid out and started like
 * VRingSetDaysActivity: name, start date, the type's day counts, reminder time and text,
 * vibration and sound. Each type says which day counts it has and how a new one is counted.
 */
abstract class BaseSetDaysActivity extends BaseSettingActivity {

    protected PillCompat plan;
    private int launchMode;
    private Cell cell;
    private boolean recordUsage;

    private EditText pillNameEdit;
    private TextView startDateView;
    private TextView notificationTimeView;
    private EditText notificationTextEdit;
    private CheckBox vibrateCheck;
    private TextView ringtoneNameView;

    /** The type's settings over the stored pill. */
    protected abstract PillCompat createPlan(Pill pill);

    /** The reminder text when the pill has none yet. */
    protected abstract String getDefaultText(String pillName);

    /** Shows the type's day counts in the two day rows (and the label between them), or hides them. */
    protected abstract void bindDayRows(TextView firstDays, TextView secondDaysTip, TextView secondDays);

    /** Counts one more pill of this type (used to number the names of new ones). */
    protected abstract void countNewPill();

    @Override
    public void setupContent() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_notification_v_ring_set_days);

        Intent intent = getIntent();
        launchMode = intent.getIntExtra(VRingSetDaysActivity.extraLaunchMode, 0);
        Serializable extra = intent.getSerializableExtra(StringDecoder.decode("", ""));
        cell = extra instanceof Cell ? (Cell) extra : null;
        recordUsage = intent.getBooleanExtra(StringDecoder.decode("", ""), false);
        long pillId = intent.getLongExtra(StringDecoder.decode("", ""), 0);
        plan = createPlan(PeriodPrefs.reminderStore.getPill(this, pillId, false));
        final Pill pill = plan.getPill();
        if (pill.getStartDate() <= 0) {
            pill.setStartDate(PeriodPrefs.dateUtils.getTodayStart());
        }

        findViewById(R.id.notification_state_layout).setVisibility(View.GONE);
        findViewById(R.id.tip_layout).setVisibility(View.GONE);
        findViewById(R.id.remove_tip).setVisibility(View.GONE);
        findViewById(R.id.notification_remove_text).setVisibility(View.GONE);

        setPageTitle(pill.getName() + " " + getString(R.string.alert));
        pillNameEdit = (EditText) findViewById(R.id.pill_name);
        pillNameEdit.setText(pill.getName());

        startDateView = (TextView) findViewById(R.id.start_date);
        startDateView.setText(getString(R.string.start_date) + ": "
                + PeriodPrefs.dateUtils.formatMonthYear(this, pill.getStartDate(), locale));
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDatePicker();
            }
        });

        bindDayRows((TextView) findViewById(R.id.continue_days_edit), (TextView) findViewById(R.id.break_days_tip),
                (TextView) findViewById(R.id.break_days_edit));

        notificationTimeView = (TextView) findViewById(R.id.notification_time);
        notificationTimeView.setText(PeriodCalculator.formatTime(this, pill.getHour(), pill.getMinute()));
        notificationTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog dialog = new TimePickerDialog(BaseSetDaysActivity.this, pill.getHour(), pill.getMinute(),
                        new TimePickerDialog.TimeSetListener() {
                            @Override
                            public void onTimeSet(int hour, int minute) {
                                pill.setHour(hour);
                                pill.setMinute(minute);
                                notificationTimeView.setText(PeriodCalculator.formatTime(BaseSetDaysActivity.this, hour, minute));
                            }
                        });
                dialog.setDialogTitle(getString(R.string.notification_time));
                dialog.show();
            }
        });

        notificationTextEdit = (EditText) findViewById(R.id.notification_text);
        if (pill.getDescribe() == null || pill.getDescribe().equals("")) {
            pill.setDescribe(getDefaultText(pill.getName()));
        }
        notificationTextEdit.setText(pill.getDescribe());

        vibrateCheck = (CheckBox) findViewById(R.id.vibrate);
        vibrateCheck.setChecked(pill.getAlertSetting().isVibrate());
        vibrateCheck.setClickable(false);
        findViewById(R.id.vibrate_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pill.getAlertSetting().setVibrate(!pill.getAlertSetting().isVibrate());
                vibrateCheck.setChecked(pill.getAlertSetting().isVibrate());
            }
        });

        ringtoneNameView = (TextView) findViewById(R.id.ringtone_name);
        String ringtoneName = pill.getAlertSetting().getRingPath();
        ringtoneNameView.setText(ringtoneName == null || ringtoneName.equals("") ? getString(R.string.system_default) : ringtoneName);
        ringtoneNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent picker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                picker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                if (pill.getAlertSetting().getRingUrl() != null && !pill.getAlertSetting().getRingUrl().equals("")) {
                    picker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(pill.getAlertSetting().getRingUrl()));
                }
                try {
                    startActivityForResult(picker, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        FloatingActionButton addButton = (FloatingActionButton) findViewById(R.id.add);
        addButton.setBackgroundTintList(ThemeColors.getTintList(this));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        });
    }

    /** Shows the day count in a row and lets the user pick it from min to 365. */
    protected void bindDayCount(final TextView row, final int min, int value, final String title, final DayCountListener listener) {
        row.setText(title + ": " + LocaleHelper.formatDayCount(this, value));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerDialog dialog = new NumberPickerDialog(BaseSetDaysActivity.this, min, listener.getDays(), 365,
                        new NumberPickerDialog.NumbersSelectedListener() {
                            @Override
                            public void onValuesSelected(int left, int days, int right) {
                                listener.setDays(days);
                                row.setText(title + ": " + LocaleHelper.formatDayCount(BaseSetDaysActivity.this, days));
                            }
                        });
                dialog.setMode(2);
                dialog.setDialogTitle(title);
                dialog.show();
            }
        });
    }

    /** Reads and writes one day count of the type. */
    protected interface DayCountListener {
        int getDays();

        void setDays(int days);
    }

    private void showStartDatePicker() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(plan.getPill().getStartDate());
        PeriodDatePickerDialog dialog = new PeriodDatePickerDialog(this, new PeriodDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                plan.getPill().setStartDate(PeriodPrefs.dateUtils.getMillisFromDate(year, monthOfYear, dayOfMonth));
                startDateView.setText(getString(R.string.start_date) + ": "
                        + PeriodPrefs.dateUtils.formatMonthYear(BaseSetDaysActivity.this, plan.getPill().getStartDate(), locale));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0L,
                PeriodPrefs.dateUtils.addDays(System.currentTimeMillis(), 3000), 0);
        dialog.setTexts(getString(R.string.start_date), getString(R.string.date_time_set), getString(R.string.cancel));
        dialog.setAllowFuture(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (ringtone == null) {
                plan.getPill().getAlertSetting().setRing(false);
                plan.getPill().getAlertSetting().setRingUrl("");
                plan.getPill().getAlertSetting().setRingPath("");
                ringtoneNameView.setText(R.string.silent);
            } else {
                Ringtone rs = RingtoneManager.getRingtone(this, ringtone);
                String title = rs != null ? rs.getTitle(this) : ringtone.toString();
                plan.getPill().getAlertSetting().setRing(true);
                plan.getPill().getAlertSetting().setRingUrl(ringtone.toString());
                plan.getPill().getAlertSetting().setRingPath(title);
                ringtoneNameView.setText(title);
            }
        }
    }

    private void saveAndExit() {
        String name = pillNameEdit.getText().toString().trim();
        if (name.equals("")) {
            pillNameEdit.requestFocus();
            MessageHelper.show(new WeakReference<>(this), getString(R.string.please_input_pill_name),
                    StringDecoder.decode("", ""));
            return;
        }
        Pill pill = plan.getPill();
        if (recordUsage) {
            countNewPill();
        }
        pill.setName(name);
        pill.setDescribe(notificationTextEdit.getText().toString().trim());
        pill.setStatus(1);
        PeriodPrefs.reminderStore.updatePillName(this, name, pill.getId());
        PeriodPrefs.reminderStore.savePill(this, plan);
        setResult(RESULT_OK);
        openNotePillAndFinish();
    }

    /** Leaving a new pill unsaved closes it; leaving an existing one saves it. */
    private void leave() {
        if (recordUsage) {
            plan.getPill().setStatus(2);
            PeriodPrefs.reminderStore.closePill(this, plan.getPill().getId());
            openNotePillAndFinish();
        } else {
            saveAndExit();
        }
    }

    private void openNotePillAndFinish() {
        if (launchMode == 1) {
            Intent intent = new Intent(this, NotePillActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), cell);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
