package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.core.PeriodPrefs;
import analytics.EventTracker;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.MessageHelper;
import app.reminder.PeriodSummary;
import ui.ActivityHelper;
import ads.AdInitializer;
import app.util.StringDecoder;
import app.util2.AppConfig;

import java.lang.ref.WeakReference;

public class MensesPredictionActivity extends BaseSettingActivity {
    private TextView unitText;
    private EditText lengthInput;
    private Button upButton;
    private Button downButton;
    private CheckBox cycleCheckBox;
    private RelativeLayout cycleLayout;
    private TextView averageTypeText;
    private ImageView cycleTipIcon;
    private LinearLayout averageInfoLayout;

    private int originalMode = 1;
    private int periodLength;
    private int maxCycleLength;

    // Selected index in R.array.cycle_dialog_values
    private int cycleTypeIndex = 3;

    // Track changes and the time of the last cycle type change
    private boolean hasChanges = false;
    private long lastEditTime = 0;

    private void saveLengthAndExit(int length) {
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        imm.hideSoftInputFromWindow(lengthInput.getWindowToken(), 0);

        PeriodPrefs.clearReminders(this);
        PeriodPrefs.setCycleLengthOffset(this, length);

        if (PeriodPrefs.periodList.size() > 0) {
            if (PeriodPrefs.periodList.get(0).getPeriodLength() < 0) {
                PeriodPrefs.periodList.get(0).setPeriodLength(-length + 1);
                PeriodPrefs.dateUtils.updatePeriod(this, PeriodPrefs.periodList.get(0));
            }
        }

        PeriodSummary.getInstance().refreshSummary(this, true);
        int calendarMode = PeriodPrefs.getCalendarViewMode(this);
        EventTracker.getInstance().logPeriodLength(this, periodLength, false, calendarMode);
        finish();
    }

    private void showLongLengthWarning(final int length) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(MensesPredictionActivity.this);
            String message = getString(LocaleHelper.pickPluralValueAlt(MensesPredictionActivity.this, length, R.string.menses_long_tip_1, R.string.menses_long_tip, R.string.menses_long_tip_2), StringDecoder.decode("", "") + length + StringDecoder.decode("", ""));

            AppConfig appConfig = AppConfig.getInstance();
            String errorCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + (appConfig.errorCodeBase + appConfig.errorCodeOffset) + StringDecoder.decode("", "");
            String event = "" + (appConfig.errorCodeBase + appConfig.errorCodeOffset);

