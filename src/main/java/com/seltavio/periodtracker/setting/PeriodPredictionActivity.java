package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.MessageHelper;

import app.core.PeriodPrefs;

import java.lang.ref.WeakReference;

import app.util.StringDecoder;

import app.util2.AppConfig;

import app.dialog.DialogBuilder;

import app.reminder.PeriodSummary;

import ads.AdManager;

import analytics.EventTracker;

import stats.StatsInitializer;

public class PeriodPredictionActivity extends BaseSettingActivity {

    public static final String SOURCE_EXTRA = StringDecoder.decode("", "");

    private EditText cycleInput;

    private Button upButton;
    private Button downButton;
    private TextView unitText;

    private CheckBox cycleCheckBox;
    private CheckBox periodCheckBox;

    private RelativeLayout cycleLayout;
    private RelativeLayout periodLayout;

    private ImageView periodTip;
    private ImageView cycleTip;

    private TextView averageTypeText;
    private LinearLayout averageInfoLayout;

    private int source;

    private int cycleLength;
    /**
     * Cycle mode when the screen was opened; restored when changes are dropped.
     * 4 means the length is entered by hand.
     */
    private int cycleMode = 1;

    private boolean periodAuto = true;
    private int averageIndex = 3;

    private boolean changed = false;

    private long lastEditTime = 0;

    private void applyCycleLength() {
        PeriodPrefs.setSmartReminder(this, true);
        PeriodPrefs.setMode(this, cycleLength);
        PeriodPrefs.clearCache(this);
        if (PeriodPrefs.periodList.size() > 0) {
            if (!PeriodPrefs.periodList.get(0).isComplete()) {
                int tempLength = PeriodPrefs.dateUtils.computeLength(this, PeriodPrefs.periodList.get(0));
                PeriodPrefs.periodList.get(0).setCycleLength(tempLength);
                PeriodPrefs.dateUtils.savePeriod(this, PeriodPrefs.periodList.get(0));
            }
        }
        EventTracker.getInstance().trackPeriod(this, cycleLength, false, false, 0);
        hideKeyboardAndFinish();
    }

