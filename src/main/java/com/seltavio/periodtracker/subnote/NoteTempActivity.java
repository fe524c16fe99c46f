package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;

import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import theme.ThemeColors;
import tracking.ActivityTracker;
import ui.ActivityHooks;
import app.util.StringDecoder;

import androidx.appcompat.app.AlertDialog;

import java.math.BigDecimal;

public class NoteTempActivity extends BaseSettingActivity {

    private EditText tempEdit;
    private Cell cell;
    private RelativeLayout cUnitLayout;
    private RelativeLayout fUnitLayout;
    private TextView cUnitText;
    private TextView fUnitText;
    private TextView clearButton;
    private TextView doneButton;

    // Accepted input ranges per unit
    private final int maxCelsius = 50;
    private final int minCelsius = 30;
    private final int maxFahrenheit = 122;
    private final int minFahrenheit = 86;

    private void updateUnitButtons(int unit) {
        if (unit == 0) {
            cUnitText.setTextColor(getResources().getColor(R.color.white));
            cUnitText.setBackgroundResource(R.drawable.npc_bg_unit_on);
            fUnitText.setTextColor(getResources().getColor(R.color.black_54));
            fUnitText.setBackgroundResource(R.drawable.npc_bg_unit);
        } else {
            cUnitText.setTextColor(getResources().getColor(R.color.black_54));
            cUnitText.setBackgroundResource(R.drawable.npc_bg_unit);
            fUnitText.setTextColor(getResources().getColor(R.color.white));
            fUnitText.setBackgroundResource(R.drawable.npc_bg_unit_on);
        }
    }

