package com.seltavio.periodtracker.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.adapter.SettingListAdapter;
import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import analytics.EventTracker;
import app.dialog.DialogBuilder;
import app.dialog.PeriodDatePickerDialog;
import app.log.EventLogger;
import app.model.ReminderItem;
import app.monitor.ActivityMonitor;
import app.tracking.ScreenTracker;
import app.util.StringDecoder;
import app.util2.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;

public class PregnancyActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    @Override
    public void setPageName() {
        pageName = StringDecoder.decode("", "");
    }

    public static final String EXTRA_SOURCE = StringDecoder.decode("", "");
    private ListView settingList;
    private int sourceType;
    private Dialog dialog;

    private PeriodDatePickerDialog.OnDateSelectedListener startDateListener = new PeriodDatePickerDialog.OnDateSelectedListener() {
        @Override
        public void onDateSelected(DatePicker arg0, int year, int month, int day) {
            if (PeriodPrefs.periodList.size() > 0) {

                int days = PeriodPrefs.dateUtils.daysBetween(PeriodPrefs.periodList.get(0).getDate(), PeriodPrefs.dateUtils
                        .getMillisFromDate(year, month, day));

                int oldDays = PeriodPrefs.periodList.get(0).getPregnancyDate();
                PeriodPrefs.periodList.get(0).setPregnancyDate(days);
                PeriodPrefs.periodList.get(0).setLength(PeriodPrefs.periodList.get(0).getLength() + days - oldDays);

                PeriodPrefs.dateUtils.savePeriod(PregnancyActivity.this, PeriodPrefs.periodList.get(0));
                refreshList();

                EventTracker.getInstance().trackEvent(PregnancyActivity.this, StringDecoder.decode("", "") + year + StringDecoder.decode("", "") + (month + 1) + StringDecoder.decode("", "") + day );


            }
        }

    };
    private PeriodDatePickerDialog.OnDateSelectedListener dueDateListener = new PeriodDatePickerDialog.OnDateSelectedListener() {
        @Override
        public void onDateSelected(DatePicker arg0, int year, int month, int day) {

            if (PeriodPrefs.periodList.size() > 0) {

                int days = PeriodPrefs.dateUtils.daysBetween(PeriodPrefs.periodList.get(0).getDate(), PeriodPrefs.dateUtils
                        .getMillisFromDate(year, month, day));

                PeriodPrefs.periodList.get(0).setLength(days + 1);

                PeriodPrefs.dateUtils.savePeriod(PregnancyActivity.this, PeriodPrefs.periodList.get(0));
                refreshList();

                EventTracker.getInstance().trackEvent(PregnancyActivity.this, StringDecoder.decode("", "") + year + StringDecoder.decode("", "") + (month + 1) + StringDecoder.decode("", "") + day );


            }
        }
    };

    private PeriodDatePickerDialog.OnDateSelectedListener pregnancyDateListener = new PeriodDatePickerDialog.OnDateSelectedListener() {
        @Override
        public void onDateSelected(DatePicker arg0, int year, int month, int day) {
            PeriodCompat period = PeriodPrefs.periodList.get(0); // Get the pregnancy period
            long date = calculator.getMillisFromDate(year, month, day); // Selected pregnancy ends date
            int endDays = calculator.daysBetween(PeriodPrefs.dateUtils.addDays(period.getDate(), period.getPregnancyDate()), date) + 1; // Total days of pregnancy
            if (endDays > 290) { // Lengths over 290 days are treated as 280 days.
                endDays = 280;
            }
            if (endDays < 11) { // Too short for a pregnancy: turn it back into a normal period.
                int length;
                PeriodPrefs.setAutoSync(PregnancyActivity.this, false);
                PeriodPrefs.setIgnoreCache(PregnancyActivity.this, true);
                period.setPregnancy(false);
                length = calculator.predictCycleLength(PregnancyActivity.this, period);
                period.setLength(length);
                calculator.savePeriod(PregnancyActivity.this, period);
            } else {
                PeriodPrefs.setAutoSync(PregnancyActivity.this, false);
                PeriodPrefs.setIgnoreCache(PregnancyActivity.this, true);
                period.setLength(calculator.daysBetween(period.getDate(), date) + 1);
                if (period.getLength() < Math.abs(period.getPeriod(true))) { // Shorten the period so it fits within the new length.
                    period.adjustLength(period.getPeriod(true) > 0 ? period.getLength() - 1 : -period.getLength() + 1);
                }
                PeriodPrefs.dateUtils.savePeriod(PregnancyActivity.this, period);
            }
            refreshList();

            EventTracker.getInstance().trackEvent(PregnancyActivity.this, StringDecoder.decode("", "") + year + StringDecoder.decode("", "") + (month + 1) + StringDecoder.decode("", "") + day );
        }
    };


    private DatabaseUtils dataHelper;
    private ArrayList<ReminderItem> items;
    private SettingListAdapter adapter;
    private PeriodCalculator calculator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);
        if (PeriodPrefs.getDefaultStep(this) != 1) {
            PeriodPrefs.setBirthYear(this, 1);
        }
        bindViews();
        initData();
        setupView();
        EventTracker.getInstance().trackScreen(this, StringDecoder.decode("", ""));
        ScreenTracker.startTracking(this);
        ActivityMonitor.startTracking(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int titleId = items.get(position).getTitleId();
        if (titleId == R.string.i_now_pregnancy) {
            showBeginDialog();
        } else if (titleId == R.string.start_date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(PeriodPrefs.dateUtils.addDays(PeriodPrefs.periodList.get(0).getDate(),
                    PeriodPrefs.periodList.get(0).getPregnancyDate()));

            long limit2 = PeriodPrefs.dateUtils.addDays(PeriodPrefs.periodList.get(0).getDate(),
                    PeriodPrefs.periodList.get(0).getLength());

            PeriodDatePickerDialog datePickerDialog = new PeriodDatePickerDialog(this, startDateListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 0L,
                    limit2, AppConfig.getInstance().datePickerOption);
            datePickerDialog.setTexts(getString(R.string.start_date), getString(R.string.date_time_set),
                    getString(R.string.cancel));
            datePickerDialog.setMode(6);
            datePickerDialog.show();
        } else if (titleId == R.string.due_date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(PeriodPrefs.dateUtils.addDays(PeriodPrefs.periodList.get(0).getDate(),
                    PeriodPrefs.periodList.get(0).getLength() - 1));

            long limit1 = PeriodPrefs.periodList.get(0).getDate();
            int viewType = 4;
            if (PeriodPrefs.periodList.get(0).getPregnancyDate() > 0) {
                limit1 = PeriodPrefs.dateUtils.addDays(limit1, PeriodPrefs.periodList.get(0).getPregnancyDate());
                viewType = 3;
            }
            long limit2 = PeriodPrefs.dateUtils.addDays(PeriodPrefs.periodList.get(0).getDate(), 349);

            PeriodDatePickerDialog datePickerDialog = new PeriodDatePickerDialog(this, dueDateListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), limit1,
                    limit2, AppConfig.getInstance().datePickerOption);
            datePickerDialog.setAllowFuture(true);
            datePickerDialog.setTexts(getString(R.string.due_date), getString(R.string.date_time_set),
                    getString(R.string.cancel));
            datePickerDialog.setType(viewType);
            datePickerDialog.setMode(8);
            datePickerDialog.show();
        } else if (titleId == R.string.by_mistake) {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
            builder.setMessage(getString(R.string.pregnancy_mistake_tip));
            builder.setPositiveButton(getString(R.string.turn_off), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PeriodPrefs.setAutoSync(PregnancyActivity.this, false);
                    PeriodPrefs.setIgnoreCache(PregnancyActivity.this, true);
                    PeriodCompat period = PeriodPrefs.periodList.get(0);
                    period.setPregnancy(false);
                    int length;
                    length = calculator.predictCycleLength(PregnancyActivity.this, period);
                    period.setLength(length);
                    calculator.savePeriod(PregnancyActivity.this, period);
                    refreshList();

                    EventTracker.getInstance().trackEvent(PregnancyActivity.this, StringDecoder.decode("", ""));

                }
            });
            builder.setNegativeButton(getString(R.string.cancel),
                    null);
            dialog = builder.create();
            dialog.show();

        } else if (titleId == R.string.delivery_or_miscarriage) {
            showOverDialog();
        } else if (titleId == R.string.im_pregnant) {
            Intent intent = new Intent(this, ForumActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), 3);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goBack() {
        switch (sourceType) {
            case 1:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, ReportActivity.class));
                break;
        }
        finish();
    }

    @Override
    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        items.clear();
        if (PeriodPrefs.isOvulationEnabled(this) && PeriodPrefs.periodList.size() > 0) {

            ReminderItem startDate = new ReminderItem();
            startDate.setType(0);
            startDate.setTitleId(R.string.start_date);
            startDate.setTitle(getString(R.string.start_date));
            String month = calculator.formatMonthYear(this,
                    calculator.addDays(PeriodPrefs.periodList.get(0).getDate(),
                            PeriodPrefs.periodList.get(0).getPregnancyDate()), locale);
            startDate.setDescription(month);
            items.add(startDate);

            ReminderItem endDate = new ReminderItem();
            endDate.setType(0);
            endDate.setTitleId(R.string.due_date);
            endDate.setTitle(getString(R.string.due_date));
            String dueDate = calculator.formatMonthYear(this,
                    calculator.addDays(PeriodPrefs.periodList.get(0).getDate(),
                            PeriodPrefs.periodList.get(0).getLength() - 1), locale);
            endDate.setDescription(dueDate);
            items.add(endDate);

            ReminderItem tip = new ReminderItem();
            tip.setType(0);
            tip.setTitleId(R.string.delivery_or_miscarriage);
            tip.setTitle(getString(R.string.delivery_or_miscarriage));
            tip.setDescription(getString(R.string.pregnancy_over));
            items.add(tip);

            ReminderItem mistakeTip = new ReminderItem();
            mistakeTip.setType(0);
            mistakeTip.setTitleId(R.string.by_mistake);
            mistakeTip.setTitle(getString(R.string.by_mistake));
            mistakeTip.setDescription(getString(R.string.pregnancy_mistake));
            items.add(mistakeTip);

            if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
                ReminderItem log = new ReminderItem();
                log.setType(0);
                log.setTitleId(R.string.im_pregnant);
                log.setTitle(getString(R.string.im_pregnant));
                items.add(log);
            }
        } else {

            ReminderItem tip = new ReminderItem();
            tip.setType(0);
            tip.setTitleId(R.string.set_pregnancy_tip);
            tip.setTitle(getString(R.string.set_pregnancy_tip));
            items.add(tip);

            ReminderItem beginTip = new ReminderItem();
            beginTip.setType(1);
            beginTip.setTitleId(R.string.i_now_pregnancy);
            beginTip.setTitle(getString(R.string.i_now_pregnancy));
            beginTip.setChecked(false);
            items.add(beginTip);

            if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
                ReminderItem log = new ReminderItem();
                log.setType(0);
                log.setTitleId(R.string.im_pregnant);
                log.setTitle(getString(R.string.im_pregnant));
                items.add(log);
            }
        }
        adapter.notifyDataSetChanged();

    }

    private void showPregnancyEndPicker() {
        Calendar calendar = Calendar.getInstance();
        // From
        long limit1 = PeriodPrefs.periodList.get(0).getDate();
        if (PeriodPrefs.dateUtils.daysBetween(limit1, System.currentTimeMillis()) > 279) {
            calendar.setTimeInMillis(PeriodPrefs.dateUtils.addDays(limit1, 279));
        }
        int viewType = 4;
        if (PeriodPrefs.periodList.get(0).getPregnancyDate() > 0) {
            limit1 = PeriodPrefs.dateUtils.addDays(limit1, PeriodPrefs.periodList.get(0).getPregnancyDate());
            calendar.setTimeInMillis(PeriodPrefs.dateUtils.addDays(limit1, 279));
            viewType = 3;
        }
        long limit2 = PeriodPrefs.dateUtils.addDays(limit1, 349);

        PeriodDatePickerDialog datePickerDialog = new PeriodDatePickerDialog(this, pregnancyDateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), limit1,
                limit2, AppConfig.getInstance().datePickerOption);
        datePickerDialog.setAllowFuture(true);
        datePickerDialog.setTexts(getString(R.string.pregnant_end_date), getString(R.string.date_time_set),
                getString(R.string.cancel));
        datePickerDialog.setType(viewType);
        datePickerDialog.setMode(8);
        datePickerDialog.show();
    }

    private void showOverDialog() {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
        builder.setMessage(getString(R.string.pregnancy_over_tip));
        builder.setPositiveButton(getString(R.string.no_longer_pregnant), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                showPregnancyEndPicker();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),
                null);
        dialog = builder.create();
        dialog.show();
    }

    private void showBeginDialog() {
        try {
            // Record log
            EventLogger.logEvent(this, pageName, StringDecoder.decode("", ""), "", null);

            DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
            builder.setMessage(getString(R.string.pregnancy_begin));
            builder.setPositiveButton(getString(R.string.continue_text), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PeriodPrefs.periodList.size() <= 0){// There has no period date before now.
                        // Add a new period
                        Calendar calendar = Calendar.getInstance();
                        PeriodCompat lastPeriod = new PeriodCompat();

                        long date = calculator.getMillisFromDate(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

                        lastPeriod.setDate(date);
                        lastPeriod.setLength(280);
                        lastPeriod.setPregnancy(true);
                        if (!PeriodPrefs.dateUtils.addPeriod(PregnancyActivity.this, PregnancyActivity.this.dataHelper, lastPeriod))
                            return;
                    } else {
                        PeriodCompat period = PeriodPrefs.periodList.get(0);
                        period.setLength(280);
                        period.setPregnancy(true);
                        PeriodPrefs.dateUtils.savePeriod(PregnancyActivity.this, period);
                    }
                    PeriodPrefs.setAutoSync(PregnancyActivity.this, true);
                    PeriodPrefs.setIgnoreCache(PregnancyActivity.this, false);
                    refreshList();

                    EventTracker.getInstance().trackEvent(PregnancyActivity.this, StringDecoder.decode("", ""));

                }
            });
            builder.setNegativeButton(getString(R.string.cancel),
                    null);
            builder.show();
        } catch (Exception e) {
            EventLogger.logException(this, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();
        }
    }


    public void initData() {
        sourceType = getIntent().getIntExtra(EXTRA_SOURCE, 0);
        dataHelper = PeriodPrefs.periodStore;

        calculator = PeriodPrefs.dateUtils;

        items = new ArrayList<ReminderItem>();
        adapter = new SettingListAdapter(this, items);
        settingList.setAdapter(adapter);
    }

    public void setupView() {
        setHeaderTitle(getString(R.string.pregnancy));
        settingList.setOnItemClickListener(this);
    }

    public void bindViews() {
        settingList = (ListView) findViewById(R.id.setting_list);
    }
}