    private void showShortCycleDialog(int input) {
        try {
            DialogBuilder.AlertDialogBuilder alertDialogBuilder = new DialogBuilder.AlertDialogBuilder(this);
            String msg = getString(LocaleHelper.pickPluralValue(this, input, R.string.cycle_short_tip_1, R.string.cycle_short_tip,
                    R.string.cycle_short_tip_2),
                    StringDecoder.decode("", "")
                    + input
                    + StringDecoder.decode("", ""));
            AppConfig config = AppConfig.getInstance();
            String errorText = StringDecoder.decode("", "")
                    + getString(R.string.error_code)
                    + StringDecoder.decode("", "")
                    + (config.codeBase + config.codeOffset)
                    + StringDecoder.decode("", "");
            alertDialogBuilder.setMessage(Html.fromHtml(msg.replace("\n", StringDecoder.decode("", "")) + errorText));
            final int errorCode = config.codeBase + config.codeOffset;
            alertDialogBuilder.setNegativeButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    applyCycleLength();
                    EventLogger.logEvent(PeriodPredictionActivity.this, StringDecoder.decode("", ""), errorCode + "", StringDecoder.decode("", ""), null);
                }
            });
            alertDialogBuilder.setPositiveButton(R.string.change, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cycleLength = 28;
                    cycleInput.setText("" + cycleLength);
                    cycleInput.setSelection(("" + cycleLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(cycleLength, PeriodPredictionActivity.this));
                    EventLogger.logEvent(PeriodPredictionActivity.this, StringDecoder.decode("", ""), errorCode + "", StringDecoder.decode("", ""), null);
                }
            });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
            EventLogger.logEvent(PeriodPredictionActivity.this, StringDecoder.decode("", ""), errorCode + "", "", null);
            EventTracker.getInstance().trackEvent(this, errorCode + "");
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 2,
                    e, "");
            e.printStackTrace();
        }
    }

    private void hideKeyboardAndFinish() {
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        imm.hideSoftInputFromWindow(cycleInput.getWindowToken(), 0);
        if (source == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void submitInput() {
        int mode = PeriodPrefs.getCycleMode(PeriodPredictionActivity.this);
        if (mode == 4) {
            if (cycleInput.getText().toString().equals("")) {
                MessageHelper.showMessage(new WeakReference<>(this), getString(R.string.number_invalid), StringDecoder.decode("", ""));
                return;
            }
            int tempCycleLength = 0;
            try {
                tempCycleLength = Integer.parseInt(cycleInput.getText().toString());
            } catch (NumberFormatException e) {
                EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
                e.printStackTrace();
            }
            if (tempCycleLength <= 0) {
                MessageHelper.showMessage(new WeakReference<>(this), getString(R.string.number_invalid), StringDecoder.decode("", ""));
                return;
            }
            cycleLength = tempCycleLength;
            if (cycleLength > 20 && cycleLength < 37) {
                applyCycleLength();
                EventLogger.logEvent(PeriodPredictionActivity.this, adTag, StringDecoder.decode("", ""), cycleLength + "", null);
            } else {
                showShortCycleDialog(cycleLength);
            }
        } else {
            //还原到系统计算
            EventLogger.logEvent(PeriodPredictionActivity.this, adTag, StringDecoder.decode("", ""), mode + "", null);
            PeriodCompat period = new PeriodCompat();
            int tempLength = PeriodPrefs.dateUtils.computeLength(this, period);
            EventTracker.getInstance().trackPeriod(this, tempLength, true, PeriodPrefs.isFirstRun(this), mode);
            hideKeyboardAndFinish();
        }
    }

    private void showSaveChangesDialog() {
        try {
            DialogBuilder.AlertDialogBuilder alertDialogBuilder = new DialogBuilder.AlertDialogBuilder(this);
            alertDialogBuilder.setMessage(getString(R.string.save_changes));
            alertDialogBuilder.setPositiveButton(getString(R.string.save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEvent(PeriodPredictionActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            submitInput();
                        }
                    });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEvent(PeriodPredictionActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            revertSettings();
                            hideKeyboardAndFinish();
                        }
                    });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 4,
                    e, "");
            e.printStackTrace();
        }
    }

    private void showCycleModeDialog() {
        // The dialog list order differs from the stored cycle mode values
        switch (PeriodPrefs.getCycleMode(PeriodPredictionActivity.this)) {
            case 0:
                averageIndex = 0;
                break;
            case 1:
                averageIndex = 3;
                break;
            case 2:
                averageIndex = 2;
                break;
            case 3:
                averageIndex = 1;
                break;
        }

        try {
            DialogBuilder.AlertDialogBuilder alertDialogBuilder = new DialogBuilder.AlertDialogBuilder(this);
            alertDialogBuilder.setTitle(getString(R.string.cycle_dialog_title));
            alertDialogBuilder.setSingleChoiceItems(R.array.cycle_dialog_values, averageIndex,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            averageIndex = which;
                        }
                    });
            alertDialogBuilder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            lastEditTime = System.currentTimeMillis();
                            switch (averageIndex) {
                                case 0:
                                    PeriodPrefs.setLastCycleMode(PeriodPredictionActivity.this, 0);
                                    break;
                                case 1:
                                    PeriodPrefs.setLastCycleMode(PeriodPredictionActivity.this, 3);
                                    break;
                                case 2:
                                    PeriodPrefs.setLastCycleMode(PeriodPredictionActivity.this, 2);
                                    break;
                                case 3:
                                    PeriodPrefs.setLastCycleMode(PeriodPredictionActivity.this, 1);
                                    break;
                            }
                            PeriodCompat period = new PeriodCompat();
                            cycleLength = PeriodPrefs.dateUtils.computeLength(PeriodPredictionActivity.this, period);
                            cycleInput.setText("" + cycleLength);

                            cycleInput.setSelection(("" + cycleLength).length());

                            unitText.setText(LocaleHelper.getDayUnitText(cycleLength, PeriodPredictionActivity.this));

                            if (averageIndex == 0) {
                                EventLogger.logEvent(PeriodPredictionActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            } else if (averageIndex == 3) {
                                EventLogger.logEvent(PeriodPredictionActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            } else if (averageIndex == 2) {
                                EventLogger.logEvent(PeriodPredictionActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            } else if (averageIndex == 1) {
                                EventLogger.logEvent(PeriodPredictionActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            }

                            cycleCheckBox.setChecked(true);
                            if (PeriodPrefs.periodList.size() > 0) {
                                if (!PeriodPrefs.periodList.get(0).isComplete()) {
                                    PeriodPrefs.periodList.get(0).setCycleLength(cycleLength);
                                    PeriodPrefs.dateUtils.savePeriod(PeriodPredictionActivity.this, PeriodPrefs.periodList.get(0));
                                }
                            }

                            refreshUi();
                            changed = true;
                        }
                    });
            alertDialogBuilder.setNegativeButton(R.string.cancel, null);
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    adPending = false;
                }
            });
            alertDialogBuilder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 2,
                    e, "");
            e.printStackTrace();
        }
    }

    private void showAverageHelpDialog() {
        try {
            DialogBuilder.AlertDialogBuilder alertDialogBuilder = new DialogBuilder.AlertDialogBuilder(this);
            alertDialogBuilder.setMessage(getString(R.string.set_average_cycle_help));
            alertDialogBuilder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 4,
                    e, "");
            e.printStackTrace();
        }
    }

    private void showIrregularHelpDialog() {
        try {
            DialogBuilder.AlertDialogBuilder alertDialogBuilder = new DialogBuilder.AlertDialogBuilder(this);
            alertDialogBuilder.setMessage(getString(R.string.set_average_ignore_notice) + "\n\n" + getString(R.string.set_irregular_periods_help));
            alertDialogBuilder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 3,
                    e, "");
            e.printStackTrace();
        }
    }

    private void revertSettings() {
        PeriodPrefs.setLastCycleMode(this, cycleMode);

        if (periodAuto) {
            PeriodPrefs.setFirstRunState(this, 1);
        } else {
            PeriodPrefs.setFirstRunState(this, 0);
        }

        if (PeriodPrefs.periodList.size() > 0) {
            if (!PeriodPrefs.periodList.get(0).isComplete()) {
                int tempLength = PeriodPrefs.dateUtils.computeLength(this, PeriodPrefs.periodList.get(0));
                PeriodPrefs.periodList.get(0).setCycleLength(tempLength);
                PeriodPrefs.dateUtils.savePeriod(this, PeriodPrefs.periodList.get(0));
                PeriodSummary.getInstance().refreshSummary(this, true);
            }
        }
    }

    public void bindViews() {
        cycleInput = (EditText) this.findViewById(R.id.data);
        upButton = (Button) this.findViewById(R.id.data_up);
        downButton = (Button) this.findViewById(R.id.data_down);
        unitText = (TextView) this.findViewById(R.id.data_unit);
        cycleCheckBox = (CheckBox) this.findViewById(R.id.checkbox_cycle);
        periodCheckBox = (CheckBox) this.findViewById(R.id.checkbox_period);
        cycleLayout = (RelativeLayout) this.findViewById(R.id.cycle_layout);
        periodLayout = (RelativeLayout) this.findViewById(R.id.period_layout);
        periodTip = (ImageView) this.findViewById(R.id.period_tip);
        cycleTip = (ImageView) this.findViewById(R.id.cycle_tip);
        averageTypeText = (TextView) this.findViewById(R.id.average_type);
        averageInfoLayout = (LinearLayout) this.findViewById(R.id.average_info_layout);

    }

    public void loadState() {
        source = getIntent().getIntExtra(SOURCE_EXTRA, 0);
        cycleLength = PeriodPrefs.getTimeout(this, 28);
        cycleMode = PeriodPrefs.getCycleMode(this);
        periodAuto = PeriodPrefs.isFirstRun(this);
    }

    public void refreshUi() {
        setActionTitle(getString(R.string.cycle_length));
        cycleInput.setText(String.valueOf(cycleLength));
        cycleInput.setSelection(String.valueOf(cycleLength).length());
        unitText.setText(LocaleHelper.getDayUnitText(cycleLength, this));

        int mode = PeriodPrefs.getCycleMode(PeriodPredictionActivity.this);
        if (mode != 4) {
            cycleCheckBox.setChecked(true);
            PeriodCompat period = new PeriodCompat();
            cycleLength = PeriodPrefs.dateUtils.computeLength(this, period);
            cycleInput.setText("" + cycleLength);
            cycleInput.setSelection(("" + cycleLength).length());
            unitText.setText(LocaleHelper.getDayUnitText(cycleLength, this));
            averageTypeText.setVisibility(View.VISIBLE);
            switch (mode) {
                case 0:
                    averageTypeText.setText(getResources().getStringArray(R.array.cycle_dialog_values)[0]);
                    break;
                case 1:
                    averageTypeText.setText(getResources().getStringArray(R.array.cycle_dialog_values)[3]);
                    break;
                case 2:
                    averageTypeText.setText(getResources().getStringArray(R.array.cycle_dialog_values)[2]);
                    break;
                case 3:
                    averageTypeText.setText(getResources().getStringArray(R.array.cycle_dialog_values)[1]);
                    break;
            }
        } else {
            cycleCheckBox.setChecked(false);
            averageTypeText.setVisibility(View.GONE);
        }
        if (PeriodPrefs.isFirstRun(this)) {
            periodCheckBox.setChecked(true);
        } else {
            periodCheckBox.setChecked(false);
        }
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cycleLength < 250) {
                    cycleLength += 1;
                    cycleInput.setText(String.valueOf(cycleLength));
                    cycleInput.setSelection(String.valueOf(cycleLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(cycleLength, PeriodPredictionActivity.this));
                }
                if (cycleCheckBox.isChecked()) {
                    cycleCheckBox.setChecked(false);
                    averageTypeText.setVisibility(View.GONE);
                    PeriodPrefs.setLastCycleMode(PeriodPredictionActivity.this, 4);
                }
                changed = true;
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cycleLength > 1) {
                    cycleLength -= 1;
                    cycleInput.setText(String.valueOf(cycleLength));
                    cycleInput.setSelection(String.valueOf(cycleLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(cycleLength, PeriodPredictionActivity.this));
                }
                if (cycleCheckBox.isChecked()) {
                    cycleCheckBox.setChecked(false);
                    averageTypeText.setVisibility(View.GONE);
                    PeriodPrefs.setLastCycleMode(PeriodPredictionActivity.this, 4);
                }
                changed = true;
            }
        });
        periodTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIrregularHelpDialog();
            }
        });
        cycleTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAverageHelpDialog();
            }
        });
        periodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastEditTime = System.currentTimeMillis();
                if (periodCheckBox.isChecked()) {
                    periodCheckBox.setChecked(false);
                    PeriodPrefs.setFirstRunState(PeriodPredictionActivity.this, 0);
                } else {
                    //开启
                    periodCheckBox.setChecked(true);
                    PeriodPrefs.setFirstRunState(PeriodPredictionActivity.this, 1);
                }
                if (PeriodPrefs.periodList.size() > 0) {
                    if (!PeriodPrefs.periodList.get(0).isComplete()) {
                        PeriodCompat period = new PeriodCompat();
                        int tempLength = PeriodPrefs.dateUtils.computeLength(PeriodPredictionActivity.this, period);
                        PeriodPrefs.periodList.get(0).setCycleLength(tempLength);
                        PeriodPrefs.dateUtils.savePeriod(PeriodPredictionActivity.this, PeriodPrefs.periodList.get(0));
                        refreshUi();
                    }
                }
                changed = true;
            }
        });
        cycleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cycleCheckBox.isChecked()) {
                    cycleCheckBox.setChecked(false);
                    PeriodPrefs.setLastCycleMode(PeriodPredictionActivity.this, 4);
                    PeriodCompat period = new PeriodCompat();
                    cycleLength = PeriodPrefs.dateUtils.computeLength(PeriodPredictionActivity.this, period);
                    cycleInput.setText("" + cycleLength);
                    refreshUi();
                    changed = true;
                } else {
                    //开启
                    showCycleModeDialog();
                }
            }
        });
        cycleInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        cycleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String content = s.toString();
                    if (!content.equals("")) {
                        cycleLength = Integer.parseInt(content);
                    }
                } catch (NumberFormatException e) {
                    cycleLength = 28;
                    cycleInput.setText(String.valueOf(cycleLength));
                    cycleInput.setSelection(String.valueOf(cycleLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(cycleLength, PeriodPredictionActivity.this));
                    EventLogger.logError(PeriodPredictionActivity.this, StringDecoder.decode("", ""), 0, e, "");
                    e.printStackTrace();
                }
                changed = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (System.currentTimeMillis() - lastEditTime > 2 * 1000) {
                    if (cycleCheckBox.isChecked()) {
                        cycleCheckBox.setChecked(false);
                        averageTypeText.setVisibility(View.GONE);
                        PeriodPrefs.setLastCycleMode(PeriodPredictionActivity.this, 4);
                    }
                }
            }
        });
        averageInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCycleModeDialog();
            }
        });
    }

    @Override
    public void initTitle() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PeriodPrefs.isLocaleGroupThree(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_cycle_length);
        } else {
            setContentView(R.layout.npc_setting_cycle_length);
        }

        bindViews();
        loadState();
        refreshUi();
        EventTracker.getInstance().trackScreen(this, StringDecoder.decode("", ""));
        AdManager.init(this);
        StatsInitializer.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (changed) {
                showSaveChangesDialog();
            } else {
                revertSettings();
                hideKeyboardAndFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_done) {
            submitInput();
            return true;
        } else if (itemId == android.R.id.home) {
            if (changed) {
                showSaveChangesDialog();
            } else {
                revertSettings();
                hideKeyboardAndFinish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
