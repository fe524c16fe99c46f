package com.seltavio.periodtracker.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;

import app.core.PeriodPrefs;
import analytics.EventTracker;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.MessageHelper;
import app.reminder.PeriodSummary;
import app.util.StringDecoder;
import screen.ScreenTracker;
import resource.ResourceTracker;

import java.lang.ref.WeakReference;

public class OvulationPredictionActivity extends BaseSettingActivity {
    private int ovulationDays;
    private ImageView tip1Image;
    private ImageView tip2Image;
    private EditText dayInput;
    private TextView unitText;
    private Button daysUpButton;
    private Button daysDownButton;
    private CheckBox ovulationCheckBox;
    private TextView detailText;
    private RelativeLayout ovulationLayout;
    private LinearLayout averageLayout;
    private int defaultCycleType = 1;
    private boolean dataChanged = false;
    public static final String EXTRA_SOURCE = StringDecoder.decode("", "");
    private int launchSource;
    private long lastCycleChangeTime = 0L;

    @Override
    public void setPageName() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PeriodPrefs.isLocaleGroupThree(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_ovulation_length);
        } else {
            setContentView(R.layout.npc_setting_ovulation_length);
        }
        bindViews();
        loadSettings();
        setupViews();
        EventTracker.getInstance().trackScreen(this,
                StringDecoder.decode("", ""));
        ScreenTracker.onActivityCreated(this);
        ResourceTracker.onActivityCreated(this);
    }

    public void bindViews() {
        tip1Image = (ImageView) findViewById(R.id.ovulation_tip1);
        dayInput = (EditText) findViewById(R.id.data);
        unitText = (TextView) findViewById(R.id.data_unit);
        daysUpButton = (Button) findViewById(R.id.data_up);
        daysDownButton = (Button) findViewById(R.id.data_down);
        ovulationCheckBox = (CheckBox) findViewById(R.id.checkbox_ovulation);
        ovulationLayout = (RelativeLayout) findViewById(R.id.ovulation_layout);
        detailText = (TextView) findViewById(R.id.detail);
        tip2Image = (ImageView) findViewById(R.id.ovulation_tip2);
        averageLayout = (LinearLayout) findViewById(R.id.average_layout);
    }

    public void loadSettings() {
        launchSource = getIntent().getIntExtra(EXTRA_SOURCE, 0);
        ovulationDays = PeriodPrefs.dateUtils.getOvulationDays(this, PeriodPrefs.periodStore);
        defaultCycleType = PeriodPrefs.getClampedDisplayMode(this);
    }

    public void setupViews() {
        setToolbarTitle(getString(R.string.ovulation_and_fertile));
        dayInput.setText(String.valueOf(ovulationDays));
        dayInput.setSelection(String.valueOf(ovulationDays).length());
        unitText.setText(LocaleHelper.getDayUnitText(ovulationDays, this));
        int type = PeriodPrefs.getClampedDisplayMode(this);
        switch (type) {
            case 1:
                ovulationCheckBox.setChecked(true);
                detailText
                        .setText(getResources().getStringArray(
                                R.array.cycle_dialog_values)[1]);
                detailText.setVisibility(View.VISIBLE);
                break;
            case 0:
                ovulationCheckBox.setChecked(true);
                detailText.setVisibility(View.VISIBLE);
                detailText.setText(getResources().getStringArray(
                        R.array.cycle_dialog_values)[0]);
                break;
            default:
                ovulationCheckBox.setChecked(false);
                detailText.setVisibility(View.GONE);
        }
        daysUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ovulationDays < 99) {
                    ovulationDays++;
                    dayInput.setText(String.valueOf(ovulationDays));
                    dayInput.setSelection(
                            String.valueOf(ovulationDays).length());
                    unitText.setText(LocaleHelper.getDayUnitText(ovulationDays,
                            OvulationPredictionActivity.this));
                }

                if (ovulationCheckBox.isChecked()) {
                    ovulationCheckBox.setChecked(false);
                    detailText.setVisibility(View.GONE);
                    PeriodPrefs.setRemindDays(OvulationPredictionActivity.this, 4);
                }
                dataChanged = true;
            }
        });

        daysDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ovulationDays > 1) {
                    ovulationDays--;
                    dayInput.setText(String.valueOf(ovulationDays));
                    dayInput.setSelection(String.valueOf(ovulationDays).length());
                    unitText.setText(LocaleHelper.getDayUnitText(ovulationDays,
                            OvulationPredictionActivity.this));
                }
                if (ovulationCheckBox.isChecked()) {
                    ovulationCheckBox.setChecked(false);
                    detailText.setVisibility(View.GONE);
                    PeriodPrefs.setRemindDays(OvulationPredictionActivity.this, 4);
                }
                dataChanged = true;
            }
        });
        tip1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showOvulationLengthTip();

            }
        });
        tip2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAverageOvulationHelp();

            }
        });
        ovulationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ovulationCheckBox.isChecked()) {
                    ovulationCheckBox.setChecked(false);
                    PeriodPrefs.setRemindDays(OvulationPredictionActivity.this, 4);
                    ovulationDays = PeriodPrefs.dateUtils.getOvulationDays(
                            OvulationPredictionActivity.this,
                            PeriodPrefs.periodStore);
                    setupViews();
                    dataChanged = true;
                } else {
                    showCycleDialog();
                }
            }
        });
        dayInput.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(3)});
        dayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String sInput = s.toString();
                    if (!sInput.equals("")) {
                        ovulationDays = Integer.parseInt(sInput);
                    }
                } catch (NumberFormatException e) {
                    ovulationDays = 14;
                    dayInput.setText(String.valueOf(ovulationDays));
                    dayInput.setSelection(
                            String.valueOf(ovulationDays).length());
                    unitText.setText(LocaleHelper.getDayUnitText(ovulationDays,
                            OvulationPredictionActivity.this));
                    EventLogger.logError(
                            OvulationPredictionActivity.this,
                            StringDecoder.decode("", ""),
                            5, e,
                            "");
                    e.printStackTrace();
                }
                dataChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (System.currentTimeMillis() - lastCycleChangeTime > 2000 && ovulationCheckBox.isChecked()) {
                    ovulationCheckBox.setChecked(false);
                    detailText.setVisibility(View.GONE);
                    PeriodPrefs.setRemindDays(OvulationPredictionActivity.this, 4);
                }
            }
        });
        averageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCycleDialog();
            }
        });
    }

    // 保存设置
    private void saveInputDays() {
        int type = PeriodPrefs.getClampedDisplayMode(this);
        switch (type) {
            case 4:
                int days;
                if (!dayInput.getText().toString().equals("")) {
                    try {
                        days = Integer.parseInt(dayInput.getText().toString());
                    } catch (NumberFormatException e) {
                        EventLogger.logError(
                                OvulationPredictionActivity.this,
                                StringDecoder.decode("", ""),
                                0, e,
                                "");
                        e.printStackTrace();
                        days = 0;
                    }
                    if (days > 0) {
                        ovulationDays = days;
                        if (days > 20) {
                            showLongLutealDialog(days, days <= 99);
                        } else {
                            applyDaysAndExit(days);
                            EventLogger.logEventWithPackage(OvulationPredictionActivity.this, adTag,
                                    StringDecoder.decode("", ""), ovulationDays + "", null);
                        }
                    } else {
                        MessageHelper.showMessage(new WeakReference<>(this), getString(R.string.number_invalid),
                                StringDecoder.decode("", ""));
                    }
                } else {
                    MessageHelper.showMessage(new WeakReference<>(this), getString(R.string.number_invalid),
                            StringDecoder.decode("", ""));
                }
                break;
            default:
                EventLogger.logEventWithPackage(OvulationPredictionActivity.this, adTag,
                        StringDecoder.decode("", ""), type + "", null);
                int periodId = PeriodPrefs.dateUtils.getOvulationDays(this, PeriodPrefs.periodStore);
                EventTracker.getInstance().trackOvulationSetting(this, periodId, true, type);
                returnToPrevious();
                break;
        }
    }

    private void applyDaysAndExit(int days) {
        InputMethodManager imm = getSystemService(
                InputMethodManager.class);
        imm.hideSoftInputFromWindow(dayInput.getWindowToken(), 0);
        PeriodPrefs.setCycleLength(OvulationPredictionActivity.this, days);
        PeriodSummary.getInstance().refreshSummary(
                OvulationPredictionActivity.this, true);
        EventTracker.getInstance().trackOvulationSetting(this, ovulationDays, false, 0);
        returnToPrevious();
    }

    private void returnToPrevious() {
        if (launchSource == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void confirmDiscardChanges() {
        // user has edited some things, prompt.
        try {
            DialogBuilder.AlertDialogBuilder popupBuilder = new DialogBuilder.AlertDialogBuilder(
                    OvulationPredictionActivity.this);
            popupBuilder.setMessage(getString(R.string.save_changes));
            popupBuilder.setPositiveButton(getString(R.string.save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEventWithPackage(OvulationPredictionActivity.this, adTag,
                                    StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            saveInputDays();
                        }
                    });
            popupBuilder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEventWithPackage(OvulationPredictionActivity.this, adTag,
                                    StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            restoreCycleType();
                            returnToPrevious();
                        }
                    });
            popupBuilder.create();
            popupBuilder.show();
        } catch (Exception e) {
            EventLogger.logError(OvulationPredictionActivity.this,
                    StringDecoder.decode("", ""),
                    4, e, "");
            e.printStackTrace();
        }

    }

    private void showCycleDialog() {
        if (adPending) {
            return;
        }
        adPending = true;
        int cycleType = PeriodPrefs.getClampedDisplayMode(this);

        String[] texts = getResources().getStringArray(
                R.array.cycle_dialog_values);
        String[] displayValues = new String[]{texts[0], texts[1]};
        try {
            DialogBuilder.AlertDialogBuilder popupBuilder = new DialogBuilder.AlertDialogBuilder(
                    OvulationPredictionActivity.this);
            popupBuilder.setTitle(getString(R.string.cycle_dialog_title))
                    .setSingleChoiceItems(displayValues, cycleType,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int type) {
                                    lastCycleChangeTime = System
                                            .currentTimeMillis();
                                    ovulationCheckBox.setChecked(true);
                                    PeriodPrefs.setRemindDays(
                                            OvulationPredictionActivity.this,
                                            type);
                                    detailText.setVisibility(View.VISIBLE);
                                    PeriodSummary.getInstance().refreshSummary(
                                            OvulationPredictionActivity.this,
                                            true);
                                    ovulationDays = PeriodPrefs.dateUtils
                                            .getOvulationDays(OvulationPredictionActivity.this,
                                                    PeriodPrefs.periodStore);
                                    dayInput.setText(
                                            String.valueOf(ovulationDays));
                                    dayInput.setSelection(
                                            String.valueOf(ovulationDays)
                                                    .length());
                                    unitText.setText(
                                            LocaleHelper.getDayUnitText(
                                                    ovulationDays, OvulationPredictionActivity.this));
                                    if (type == 0) {
                                        ovulationCheckBox.setChecked(true);
                                        detailText.setVisibility(View.VISIBLE);
                                        detailText.setText(getResources()
                                                .getStringArray(R.array.cycle_dialog_values)[0]);
                                    } else {
                                        ovulationCheckBox.setChecked(true);
                                        detailText.setText(getResources()
                                                .getStringArray(R.array.cycle_dialog_values)[1]);
                                        detailText.setVisibility(View.VISIBLE);
                                    }
                                    dialogInterface.dismiss();
                                    adPending = false;
                                    dataChanged = true;
                                }
                            });
            popupBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    adPending = false;
                }
            });
            popupBuilder.show();
        } catch (Exception e) {
            EventLogger.logError(OvulationPredictionActivity.this,
                    StringDecoder.decode("", ""),
                    2, e, "");
            e.printStackTrace();
        }

    }

    /**
     * 显示黄体期过长的对话框
     *
     * @param enableContinue 是否可设置过长的值
     */
    private void showLongLutealDialog(final int days, boolean enableContinue) {
        try {
            AlertDialog inputDialog = new AlertDialog.Builder(this).create();
            inputDialog.setTitle(getString(R.string.tip));
            View alertView = LayoutInflater.from(this).inflate(R.layout.npc_dialog_three_bt_layout, null);
            TextView tv = (TextView) alertView.findViewById(R.id.content);
            Button button1 = (Button) alertView.findViewById(R.id.top);
            Button button2 = (Button) alertView.findViewById(R.id.mid);
            Button button3 = (Button) alertView.findViewById(R.id.buttom);
            inputDialog.setView(alertView);
            tv.setText(getString(R.string.luteal_too_long_tip));
            int defDays = 14;
            String defText = getString(LocaleHelper.pickPluralValueAlt(this, defDays, R.string.use_default_days_1, R.string.use_default_days, R.string.use_default_days_2), defDays);
            button1.setText(defText);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ovulationDays = 14;
                    dayInput.setText(String.valueOf(ovulationDays));
                    dayInput.setSelection(
                            String.valueOf(ovulationDays).length());
                    unitText.setText(LocaleHelper.getDayUnitText(ovulationDays, OvulationPredictionActivity.this));
                    saveInputDays();
                    inputDialog.dismiss();
                }
            });
            String continueText = getString(LocaleHelper.pickPluralValueAlt(this, days, R.string.continue_with_set_days_1,
                    R.string.continue_with_set_days, R.string.continue_with_set_days_2), days);
            button2.setText(continueText);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    applyDaysAndExit(days);
                    inputDialog.dismiss();
                }
            });
            if (enableContinue) {
                button2.setVisibility(View.VISIBLE);
            } else {
                button2.setVisibility(View.GONE);
            }
            button3.setText(getString(R.string.re_enter));
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ovulationDays = 14;
                    dayInput.setText(String.valueOf(ovulationDays));
                    dayInput.setSelection(
                            String.valueOf(ovulationDays).length());
                    unitText.setText(LocaleHelper.getDayUnitText(ovulationDays, OvulationPredictionActivity.this));
                    inputDialog.dismiss();
                }
            });
            inputDialog.show();
        } catch (Exception e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    1, e, "");
            e.printStackTrace();
        }
    }

    private void showOvulationLengthTip() {
        try {
            DialogBuilder.AlertDialogBuilder popupBuilder = new DialogBuilder.AlertDialogBuilder(
                    OvulationPredictionActivity.this);
            popupBuilder.setMessage(getString(R.string.set_ovulation_length_tip));
            popupBuilder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            popupBuilder.create();
            popupBuilder.show();
        } catch (Exception e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    3, e, "");
            e.printStackTrace();
        }
    }

    private void showAverageOvulationHelp() {
        try {
            DialogBuilder.AlertDialogBuilder popupBuilder = new DialogBuilder.AlertDialogBuilder(
                    OvulationPredictionActivity.this);
            popupBuilder.setMessage(getString(R.string.set_average_ovulation_help));
            popupBuilder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            popupBuilder.create();
            popupBuilder.show();
        } catch (Exception e) {
            EventLogger.logError(this,
                    StringDecoder.decode("", ""),
                    4, e, "");
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged) {
                confirmDiscardChanges();
            } else {
                restoreCycleType();
                returnToPrevious();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (dataChanged) {
                    confirmDiscardChanges();
                } else {
                    restoreCycleType();
                    returnToPrevious();
                }
                return true;
            case R.id.menu_done:
                saveInputDays();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void restoreCycleType() {
        // 还原动作
        PeriodPrefs.setRemindDays(OvulationPredictionActivity.this,
                defaultCycleType);
        PeriodSummary.getInstance().refreshSummary(
                OvulationPredictionActivity.this, true);
    }

}