            builder.setMessage(Html.fromHtml(message.replace("\n", StringDecoder.decode("", "")) + errorCode));
            builder.setNegativeButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    saveLengthAndExit(length);
                    EventLogger.logEventWithPackage(MensesPredictionActivity.this, StringDecoder.decode("", ""), event, StringDecoder.decode("", ""), null);
                }
            });
            builder.setPositiveButton(R.string.change, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    periodLength = 4;
                    lengthInput.setText(String.valueOf(periodLength));
                    lengthInput.setSelection(String.valueOf(periodLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(periodLength, MensesPredictionActivity.this));
                    EventLogger.logEventWithPackage(MensesPredictionActivity.this, StringDecoder.decode("", ""), event, StringDecoder.decode("", ""), null);
                }
            });

            builder.create();
            builder.show();

            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), event, "", null);
            EventTracker.getInstance().logLongPeriodWarning(this, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateAndSave() {
        int calendarMode = PeriodPrefs.getCalendarViewMode(this);
        if (calendarMode == 4) {
            if (lengthInput.getText().toString().equals("")) {
                MessageHelper.show(new WeakReference<>(this), getString(R.string.number_invalid), StringDecoder.decode("", ""));
                return;
            }

            int length = 0;
            try {
                length = Integer.parseInt(lengthInput.getText().toString());
            } catch (NumberFormatException e) {
                EventLogger.logError(this, StringDecoder.decode("", ""), 0, e, "");
                e.printStackTrace();
            }

            if (length <= 0) {
                MessageHelper.show(new WeakReference<>(this), getString(R.string.number_invalid), StringDecoder.decode("", ""));
            } else if (length > maxCycleLength) {
                showCycleLengthWrongDialog();
            } else if (length >= 10) {
                showLongLengthWarning(length);
            } else {
                saveLengthAndExit(length);
                EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), length + "", null);
            }
        } else {
            EventLogger.logEventWithPackage(this, pageName, StringDecoder.decode("", ""), calendarMode + "", null);
            int cycleLength = PeriodPrefs.dateUtils.getAveragePeriodLength(this) + 1;
            EventTracker.getInstance().logPeriodLength(this, cycleLength, true, calendarMode);
            finish();
        }
    }

    private void showSaveChangesDialog() {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.save_changes));
            builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventLogger.logEventWithPackage(MensesPredictionActivity.this, pageName, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    validateAndSave();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    EventLogger.logEventWithPackage(MensesPredictionActivity.this, pageName, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    restoreCycleMode();
                    finish();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 4, e, "");
            e.printStackTrace();
        }
    }

    private void showCycleTypeDialog() {
        int calendarMode = PeriodPrefs.getCalendarViewMode(this);
        switch (calendarMode) {
            case 0:
                cycleTypeIndex = 0;
                break;
            case 1:
                cycleTypeIndex = 3;
                break;
            case 2:
                cycleTypeIndex = 2;
                break;
            case 3:
                cycleTypeIndex = 1;
                break;
        }

        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.cycle_dialog_title));
            builder.setSingleChoiceItems(R.array.cycle_dialog_values, cycleTypeIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cycleTypeIndex = which;
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    lastEditTime = System.currentTimeMillis();

                    switch (cycleTypeIndex) {
                        case 0:
                            PeriodPrefs.setCalendarMode(MensesPredictionActivity.this, 0);
                            break;
                        case 1:
                            PeriodPrefs.setCalendarMode(MensesPredictionActivity.this, 3);
                            break;
                        case 2:
                            PeriodPrefs.setCalendarMode(MensesPredictionActivity.this, 2);
                            break;
                        case 3:
                            PeriodPrefs.setCalendarMode(MensesPredictionActivity.this, 1);
                            break;
                    }

                    periodLength = PeriodPrefs.dateUtils.getAveragePeriodLength(MensesPredictionActivity.this) + 1;
                    lengthInput.setText(periodLength + "");
                    lengthInput.setSelection(String.valueOf(periodLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(periodLength, MensesPredictionActivity.this));

                    if (cycleTypeIndex == 0) {
                        EventLogger.logEventWithPackage(MensesPredictionActivity.this, pageName, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    } else if (cycleTypeIndex == 3) {
                        EventLogger.logEventWithPackage(MensesPredictionActivity.this, pageName, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    } else if (cycleTypeIndex == 2) {
                        EventLogger.logEventWithPackage(MensesPredictionActivity.this, pageName, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    } else if (cycleTypeIndex == 1) {
                        EventLogger.logEventWithPackage(MensesPredictionActivity.this, pageName, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    }

                    cycleCheckBox.setChecked(true);

                    if (PeriodPrefs.periodList.size() > 0) {
                        if (!PeriodPrefs.periodList.get(0).isPregnancy()) {
                            periodLength = PeriodPrefs.dateUtils.getAveragePeriodLength(MensesPredictionActivity.this) + 1;
                            lengthInput.setText(String.valueOf(periodLength));
                            lengthInput.setSelection(String.valueOf(periodLength).length());
                            unitText.setText(LocaleHelper.getDayUnitText(periodLength, MensesPredictionActivity.this));

                            if (PeriodPrefs.periodList.get(0).getPeriodLength() < 0) {
                                PeriodPrefs.periodList.get(0).setPeriodLength(-periodLength + 1);
                            }
                            PeriodPrefs.dateUtils.updatePeriod(MensesPredictionActivity.this, PeriodPrefs.periodList.get(0));
                        }
                    }

                    refreshUi();
                    hasChanges = true;
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    adPending = false;
                }
            });
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
        }
    }

    private void showAverageHelpDialog() {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.set_average_cycle_help));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 4, e, "");
            e.printStackTrace();
        }
    }

    private void showCycleLengthWrongDialog() {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(MensesPredictionActivity.this);
            builder.setMessage(getString(R.string.cycle_length_wrong));
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    periodLength = 4;
                    lengthInput.setText(String.valueOf(periodLength));
                    lengthInput.setSelection(String.valueOf(periodLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(periodLength, MensesPredictionActivity.this));
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    periodLength = 4;
                    lengthInput.setText(String.valueOf(periodLength));
                    lengthInput.setSelection(String.valueOf(periodLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(periodLength, MensesPredictionActivity.this));
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreCycleMode() {
        PeriodPrefs.setCalendarMode(this, originalMode);
        PeriodSummary.getInstance().refreshSummary(this, true);
    }

    public void bindViews() {
        lengthInput = (EditText) findViewById(R.id.data);
        unitText = (TextView) findViewById(R.id.data_unit);
        upButton = (Button) findViewById(R.id.data_up);
        downButton = (Button) findViewById(R.id.data_down);
        cycleCheckBox = (CheckBox) findViewById(R.id.checkbox_cycle);
        cycleLayout = (RelativeLayout) findViewById(R.id.cycle_layout);
        cycleTipIcon = (ImageView) findViewById(R.id.cycle_tip);
        averageTypeText = (TextView) findViewById(R.id.average_type);
        averageInfoLayout = (LinearLayout) findViewById(R.id.average_info_layout);
    }

    public void initData() {
        periodLength = PeriodPrefs.dateUtils.getAveragePeriodLength(this) + 1;
        originalMode = PeriodPrefs.getCalendarViewMode(this);
        maxCycleLength = PeriodPrefs.dateUtils.predictCycleLength(this, new PeriodCompat());
    }

    public void refreshUi() {
        setToolbarTitle(getString(R.string.period_length));

        lengthInput.setText(String.valueOf(periodLength));
        lengthInput.setSelection(String.valueOf(periodLength).length());
        unitText.setText(LocaleHelper.getDayUnitText(periodLength, this));

        int calendarMode = PeriodPrefs.getCalendarViewMode(this);

        if (calendarMode == 4) {
            cycleCheckBox.setChecked(false);
            averageTypeText.setVisibility(View.GONE);
        } else {
            cycleCheckBox.setChecked(true);
            periodLength = PeriodPrefs.dateUtils.getAveragePeriodLength(this) + 1;
            lengthInput.setText(periodLength + "");
            lengthInput.setSelection(String.valueOf(periodLength).length());
            unitText.setText(LocaleHelper.getDayUnitText(periodLength, this));
            averageTypeText.setVisibility(View.VISIBLE);

            switch (calendarMode) {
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
        }

        upButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (periodLength < 99) {
                    periodLength++;
                    lengthInput.setText(String.valueOf(periodLength));
                    lengthInput.setSelection(String.valueOf(periodLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(periodLength, MensesPredictionActivity.this));
                }
                if (cycleCheckBox.isChecked()) {
                    cycleCheckBox.setChecked(false);
                    averageTypeText.setVisibility(View.GONE);
                    PeriodPrefs.setCalendarMode(MensesPredictionActivity.this, 4);
                }
                hasChanges = true;
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (periodLength > 1) {
                    periodLength--;
                    lengthInput.setText(String.valueOf(periodLength));
                    lengthInput.setSelection(String.valueOf(periodLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(periodLength, MensesPredictionActivity.this));
                }
                if (cycleCheckBox.isChecked()) {
                    cycleCheckBox.setChecked(false);
                    averageTypeText.setVisibility(View.GONE);
                    PeriodPrefs.setCalendarMode(MensesPredictionActivity.this, 4);
                }
                hasChanges = true;
            }
        });

        lengthInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        lengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String text = s.toString();
                    if (!text.equals("")) {
                        periodLength = Integer.parseInt(text);
                    }
                } catch (NumberFormatException e) {
                    periodLength = 4;
                    lengthInput.setText(String.valueOf(periodLength));
                    lengthInput.setSelection(String.valueOf(periodLength).length());
                    unitText.setText(LocaleHelper.getDayUnitText(periodLength, MensesPredictionActivity.this));
                    EventLogger.logError(MensesPredictionActivity.this, StringDecoder.decode("", ""), 1, e, "");
                    e.printStackTrace();
                }
                hasChanges = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((System.currentTimeMillis() - lastEditTime) > 2000) {
                    if (cycleCheckBox.isChecked()) {
                        cycleCheckBox.setChecked(false);
                        averageTypeText.setVisibility(View.GONE);
                        PeriodPrefs.setCalendarMode(MensesPredictionActivity.this, 4);
                    }
                }
            }
        });

        if (PeriodPrefs.getCalendarViewMode(this) != 4) {
            cycleCheckBox.setChecked(true);
        } else {
            cycleCheckBox.setChecked(false);
        }

        cycleTipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAverageHelpDialog();
            }
        });

        cycleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cycleCheckBox.isChecked()) {
                    cycleCheckBox.setChecked(false);
                    PeriodPrefs.setCalendarMode(MensesPredictionActivity.this, 4);
                    refreshUi();
                    hasChanges = true;
                } else {
                    showCycleTypeDialog();
                }
            }
        });

        averageInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCycleTypeDialog();
            }
        });
    }

    @Override
    public void initPageName() {
        pageName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PeriodPrefs.isLocaleGroupThree(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_menses_length);
        } else {
            setContentView(R.layout.npc_setting_menses_length);
        }

        bindViews();
        initData();
        refreshUi();

        EventTracker.getInstance().logScreen(this, StringDecoder.decode("", ""));
        ActivityHelper.attach(this);
        AdInitializer.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanges) {
                showSaveChangesDialog();
            } else {
                restoreCycleMode();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                if (hasChanges) {
                    showSaveChangesDialog();
                } else {
                    restoreCycleMode();
                    finish();
                }
                return true;
            }
            case R.id.menu_done: {
                validateAndSave();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
