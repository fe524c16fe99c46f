/*
 * Lets the user start a pregnancy record from either a due date or a start date, and closes with
 * RESULT_OK once the record is stored. The due-date picker offers today up to 280 days ahead, and
 * a chosen due date is turned back into a start date 279 days earlier. When AppConfig.periodList
 * is empty, the start-date button opens a picker directly. Otherwise it shows a dialog that offers
 * to mark the first listed period as the pregnancy or to pick the start of a new one. Each choice
 * ends in startPregnancy or in saving the edited period, and the screen stays open if that store
 * call returns false.
 */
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

    /**
     * Field initializers run before onCreate, so both listeners exist before any click can use
     * them.
     */
    PeriodDatePickerDialog.OnDateSelectedListener deliveryDateListener = new PregnancyDeliveryDateListener(this);

    private PeriodDatePickerDialog.OnDateSelectedListener startDateListener = new PregnancyStartDateListener(this);

    /**
     * Shows a date picker when no period is recorded, otherwise a dialog about the last period.
     */
    final void showStartDateDialog(){
        // With no period on record, a start date is picked directly: the picker opens on today and
        // allows dates from 350 days before today onward.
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
            // The message is the start date of the list's first period, formatted for the current
            // locale.
            tb.setMessage(AppConfig.PermissionChecker.formatDate(this, AppConfig.periodList.get(0).getMenses_start(), locale));
            tb.setPositiveButton(R.string.select, new PregnancySelectListener(this));
            PeriodCompat lr = AppConfig.periodList.get(0);
            // Earliest day a new period could start: the first period's start plus its absolute
            // length plus 2 days. For example, a start on day D with length 5 gives D+7.
            long mindate = AppConfig.PermissionChecker.addDays(lr.getMenses_start(), Math.abs(lr.getMenses_length()) + 2);
            // The add-new-period button appears only when that day is already before today;
            // otherwise the dialog offers select alone.
            if(mindate < AppConfig.PermissionChecker.today()){
                tb.setNegativeButton(R.string.add_new_period, new PregnancyAddPeriodListener(this));
            }
            androidx.appcompat.app.AlertDialog td = tb.create();
            td.show();
        }
    }

    static class PregnancyStartClickListener implements android.view.View.OnClickListener {
        private final PregnancyOptionsActivity host;

        PregnancyStartClickListener(PregnancyOptionsActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(android.view.View v) {
            host.showStartDateDialog();
        }
    }

    // a picker for the due date, up to 280 days ahead
    static class PregnancyDeliveryClickListener implements android.view.View.OnClickListener {
        private final PregnancyOptionsActivity host;

        PregnancyDeliveryClickListener(PregnancyOptionsActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(android.view.View v) {
            Calendar cal = Calendar.getInstance();
            // Today as millis from its year, month and day; it is both the picker's minimum and
            // the base for the 280-day maximum.
            long today = app.core.PeriodPrefs.dateUtils.getMillisFromDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            PeriodDatePickerDialog dpd = new PeriodDatePickerDialog(host, host.deliveryDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                    today, app.core.PeriodPrefs.dateUtils.addDays(today, 280), app.util2.AppConfig.getInstance().datePickerSetting);
            // Dates after today are enabled, since the whole allowed range here lies from today
            // onward.
            dpd.setAllowFuture(true);
            dpd.setTexts(host.getString(R.string.due_date), host.getString(R.string.date_time_set), host.getString(R.string.cancel));
            dpd.setMode(8);
            dpd.show();
        }
    }

    static class PregnancyInfoClickListener implements android.view.View.OnClickListener {
        private final PregnancyOptionsActivity host;

        PregnancyInfoClickListener(PregnancyOptionsActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(android.view.View v) {
            TipDialog.TipDialogBuilder tb = new TipDialog.TipDialogBuilder(host);
            tb.setTitle(R.string.due_date);
            tb.setMessage(R.string.set_pregnancy_tip);
            // Information only: the OK button gets no listener.
            tb.setPositiveButton(R.string.ok, null);
            tb.show();
        }
    }

    // a pregnancy of 280 days starting on the given day
    static void startPregnancy(PregnancyOptionsActivity host, long start) {
        PeriodCompat period = new PeriodCompat();
        period.setDate(start);
        // Length is fixed at 280 days, whichever path supplied the start.
        period.setLength(280);
        period.setPregnancy(true);
        // Only a successful add closes the screen with RESULT_OK; on failure the screen stays open
        // for another try.
        if (app.core.PeriodPrefs.dateUtils.addPeriod(host, app.core.PeriodPrefs.periodStore, period)) {
            host.setResult(RESULT_OK);
            host.finish();
        }
    }

    static class PregnancyStartDateListener implements PeriodDatePickerDialog.OnDateSelectedListener {
        private final PregnancyOptionsActivity host;

        PregnancyStartDateListener(PregnancyOptionsActivity host) {
            this.host = host;
        }

        @Override
        public void onDateSelected(android.widget.DatePicker view, int year, int month, int day) {
            // A directly picked start date is used as it is.
            startPregnancy(host, app.core.PeriodPrefs.dateUtils.getMillisFromDate(year, month, day));
        }
    }

    // the pregnancy runs 280 days up to the due date
    static class PregnancyDeliveryDateListener implements PeriodDatePickerDialog.OnDateSelectedListener {
        private final PregnancyOptionsActivity host;

        PregnancyDeliveryDateListener(PregnancyOptionsActivity host) {
            this.host = host;
        }

        @Override
        public void onDateSelected(android.widget.DatePicker view, int year, int month, int day) {
            long due = app.core.PeriodPrefs.dateUtils.getMillisFromDate(year, month, day);
            // Counting the start day, going back 279 days gives a 280-day span that ends on the
            // due date. For example, a due date on day 300 of a year gives a start on day 21.
            startPregnancy(host, app.core.PeriodPrefs.dateUtils.addDays(due, -279));
        }
    }

    // the last recorded period becomes the start of the pregnancy
    static class PregnancySelectListener implements android.content.DialogInterface.OnClickListener {
        private final PregnancyOptionsActivity host;

        PregnancySelectListener(PregnancyOptionsActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // Does nothing when PeriodPrefs lists no period.
            if (app.core.PeriodPrefs.periodList.size() > 0) {
                PeriodCompat period = app.core.PeriodPrefs.periodList.get(0);
                // Edits the first listed period in place instead of adding a new one, then saves
                // it; only a successful save closes the screen.
                period.setLength(280);
                period.setPregnancy(true);
                if (app.core.PeriodPrefs.dateUtils.savePeriod(host, period)) {
                    host.setResult(RESULT_OK);
                    host.finish();
                }
            }
        }
    }

    // a new period after the last one starts the pregnancy: its day is picked
    static class PregnancyAddPeriodListener implements android.content.DialogInterface.OnClickListener {
        private final PregnancyOptionsActivity host;

        PregnancyAddPeriodListener(PregnancyOptionsActivity host) {
            this.host = host;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            PeriodCompat last = app.core.PeriodPrefs.periodList.get(0);
            // The picker's minimum is the first period's start plus its absolute length plus 2
            // days, the same formula as the check that decided whether this button is offered.
            long minDate = app.core.PeriodPrefs.dateUtils.addDays(last.getStartDate(), Math.abs(last.getPeriodLength(true)) + 2);
            Calendar cal = Calendar.getInstance();
            // The picked day goes to startDateListener, so it becomes the start of a new 280-day
            // pregnancy, just like a directly picked date.
            PeriodDatePickerDialog dpd = new PeriodDatePickerDialog(host, host.startDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                    minDate, 0L, app.util2.AppConfig.getInstance().datePickerSetting);
            dpd.setTexts(host.getString(R.string.start_date), host.getString(R.string.date_time_set), host.getString(R.string.cancel));
            dpd.setMode(6);
            dpd.show();
        }
    }
}
