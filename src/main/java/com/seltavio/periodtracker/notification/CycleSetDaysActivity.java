package com.seltavio.periodtracker.notification;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.dialog.DayPickerDialog;
import app.dialog.TimePickerDialog;
import app.log.LocaleHelper;
import app.reminder.PeriodSummary;
import app.util.StringDecoder;
import theme.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The editor of one cycle reminder (1 period, 2 fertile window, 4 ovulation, 64 period input):
 * how many days before (after, for 64) it comes, its time and its text. Saving turns it on and
 * schedules the reminders again.
 */
public class CycleSetDaysActivity extends BaseSettingActivity {

    private int modelType;
    private int days;
    private int hour = 12;
    private int minute = 0;

    private TextView daysView;
    private TextView timeView;
    private EditText textEdit;

    @Override
    public void setupContent() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_notification_v_ring_set_days);
        modelType = getIntent().getIntExtra(StringDecoder.decode("", ""), 1);

        int[] hidden = {R.id.notification_state_layout, R.id.tip_layout, R.id.pill_name, R.id.start_date,
                R.id.break_days_tip, R.id.break_days_edit, R.id.remove_tip, R.id.notification_remove_text,
                R.id.vibrate_layout, R.id.ringtone_name};
        for (int id : hidden) {
            findViewById(id).setVisibility(View.GONE);
        }
        daysView = (TextView) findViewById(R.id.continue_days_edit);
        timeView = (TextView) findViewById(R.id.notification_time);
        textEdit = (EditText) findViewById(R.id.notification_text);

        days = modelType == 1 || modelType == 64 ? 2 : 0;
        String text = "";
        String saved = readSettings();
        if (!saved.equals("")) {
            try {
                JSONObject json = new JSONObject(saved);
                hour = json.optInt(StringDecoder.decode("", ""), hour);
                minute = json.optInt(StringDecoder.decode("", ""), minute);
                days = json.optInt(StringDecoder.decode("", ""), days);
                text = json.optString(StringDecoder.decode("", ""), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (text.equals("")) {
            text = defaultText(days);
        }

        setPageTitle(getString(titleRes(), "", ""));
        daysView.setText(dayLabel(days));
        daysView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DayPickerDialog(CycleSetDaysActivity.this, days, modelType, new DayPickerDialog.DaySelectListener() {
                    @Override
                    public void onDaySelected(int pos) {
                        if (textEdit.getText().toString().trim().equals(defaultText(days))) {
                            textEdit.setText(defaultText(pos));
                        }
                        days = pos;
                        daysView.setText(dayLabel(days));
                    }
                }).show();
            }
        });
        timeView.setText(PeriodCalculator.formatTime(this, hour, minute));
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog dialog = new TimePickerDialog(CycleSetDaysActivity.this, hour, minute,
                        new TimePickerDialog.TimeSetListener() {
                            @Override
                            public void onTimeSet(int h, int m) {
                                hour = h;
                                minute = m;
                                timeView.setText(PeriodCalculator.formatTime(CycleSetDaysActivity.this, hour, minute));
                            }
                        });
                dialog.setDialogTitle(getString(R.string.notification_time));
                dialog.show();
            }
        });
        textEdit.setText(text);

        FloatingActionButton saveButton = (FloatingActionButton) findViewById(R.id.add);
        saveButton.setBackgroundTintList(ThemeColors.getTintList(this));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        });
    }

    private int titleRes() {
        switch (modelType) {
            case 2:
                return R.string.fertility_alert;
            case 4:
                return R.string.ovulation_alert;
            case 64:
                return R.string.period_input_reminder_title;
            default:
                return R.string.period_alert;
        }
    }

    private String readSettings() {
        switch (modelType) {
            case 2:
                return PeriodPrefs.getSyncKey(this);
            case 4:
                return PeriodPrefs.getDefaultPath(this);
            case 64:
                return PeriodPrefs.getPhotoPath(this);
            default:
                return PeriodPrefs.getAppToken(this);
        }
    }

    private String dayLabel(int count) {
        if (count == 0) {
            return getString(R.string.same_day);
        } else if (modelType == 64) {
            return getString(R.string.days_later, count, LocaleHelper.getDayUnitText(count, this).toLowerCase());
        }
        return getString(LocaleHelper.pickPluralValue(this, count, R.string.day_before, R.string.days_before, R.string.days_before_2), count);
    }

    private String defaultText(int count) {
        switch (modelType) {
            case 2:
                return getString(LocaleHelper.pickPluralValue(this, count, R.string.fertility_is_coming_in_day,
                        R.string.fertility_is_coming_in_days, R.string.fertility_is_coming_in_days_2), count);
            case 4:
                return getString(LocaleHelper.pickPluralValue(this, count, R.string.ovulation_is_coming_in_day,
                        R.string.ovulation_is_coming_in_days, R.string.ovulation_is_coming_in_days_2), count);
            case 64:
                return getString(R.string.period_input_default_notificaiton_text);
            default:
                return getString(LocaleHelper.pickPluralValue(this, count, R.string.period_is_coming_in_day,
                        R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2), count);
        }
    }

    private void saveAndExit() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("", ""), hour);
            json.put(StringDecoder.decode("", ""), minute);
            json.put(StringDecoder.decode("", ""), days);
            json.put(StringDecoder.decode("", ""), textEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (modelType) {
            case 2:
                PeriodPrefs.setTitle(this, json.toString());
                break;
            case 4:
                PeriodPrefs.setCountry(this, json.toString());
                break;
            case 64:
                PeriodPrefs.setPhotoPath(this, json.toString());
                break;
            default:
                PeriodPrefs.setServerUrl(this, json.toString());
                break;
        }
        PeriodPrefs.setWeightLimit(this, PeriodPrefs.getWeightLimit(this) | modelType);
        PeriodSummary.getInstance().refreshSummary(this, true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveAndExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
