package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.setting.ForumActivity;
import com.seltavio.periodtracker.view.BMIView;

import binder.ActivityBinder;
import app.log.EventLogger;
import app.log.MessageHelper;
import app.core.PeriodPrefs;
import startup.StartupHelper;
import app.util.StringDecoder;
import theme.ThemeColors;
import app.util2.UnitConverter;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class NoteWeightActivity extends BaseSettingActivity {

    public static final String EXTRA_SOURCE = StringDecoder.decode("", "");
    private Cell cell;
    private EditText weightInput;
    private RelativeLayout weightKgLayout;
    private TextView weightKgUnit;
    private RelativeLayout weightLbLayout;
    private TextView weightLbUnit;
    private LinearLayout heightCmLayout;
    private EditText heightCmInput;
    private LinearLayout heightInLayout;
    private EditText heightFeetInput;
    private EditText heightInchInput;
    private RelativeLayout heightCmUnitLayout;
    private TextView heightCmUnit;
    private RelativeLayout heightInUnitLayout;
    private TextView heightInUnit;

    private LinearLayout forumLayout;
    private RelativeLayout bmiTitleLayout;
    private TextView bmiSwitch;
    private LinearLayout bmiViewLayout;
    private BMIView bmiView;

    private TextView clearButton;
    private TextView doneButton;

    private int weightUnit;
    private int heightUnit;
    private int source;
    private double weightKg;
    private double heightCm;
    private double bmi;
    private boolean bmiExpanded;

    class WeightTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateBmi();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void setPageName() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_weight);

        bindViews();
        readExtras();
        setListeners();

        StartupHelper.start(this);
        ActivityBinder.bind(this);
    }

    private void showInvalidNumberDialog(){
        MessageHelper.showMessage(
                new WeakReference<>(this),
                getString(R.string.number_invalid),
                StringDecoder.decode("", "")
                );
    }

    private void refreshValues() {
        ((InputMethodManager) getSystemService(InputMethodManager.class))
                .hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        heightFeetInput.clearFocus();
        heightInchInput.clearFocus();
        heightCmInput.clearFocus();
        weightInput.clearFocus();

        double weightKg = cell.getNote().getWeight();
        double weightKgDefault = PeriodPrefs.getTemperatureDelta(this);
        if (weightKg <= 0 && weightKgDefault > 0){
            weightKg = weightKgDefault;
        }
        weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weightKg, weightUnit)) + (weightUnit == 0 ?
                getString(R.string.lb) : getString(R.string.kg)));
        double heightCm = cell.getNote().getHeight();
        double heightCmDefault = PeriodPrefs.getBodyTemperature(this);
        if (heightCm <= 0 && heightCmDefault > 0){
            heightCm = heightCmDefault;
        }
        showHeight(heightCm);

        bmiView.setViewBackGroundColor(StringDecoder.decode("", ""));
        bmiView.setUnitTextColor(StringDecoder.decode("", ""));
        updateBmi();
    }

    private void showHeight(double heightCm) {
        heightCmLayout.setVisibility(View.VISIBLE);
        heightInLayout.setVisibility(View.GONE);
        if (heightUnit == 3) {
            heightCmLayout.setVisibility(View.GONE);
            heightInLayout.setVisibility(View.VISIBLE);

            double heightInch = UnitConverter.normalizeLength(heightCm, heightUnit);
            double inch = new BigDecimal(heightInch % 12).setScale(1, RoundingMode.HALF_EVEN).doubleValue();
            heightFeetInput.setText(String.valueOf((int) (heightInch / 12)) + getString(R.string.ft));
            heightInchInput.setText(inch + getString(R.string.inch_short));
        } else {
            heightCmInput.setText(UnitConverter.formatDecimal(1, UnitConverter.normalizeLength(heightCm, heightUnit)) + getString(R.string.cm));
        }
    }

    private void refreshUnitViews() {
        ((InputMethodManager) getSystemService(InputMethodManager.class))
                .hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        heightFeetInput.clearFocus();
        heightInchInput.clearFocus();
        heightCmInput.clearFocus();
        weightInput.clearFocus();

        heightUnit = PeriodPrefs.getNotifyMode(this);
        weightUnit = PeriodPrefs.getCycleStartDay(this);
        if (locale != null && locale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", ""))) {
            int padding = (int) (getResources().getDisplayMetrics().density * 6.0F);
            weightLbUnit.setPadding(padding, 0, padding, 0);
        }
        switch (weightUnit) {
            case 0:
                weightLbUnit.setTextColor(getResources().getColor(R.color.white));
                weightLbUnit.setBackgroundResource(R.drawable.npc_bg_unit_on);
                weightKgUnit.setTextColor(getResources().getColor(R.color.black_54));
                weightKgUnit.setBackgroundResource(R.drawable.npc_bg_unit);
                break;
            case 1:
                weightKgUnit.setTextColor(getResources().getColor(R.color.white));
                weightKgUnit.setBackgroundResource(R.drawable.npc_bg_unit_on);
                weightLbUnit.setTextColor(getResources().getColor(R.color.black_54));
                weightLbUnit.setBackgroundResource(R.drawable.npc_bg_unit);
                break;
            default:
                break;
        }
        switch (heightUnit) {
            case 0:
            case 2:
                heightCmUnit.setTextColor(getResources().getColor(R.color.white));
                heightCmUnit.setBackgroundResource(R.drawable.npc_bg_unit_on);
                heightInUnit.setTextColor(getResources().getColor(R.color.black_54));
                heightInUnit.setBackgroundResource(R.drawable.npc_bg_unit);
                break;
            case 1:
            case 3:
                heightInUnit.setTextColor(getResources().getColor(R.color.white));
                heightInUnit.setBackgroundResource(R.drawable.npc_bg_unit_on);
                heightCmUnit.setTextColor(getResources().getColor(R.color.black_54));
                heightCmUnit.setBackgroundResource(R.drawable.npc_bg_unit);
                break;
        }
    }

    public void bindViews() {
        weightInput = (EditText) findViewById(R.id.weight);
        weightKgLayout = (RelativeLayout) findViewById(R.id.weight_unit_kg_layout);
        weightKgUnit = (TextView) findViewById(R.id.weight_unit_kg);
        weightLbLayout = (RelativeLayout) findViewById(R.id.weight_unit_lb_layout);
        weightLbUnit = (TextView) findViewById(R.id.weight_unit_lb);
        heightCmLayout = (LinearLayout) findViewById(R.id.height_cm_layout);
        heightCmInput = (EditText) findViewById(R.id.height);
        heightInLayout = (LinearLayout) findViewById(R.id.height_in_layout);
        heightFeetInput = (EditText) findViewById(R.id.ft);
        heightInchInput = (EditText) findViewById(R.id.in);
        heightCmUnitLayout = (RelativeLayout) findViewById(R.id.height_unit_cm_layout);
        heightCmUnit = (TextView) findViewById(R.id.height_unit_cm);
        heightInUnitLayout = (RelativeLayout) findViewById(R.id.height_unit_in_layout);
        heightInUnit = (TextView) findViewById(R.id.height_unit_in);

        forumLayout = (LinearLayout) findViewById(R.id.forum_layout);
        bmiTitleLayout = (RelativeLayout)findViewById(R.id.bmi_title_layout);
        bmiSwitch = (TextView)findViewById(R.id.bmi_switch);
        bmiViewLayout = (LinearLayout)findViewById(R.id.bmi_view_layout);
        bmiView = new BMIView(this);
        bmiViewLayout.addView(bmiView);


        clearButton = (TextView) findViewById(R.id.clear);
        clearButton.setTextColor(ThemeColors.getAccentColor(this));
        doneButton = (TextView) findViewById(R.id.done);
        doneButton.setTextColor(ThemeColors.getAccentColor(this));
    }

    public void readExtras() {
        refreshUnitViews();
        Intent intent = getIntent();
        cell = (Cell) intent.getSerializableExtra(StringDecoder.decode("", ""));
        source = intent.getIntExtra(EXTRA_SOURCE, 0);
        refreshValues();
    }

    public void setListeners() {
        setToolbarTitle(getString(R.string.notelist_weight));

        weightInput.addTextChangedListener(new WeightTextWatcher());
        weightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                weightInput.requestFocus();
                double weight = getWeightKg();
                if (weight == 0) {
                    weightInput.setText("");
                } else {
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weight, weightUnit)));
                }
                ((InputMethodManager) getSystemService(InputMethodManager.class))
                        .showSoftInput(weightInput, 0);
                return false;
            }
        });
        weightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(getWeightKg(), weightUnit)) + (weightUnit == 0 ?
                            getString(R.string.lb) : getString(R.string.kg)));
                }
            }
        });
        weightKgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weightUnit != 1) {
                    double weight = getWeightKg();

                    weightUnit = 1;
                    PeriodPrefs.setCycleLengthCustom(NoteWeightActivity.this, weightUnit);
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weight, weightUnit)) + getString(R.string.kg));
                    refreshUnitViews();

                    EventLogger.logEventWithPackage(NoteWeightActivity.this, adTag, StringDecoder.decode("", ""), String.valueOf(1), null);
                }
            }
        });
        weightLbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weightUnit != 0) {
                    double weight = getWeightKg();

                    weightUnit = 0;
                    PeriodPrefs.setCycleLengthCustom(NoteWeightActivity.this, weightUnit);
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weight, weightUnit)) + getString(R.string.lb));
                    refreshUnitViews();

                    EventLogger.logEventWithPackage(NoteWeightActivity.this, adTag, StringDecoder.decode("", ""), String.valueOf(0), null);
                }
            }
        });

        heightCmInput.addTextChangedListener(new WeightTextWatcher());
        heightCmInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                heightCmInput.requestFocus();
                double height = getHeightCm();
                if (height == 0) {
                    heightCmInput.setText("");
                } else {
                    heightCmInput.setText(String.valueOf(height));
                }
                heightCmInput.setSelection(heightCmInput.getText().toString().length());
                return false;
            }
        });
        heightCmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    heightCmInput.setText(UnitConverter.formatDecimal(1, UnitConverter.normalizeLength(getHeightCm(), heightUnit)) + getString(R.string.cm));
                }
            }
        });

        heightFeetInput.addTextChangedListener(new WeightTextWatcher());
        heightFeetInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                heightFeetInput.requestFocus();

                if (heightFeetInput.getText() != null) {
                    String valueString = heightFeetInput.getText().toString().trim();
                    valueString = valueString.replace(getString(R.string.ft), "");
                    if (!valueString.equals("") && !valueString.equals(StringDecoder.decode("", ""))) {
                        try {
                            Integer feet = Integer.parseInt(valueString);
                            if (feet == 0) {
                                heightFeetInput.setText("");
                            } else {
                                heightFeetInput.setText(String.valueOf(feet));
                            }
                        } catch (NumberFormatException exp) {
                            EventLogger.logError(NoteWeightActivity.this, StringDecoder.decode("", ""), 1, exp, "");
                            exp.printStackTrace();
                        }
                    }
                    heightFeetInput.setSelection(heightFeetInput.getText().toString().length());
                }
                return false;
            }
        });
        heightFeetInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int feet = (int) (UnitConverter.normalizeLength(getHeightCm(), heightUnit) / 12);
                    heightFeetInput.setText(String.valueOf(feet) + getString(R.string.ft));
                }
            }
        });


        heightInchInput.addTextChangedListener(new WeightTextWatcher());
        heightInchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                heightInchInput.requestFocus();
                if (heightInchInput.getText() != null) {
                    String valueString = heightInchInput.getText().toString().trim();
                    valueString = valueString.replace(getString(R.string.inch_short), "");
                    if (!valueString.equals("") && !valueString.equals(StringDecoder.decode("", ""))) {
                        try {
                            Double inch = Double.parseDouble(valueString);
                            if (inch == 0) {
                                heightInchInput.setText("");
                            } else {
                                heightInchInput.setText(String.valueOf(inch));
                            }
                        } catch (NumberFormatException exp) {
                            EventLogger.logError(NoteWeightActivity.this, StringDecoder.decode("", ""), 3, exp, "");
                            exp.printStackTrace();
                        }
                    }
                    heightInchInput.setSelection(heightInchInput.getText().toString().length());
                }
                return false;
            }
        });
        heightInchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    double inch = UnitConverter.normalizeLength(getHeightCm(), heightUnit);
                    double in = new BigDecimal(inch % 12).setScale(1, RoundingMode.HALF_EVEN).doubleValue();
                    heightInchInput.setText(String.valueOf(in) + getString(R.string.inch_short));
                }
            }
        });



        heightCmUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heightUnit != 0) {
                    double heightCm = getHeightCm();

                    heightFeetInput.setText("");
                    heightInchInput.setText("");
                    heightCmInput.setText("");
                    heightUnit = 0;
                    PeriodPrefs.setGoalValue(NoteWeightActivity.this, heightUnit);
                    refreshUnitViews();
                    showHeight(heightCm);

                    EventLogger.logEventWithPackage(NoteWeightActivity.this, adTag, StringDecoder.decode("", ""), String.valueOf(0), null);
                }
            }
        });
        heightInUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heightUnit != 3) {
                    double heightCm = getHeightCm();

                    heightFeetInput.setText("");
                    heightInchInput.setText("");
                    heightCmInput.setText("");
                    heightUnit = 3;
                    PeriodPrefs.setGoalValue(NoteWeightActivity.this, heightUnit);
                    refreshUnitViews();
                    showHeight(heightCm);

                    EventLogger.logEventWithPackage(NoteWeightActivity.this, adTag, StringDecoder.decode("", ""), String.valueOf(3), null);
                }
            }
        });


        forumLayout.setVisibility(View.GONE);
        if(locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))){
            forumLayout.setVisibility(View.VISIBLE);
            forumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoteWeightActivity.this, ForumActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), 4);
                    startActivity(intent);
                }
            });
        }else {
            forumLayout.setVisibility(View.GONE);
        }

        bmiExpanded = PeriodPrefs.isDataSynced(this);
        if (bmiExpanded){
            // Only expand when the BMI is unknown or within the displayable range
            if(bmi == 0 || (bmi >= 15 && bmi <= 40)){
                showBmi();
            }else{
                bmiExpanded = false;
                hideBmi();
            }
        } else {
            hideBmi();
        }

        bmiTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bmiExpanded){
                    bmiExpanded = false;
                    hideBmi();
                }else{
                    bmiExpanded = true;
                    showBmi();
                }
                PeriodPrefs.setIgnoreCache(NoteWeightActivity.this, bmiExpanded);
            }
        });

        bmiView.setViewBackGroundColor(StringDecoder.decode("", ""));
        bmiView.setUnitTextColor(StringDecoder.decode("", ""));
        bmiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteWeightActivity.this, BMIBigViewActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), bmiView.getBMIValue());
                startActivity(intent);
                EventLogger.logEventWithPackage(NoteWeightActivity.this, adTag, StringDecoder.decode("", ""), "", null);
            }
        });

        clearButton.setText(getString(R.string.clear).toUpperCase());
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(InputMethodManager.class))
                        .hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
                heightFeetInput.clearFocus();
                heightInchInput.clearFocus();
                heightCmInput.clearFocus();
                weightInput.clearFocus();

                weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(0, weightUnit)) + (weightUnit == 0 ?
                        getString(R.string.lb) : getString(R.string.kg)));

                showHeight(0);
            }
        });

        doneButton.setText(getString(R.string.done).toUpperCase());
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSave();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                validateAndSave();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveSettings() {
        String code = PeriodPrefs.getEncryptedCode(this);
        String value = StringDecoder.decode("", "") +
                code.replace(StringDecoder.decode("", ""), "");
        PeriodPrefs.setSavedCode(this, value);

        PeriodPrefs.setTemperatureDelta(this, (float) weightKg);
        cell.getNote().setWeight(weightKg);

        PeriodPrefs.setTemperatureThreshold(this, (float) heightCm);
        cell.getNote().setHeight(heightCm);

        PeriodPrefs.dataHelper.saveNote(this, PeriodPrefs.periodStore, cell.getNote());
    }

    private void saveAndFinish() {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode("", ""), cell.getNote().getContent());
        intent.putExtra(StringDecoder.decode("", ""), cell.getNote().getWeight());
        intent.putExtra(StringDecoder.decode("", ""), cell.getNote().getHeight());
        intent.putExtra(StringDecoder.decode("", ""), cell.getNote().getDetails());
        setResult(RESULT_OK, intent);
        if (1 == source) {
            Intent mainPage = new Intent(this, ReportActivity.class);
            mainPage.putExtra(StringDecoder.decode("", ""), 2);
            startActivity(mainPage);
        }
        finish();
    }

    private void validateAndSave() {
        ((InputMethodManager) getSystemService(InputMethodManager.class))
                .hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        weightKg = getWeightKg();
        heightCm = getHeightCm();

        if (weightKg < 0 || heightCm < 0) {
            showInvalidNumberDialog();
            return;
        }else if(weightKg > 2200){
            showInvalidNumberDialog();
            return;
        }else{
            saveSettings();
            saveAndFinish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                validateAndSave();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private double getWeightKg() {
        double result = 0;
        try {
            String valueString = weightInput.getText().toString().trim();
            valueString = valueString.replace(getString(R.string.kg), "");
            valueString = valueString.replace(getString(R.string.lb), "");

            if(valueString.equals("") || valueString.equals(StringDecoder.decode("", "")))
                valueString = StringDecoder.decode("", "");
            double valueDouble = valueString.equals("") ? 0 : Double.parseDouble(valueString);
            result = UnitConverter.toPounds(valueDouble, weightUnit);
        } catch (NumberFormatException exp) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 8, exp, "");
            exp.printStackTrace();
            result = -1;
        }
        return result;
    }

    private double getHeightCm() {
        double result = 0;
        try {
            if (heightUnit == 3) {
                String feetString = heightFeetInput.getText().toString().trim();
                feetString = feetString.replace(getString(R.string.ft), "");
                if(feetString.equals("") || feetString.equals(StringDecoder.decode("", "")))
                    feetString = StringDecoder.decode("", "");
                int feet = feetString.equals("") ? 0 : Integer.parseInt(feetString);

                String inchString = heightInchInput.getText().toString().trim();
                inchString = inchString.replace(getString(R.string.inch_short), "");
                if(inchString.equals("") || inchString.equals(StringDecoder.decode("", "")))
                    inchString = StringDecoder.decode("", "");
                double inchDouble = inchString.equals("") ? 0 : Double.parseDouble(inchString);
                result = feet * 12 + inchDouble;
            } else {
                String valueString = heightCmInput.getText().toString().trim();
                valueString = valueString.replace(getString(R.string.cm), "");
                if(valueString.equals("") || valueString.equals(StringDecoder.decode("", "")))
                    valueString = StringDecoder.decode("", "");
                result = valueString.equals("") ? 0 : Double.parseDouble(valueString);
            }
        } catch (NumberFormatException exp) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 9, exp, "");
            exp.printStackTrace();
            return -1;
        }
        return UnitConverter.denormalizeLength(result, heightUnit);
    }

    private void updateBmi(){
        double weight = getWeightKg();
        double height = getHeightCm();
        if(weight <= 0 || height <= 0){
            bmi = 0;
            bmiView.setBMIValue(0);
            return;
        }
        weight = weight / 2.2046226218488;
        height = height / 100;
        if(height != 0){
            bmi = weight/ (height * height);
            bmiView.setBMIValue(bmi);
        }
    }

    private void showBmi() {
        bmiView.setVisibility(View.VISIBLE);
        bmiSwitch.setText(getString(R.string.hide));
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
    }

    private void hideBmi() {
        bmiView.setVisibility(View.GONE);
        bmiSwitch.setText(getString(R.string.show));
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), "", null);
    }
}
