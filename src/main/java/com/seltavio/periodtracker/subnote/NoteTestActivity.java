package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.Calendar;

import ads.AdTracker;
import app.util.StringDecoder;
import app.dialog.DialogBuilder;
import app.core.PeriodPrefs;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

/**
 * 笔记——测试结果
 *
 */
public class NoteTestActivity extends BaseSettingActivity {

    private TextView title;
    private TextView ovulationResult1;
    private TextView ovulationResult2;
    private TextView fertileResult1;
    private TextView fertileResult2;
    private TextView fertileResult3;
    private TextView pregnancyResult1;
    private TextView pregnancyResult2;

    private Cell cell;
    private int ovulationState;  // 0: 未选, 1: 第一项, -1: 第二项
    private int fertileState;    // 0: 未选, 1/2/3: 对应选项
    private int pregnancyState;  // 0: 未选, 1: 第一项, -1: 第二项

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_test);

        bindViews();
        loadCellFromIntent();
        setupListeners();
        AdTracker.init(this);
        AnalyticsTracker.init(this);
    }

    /**
     * 绑定控件
     */
    public void bindViews() {

        title = (TextView) findViewById(R.id.title);
        ovulationResult1 = (TextView) findViewById(R.id.test_o_result_1);
        ovulationResult2 = (TextView) findViewById(R.id.test_o_result_2);
        fertileResult1 = (TextView) findViewById(R.id.test_f_result_1);
        String string = "" + fertileResult1.getText();
        if(!string.equals("") && string.length() > 1){
            String firstUpcase = string.substring(0,1) + string.substring(1).toLowerCase();
            fertileResult1.setText(firstUpcase);
        }

        fertileResult2 = (TextView) findViewById(R.id.test_f_result_2);
        string = "" + fertileResult2.getText();
        if(!string.equals("") && string.length() > 1){
            String firstUpcase = string.substring(0,1) + string.substring(1).toLowerCase();
            fertileResult2.setText(firstUpcase);
        }

        if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            fertileResult1.setText(StringDecoder.decode("", ""));
            fertileResult2.setText(StringDecoder.decode("", ""));
        }

        fertileResult3 = (TextView) findViewById(R.id.test_f_result_3);
        pregnancyResult1 = (TextView) findViewById(R.id.test_p_result_1);
        pregnancyResult2 = (TextView) findViewById(R.id.test_p_result_2);
    }

    /**
     * 获取测试结果
     */
    public void loadCellFromIntent() {

        cell = (Cell) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        ovulationState = cell.getNote().getOvulationState();
        fertileState = cell.getNote().getFertileState();
        pregnancyState = cell.getNote().getPregnancyState();
    }

    /**
     * 设置监听器
     */
    public void setupListeners() {

        setToolbarTitle(getString(R.string.tests_monitors));

        title.setText(getString(R.string.test_result).toUpperCase());
        updateAllColors();
        ovulationResult1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ovulationState > 0) {
                    ovulationState = 0;
                    applyTestNote(StringDecoder.decode("", ""));
                } else {
                    ovulationState = 1;
                    cell.getNote().setTestNote(StringDecoder.decode("", ""));
                }

                updateOvulationColors();
            }

        });

        ovulationResult2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ovulationState < 0) {
                    ovulationState = 0;
                    applyTestNote(StringDecoder.decode("", ""));
                } else {
                    ovulationState = -1;
                    cell.getNote().setTestNote(StringDecoder.decode("", ""));
                }

                updateOvulationColors();
            }
        });

        fertileResult1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fertileState == 1) {
                    fertileState = 0;
                    applyTestNote(StringDecoder.decode("", ""));
                } else {
                    fertileState = 1;
                    cell.getNote().setTestNote(StringDecoder.decode("", ""));
                }

                updateFertileColors();
            }
        });

        fertileResult2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fertileState == 2) {
                    fertileState = 0;
                    applyTestNote(StringDecoder.decode("", ""));
                } else {
                    fertileState = 2;
                    cell.getNote().setTestNote(StringDecoder.decode("", ""));
                }

                updateFertileColors();
            }
        });

        fertileResult3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fertileState == 3) {
                    fertileState = 0;
                    applyTestNote(StringDecoder.decode("", ""));
                } else {
                    fertileState = 3;
                    cell.getNote().setTestNote(StringDecoder.decode("", ""));
                }

                updateFertileColors();
            }
        });

        pregnancyResult1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pregnancyState == 1) {
                    pregnancyState = 0;
                    applyTestNote(StringDecoder.decode("", ""));
                } else {
                    pregnancyState = 1;
                    cell.getNote().setTestNote(StringDecoder.decode("", ""));
                    if (!PeriodPrefs.isOvulationEnabled(NoteTestActivity.this)) {
                        promptPregnancyOn();
                    }
                }

                updatePregnancyColors();
            }
        });

        pregnancyResult2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pregnancyState == -1) {
                    pregnancyState = 0;
                    applyTestNote(StringDecoder.decode("", ""));
                } else {
                    pregnancyState = -1;
                    cell.getNote().setTestNote(StringDecoder.decode("", ""));
                }

                updatePregnancyColors();
            }
        });

    }

    @Override
    public void initTitle() {
        pageTitle = StringDecoder.decode("", "");
    }

    private void saveAndFinish() {

        cell.getNote().setOvulationState(ovulationState);
        cell.getNote().setFertileState(fertileState);
        cell.getNote().setPregnancyState(pregnancyState);
        PeriodPrefs.dateUtils.saveNote(this, PeriodPrefs.periodStore, cell.getNote());

        Intent result = new Intent();
        result.putExtra(StringDecoder.decode("", ""), cell.getNote().getContent());
        result.putExtra(StringDecoder.decode("", ""), ovulationState);
        result.putExtra(StringDecoder.decode("", ""), fertileState);
        result.putExtra(StringDecoder.decode("", ""), pregnancyState);
        result.putExtra(StringDecoder.decode("", ""), cell.getNote().getTestNote());
        result.putExtra(StringDecoder.decode("", ""), cell.getNote().getId());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                saveAndFinish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消选中时，若测试备注仍是被取消的那一项，则改为剩余选中项对应的备注
     */
    private void applyTestNote(String originalPattern) {

        if (cell.getNote().getTestNote().equals(originalPattern)) {
            if (ovulationState < 0) {
                cell.getNote().setTestNote(StringDecoder.decode("", ""));
            } else if (ovulationState > 0) {
                cell.getNote().setTestNote(StringDecoder.decode("", ""));
            } else if (fertileState == 1) {
                cell.getNote().setTestNote(StringDecoder.decode("", ""));
            } else if (fertileState == 2) {
                cell.getNote().setTestNote(StringDecoder.decode("", ""));
            } else if (fertileState == 3) {
                cell.getNote().setTestNote(StringDecoder.decode("", ""));
            } else if (pregnancyState == -1) {
                cell.getNote().setTestNote(StringDecoder.decode("", ""));
            } else if (pregnancyState == 1) {
                cell.getNote().setTestNote(StringDecoder.decode("", ""));
            }else{
                cell.getNote().setTestNote(StringDecoder.decode("", ""));
            }
        }
    }

    private void promptPregnancyOn() {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);

            builder.setMessage(getString(R.string.pregnancy_text_on));
            builder.setPositiveButton(getString(R.string.turn_on), 
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(PeriodPrefs.periodList.size()<=0){
                                Calendar cal = Calendar.getInstance();
                                PeriodCompat period = new PeriodCompat();
                                period.setDate(PeriodPrefs.dateUtils.getMillisFromDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)));
                                period.setPregnancyDuration(280);
                                period.setPregnancy(true);
                                if (!PeriodPrefs.dateUtils.addPeriod(NoteTestActivity.this, PeriodPrefs.periodStore, period)) {
                                    return;
                                }
                            }else{
                                PeriodCompat period=PeriodPrefs.periodList.get(0);
                                period.setPregnancyDuration(280);
                                period.setPregnancy(true);
                                PeriodPrefs.dateUtils.updatePeriod(NoteTestActivity.this, period);
                            }
                            PeriodPrefs.setAutoSync(NoteTestActivity.this, true);
                            PeriodPrefs.setIgnoreCache(NoteTestActivity.this, false);
                        }
                    });

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateFertileColors(){
        switch (fertileState) {
            case 1:
                fertileResult1.setTextColor(ThemeColors.getThemeColor(this));
                fertileResult2.setTextColor(getResources().getColor(R.color.black_54));
                fertileResult3.setTextColor(getResources().getColor(R.color.black_54));
                break;

            case 2:
                fertileResult1.setTextColor(getResources().getColor(R.color.black_54));
                fertileResult2.setTextColor(ThemeColors.getThemeColor(this));
                fertileResult3.setTextColor(getResources().getColor(R.color.black_54));
                break;

            case 3:
                fertileResult1.setTextColor(getResources().getColor(R.color.black_54));
                fertileResult2.setTextColor(getResources().getColor(R.color.black_54));
                fertileResult3.setTextColor(ThemeColors.getThemeColor(this));
                break;

            default:
                fertileResult1.setTextColor(getResources().getColor(R.color.black_54));
                fertileResult2.setTextColor(getResources().getColor(R.color.black_54));
                fertileResult3.setTextColor(getResources().getColor(R.color.black_54));
                break;
        }
    }

    private void updateOvulationColors() {
        if (ovulationState > 0) {
            ovulationResult1.setTextColor(ThemeColors.getThemeColor(this));
            ovulationResult2.setTextColor(getResources().getColor(R.color.black_54));
        } else if (ovulationState < 0) {
            ovulationResult1.setTextColor(getResources().getColor(R.color.black_54));
            ovulationResult2.setTextColor(ThemeColors.getThemeColor(this));
        } else {
            ovulationResult1.setTextColor(getResources().getColor(R.color.black_54));
            ovulationResult2.setTextColor(getResources().getColor(R.color.black_54));
        }
    }

    private void updatePregnancyColors() {
        switch (pregnancyState) {
            case 1:
                pregnancyResult1.setTextColor(ThemeColors.getThemeColor(this));
                pregnancyResult2.setTextColor(getResources().getColor(R.color.black_54));
                break;

            case -1:
                pregnancyResult1.setTextColor(getResources().getColor(R.color.black_54));
                pregnancyResult2.setTextColor(ThemeColors.getThemeColor(this));
                break;

            default:
                pregnancyResult1.setTextColor(getResources().getColor(R.color.black_54));
                pregnancyResult2.setTextColor(getResources().getColor(R.color.black_54));
                break;
        }
    }

    private void updateAllColors(){
        updateOvulationColors();
        updateFertileColors();
        updatePregnancyColors();
    }
}
