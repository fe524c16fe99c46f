package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.data.AppConfig;
import app.dialog.PeriodDatePickerDialog;
import com.seltavio.periodtracker.dialog.TipDialog;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.Calendar;

public class PregnancyOptionsActivity extends BaseSettingActivity  {

    private TextView selectDeliveryDateView;
    private TextView selectStartDateView;
    private ImageButton infoButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_pregnancy_options);

        initViews();
        initData();
        setupViews();
    }

    @Override
    public void initPageName() {
        pageName = "怀孕开始设置界面";
    }

    public void initViews() {
        selectDeliveryDateView = (TextView) findViewById(R.id.select_delivery_date);
        selectStartDateView = (TextView) findViewById(R.id.select_start_date);
        infoButton = (ImageButton) findViewById(R.id.btn_info);
    }

    public void setupViews() {
        setActivityTitle(getString(R.string.set_pregnancy_title));
        selectDeliveryDateView.setOnClickListener(new PregnancyDeliveryClickListener(this));
        selectStartDateView.setOnClickListener(new PregnancyStartClickListener(this));
        infoButton.setOnClickListener(new PregnancyInfoClickListener(this));
    }

    public void initData() {

    }

    PeriodDatePickerDialog.OnDateSelectedListener deliveryDateListener = new PregnancyDeliveryDateListener(this);

    private PeriodDatePickerDialog.OnDateSelectedListener startDateListener = new PregnancyStartDateListener(this);

    /**
     * Shows a date picker when no period is recorded, otherwise a dialog about the last period.
     */
    final void showStartDateDialog(){
        if(AppConfig.periodList.size() <= 0){
            Calendar cal = Calendar.getInstance();
            long minDate = AppConfig.PermissionChecker.addDays(AppConfig.PermissionChecker.today(), -350);
            PeriodDatePickerDialog dpd = new PeriodDatePickerDialog(this, startDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), minDate, 0L, app.util2.AppConfig.getInstance().datePickerSetting);
            dpd.setTexts(getString(R.string.start_date), getString(R.string.date_time_set), getString(R.string.cancel));
            dpd.setMode(6);
            dpd.show();
        }else{
            TipDialog.TipDialogBuilder tb = new TipDialog.TipDialogBuilder(this);
            tb.setTitle(R.string.last_pregnancy_date);
            tb.setMessage(AppConfig.PermissionChecker.formatDate(this, AppConfig.periodList.get(0).getMenses_start(), locale));
            tb.setPositiveButton(R.string.select, new PregnancySelectListener(this));
            PeriodCompat lr = AppConfig.periodList.get(0);
            long mindate = AppConfig.PermissionChecker.addDays(lr.getMenses_start(), Math.abs(lr.getMenses_length()) + 2);
            if(mindate < AppConfig.PermissionChecker.today()){
                tb.setNegativeButton(R.string.add_new_period, new PregnancyAddPeriodListener(this));
            }
            androidx.appcompat.app.AlertDialog td = tb.create();
            td.show();
        }
    }
}