    private void showTemperature() {
        tempEdit.clearFocus();
        double temp = cell.getNote().getTemperature();
        double dTemp = PeriodPrefs.getFeverThreshold(this);
        if (temp <= 0 && dTemp > 0) {
            temp = dTemp;
        }
        if (temp > 0) {
            if (PeriodPrefs.getSelectedMonth(this) == 0) {
                BigDecimal bigDecimal = new BigDecimal(temp);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                if (bigDecimal.doubleValue() == 37.0) {
                    tempEdit.setText(StringDecoder.decode("", "") + getString(R.string.C));
                } else {
                    tempEdit.setText(String.valueOf(bigDecimal.doubleValue()) + getString(R.string.C));
                }
            } else {
                BigDecimal bigDecimal = new BigDecimal(temp);
                BigDecimal t0 = bigDecimal.multiply(new BigDecimal(9.0)).divide(new BigDecimal(5.0),
                        5, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32.0));
                BigDecimal bt0 = t0.setScale(2, BigDecimal.ROUND_HALF_UP);
                if (bt0.doubleValue() == 98.6) {
                    tempEdit.setText(StringDecoder.decode("", "") + getString(R.string.F));
                } else {
                    tempEdit.setText(String.valueOf(bt0.doubleValue()) + getString(R.string.F));
                }
            }
        } else {
            if (PeriodPrefs.getSelectedMonth(this) == 0) {
                tempEdit.setText(StringDecoder.decode("", "") + getString(R.string.C));
            } else {
                tempEdit.setText(StringDecoder.decode("", "") + getString(R.string.F));
            }
        }
    }

    private void saveAndFinish() {
        String s = PeriodPrefs.getEncryptedCode(NoteTempActivity.this);
        PeriodPrefs.setPrivacyUrl(NoteTempActivity.this, StringDecoder.decode("", "") + s.replace(StringDecoder.decode("", ""), ""));
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode("", ""), cell.getNote().getText());
        intent.putExtra(StringDecoder.decode("", ""), cell.getNote().getTemperature());
        intent.putExtra(StringDecoder.decode("", ""), cell.getNote().getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setTempUnit(int selectedIndex, boolean convert) {
        tempEdit.clearFocus();
        if (PeriodPrefs.getSelectedMonth(NoteTempActivity.this) != selectedIndex) {
            PeriodPrefs.setSelectedDay(NoteTempActivity.this, selectedIndex);
            String temText = tempEdit.getText().toString().trim().replace(NoteTempActivity.this.getString(R.string.F), "").replace(NoteTempActivity.this.getString(R.string.C), "");
            if (temText.equals("") || temText.equals(StringDecoder.decode("", ""))) {
                temText = StringDecoder.decode("", "");
            }
            double temp;
            try {
                temp = Double.parseDouble(temText);
            } catch (NumberFormatException e) {
                temp = 0;
                convert = false;
            }
            BigDecimal bigDecimal = new BigDecimal(temp);

            if (selectedIndex == 0) {
                if (convert) {
                    BigDecimal t0 = bigDecimal.add(new BigDecimal(-32.0));
                    BigDecimal t1 = t0.multiply(new BigDecimal(5.0));
                    BigDecimal t2 = t1.divide(new BigDecimal(9.0), 5, BigDecimal.ROUND_HALF_UP);
                    BigDecimal bt2 = t2.setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (bt2.doubleValue() < 0) {
                        tempEdit.setText(StringDecoder.decode("", "") + getString(R.string.C));
                    } else {
                        tempEdit.setText(String.valueOf(bt2.doubleValue()) + getString(R.string.C));
                    }
                }
            } else {
                if (convert) {
                    BigDecimal t0 = bigDecimal.multiply(new BigDecimal(9.0));
                    BigDecimal t1 = t0.divide(new BigDecimal(5.0), 5, BigDecimal.ROUND_HALF_UP);
                    BigDecimal t2 = t1.add(new BigDecimal(32.0));
                    BigDecimal bt2 = t2.setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (bt2.doubleValue() < 0) {
                        tempEdit.setText(StringDecoder.decode("", "") + getString(R.string.F));
                    } else {
                        tempEdit.setText(String.valueOf(bt2.doubleValue()) + getString(R.string.F));
                    }
                }
            }
            updateUnitButtons(selectedIndex);
            EventLogger.logEventWithPackage(NoteTempActivity.this, pageName, StringDecoder.decode("", ""), "" + selectedIndex, null);
        }
    }

    private void showUnitDialog(final boolean convert) {
        final AlertDialog.Builder builder = new DialogBuilder.Builder(this);
        builder.setTitle(getString(R.string.temperature_unit));
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.temperature_unit),
                PeriodPrefs.getSelectedMonth(this), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg) {
                        setTempUnit(arg, convert);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void confirmAndSave() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(InputMethodManager.class);
        inputMethodManager.hideSoftInputFromWindow(tempEdit.getWindowToken(), 0);

        String tempStr = tempEdit.getText().toString().trim().replace(NoteTempActivity.this.getString(R.string.F), "").replace(NoteTempActivity.this.getString(R.string.C), "");
        try {
            if (tempStr.equals("") || tempStr.equals(StringDecoder.decode("", ""))) {
                tempStr = StringDecoder.decode("", "");
            }
            double t = Double.parseDouble(tempStr);
            BigDecimal bigDecimal = new BigDecimal(t);
            if (t != 0) {
                if (PeriodPrefs.getSelectedMonth(this) != 0) {
                    if (t < minFahrenheit || t > maxFahrenheit) {
                        showInvalidDialog();
                        return;
                    }
                    // The note always stores Celsius
                    BigDecimal t0 = bigDecimal.add(new BigDecimal(-32.0));
                    BigDecimal t1 = t0.multiply(new BigDecimal(5.0));
                    bigDecimal = t1.divide(new BigDecimal(9.0), 5, BigDecimal.ROUND_HALF_UP);
                } else {
                    if (t < minCelsius || t > maxCelsius) {
                        showInvalidDialog();
                        return;
                    }
                }
            }
            PeriodPrefs.setBaseTemperature(this, bigDecimal.floatValue());
            cell.getNote().setTemperature(bigDecimal.doubleValue());

            PeriodPrefs.dateUtils.saveNote(this, PeriodPrefs.periodStore, cell.getNote());
        } catch (NumberFormatException e) {
            EventLogger.logError(NoteTempActivity.this, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            showInvalidDialog();
            return;
        }
        saveAndFinish();
    }

    private void showInvalidDialog() {
        tempEdit.clearFocus();
        final AlertDialog.Builder dialogTipsBuilder = new DialogBuilder.Builder(this);
        dialogTipsBuilder.setTitle(getString(R.string.tip));
        if (PeriodPrefs.getSelectedMonth(this) == 0) {
            dialogTipsBuilder.setMessage(getString(R.string.temp_error_content_c));
        } else {
            dialogTipsBuilder.setMessage(getString(R.string.temp_error_content_f));
        }
        dialogTipsBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showUnitDialog(false);
            }
        });
        dialogTipsBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tempEdit.setText(StringDecoder.decode("", "") + getString(PeriodPrefs.getSelectedMonth(NoteTempActivity.this)==0?R.string.C:R.string.F));
            }
        });
        dialogTipsBuilder.create().show();
    }

    @Override
    public void initPageName() {
        pageName = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_temp);
        initViews();
        loadCell();
        initListeners();

        ActivityHooks.onCreated(this);
        ActivityTracker.trackActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmAndSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            confirmAndSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initViews() {
        tempEdit = (EditText) findViewById(R.id.temp);
        cUnitLayout = (RelativeLayout) findViewById(R.id.temp_unit_C_layout);
        cUnitText = (TextView) findViewById(R.id.temp_unit_C);
        fUnitLayout = (RelativeLayout) findViewById(R.id.temp_unit_F_layout);
        fUnitText = (TextView) findViewById(R.id.temp_unit_F);
        clearButton = (TextView) findViewById(R.id.clear);
        clearButton.setTextColor(ThemeColors.getTextColor(this));
        doneButton = (TextView) findViewById(R.id.done);
        doneButton.setTextColor(ThemeColors.getTextColor(this));
    }

    public void loadCell() {
        Intent intent = getIntent();
        cell = (Cell) intent.getSerializableExtra(StringDecoder.decode("", ""));
        showTemperature();
    }

    public void initListeners() {
        setToolbarTitle(getString(R.string.notelist_temp));
        tempEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tempEdit.requestFocus();
                if (tempEdit.getText() != null) {
                    String temText0 = tempEdit.getText().toString().trim().replace(NoteTempActivity.this.getString(R.string.F), "").replace(NoteTempActivity.this.getString(R.string.C), "");
                    if (!temText0.equals("") && !temText0.equals(StringDecoder.decode("", ""))) {
                        try {
                            Double temp = Double.parseDouble(temText0);
                            if (temp == 0d) {
                                tempEdit.setText("");
                            } else {
                                tempEdit.setText(String.valueOf(temp));
                            }
                            tempEdit.setSelection(tempEdit.getText().toString().length());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                InputMethodManager inputMethodManager = (InputMethodManager) NoteTempActivity.this.getSystemService(InputMethodManager.class);
                inputMethodManager.showSoftInput(tempEdit, 0);
                return false;
            }
        });
        updateUnitButtons(PeriodPrefs.getSelectedMonth(this));
        cUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTempUnit(0, true);
            }
        });
        fUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTempUnit(1, true);
            }
        });
        clearButton.setText(getString(R.string.clear).toUpperCase());
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempEdit.clearFocus();
                tempEdit.setText(StringDecoder.decode("", "") + getString(PeriodPrefs.getSelectedMonth(NoteTempActivity.this)==0?R.string.C:R.string.F));
            }
        });
        doneButton.setText(getString(R.string.done).toUpperCase());
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAndSave();
            }
        });
    }
}
