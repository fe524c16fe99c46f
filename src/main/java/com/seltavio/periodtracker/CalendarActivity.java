package com.seltavio.periodtracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.view.CalendarCell;
import com.seltavio.periodtracker.view.CalendarCellForDefault;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

import app.core.PeriodPrefs;
import app.log.CellBuilder;
import app.util.StringDecoder;
import theme.ThemeColors;

/**
 * The month calendar: period, fertile and ovulation days, notes and pills of each day of a month,
 * with the previous and next month and today. A tap on a day opens that day's entry.
 */
public class CalendarActivity extends BaseActivity {

    public long selectedDate;

    private long monthStart;
    private TextView monthTitle;
    private LinearLayout weekHeader;
    private LinearLayout calendarGrid;

    @Override
    public void setupContent() {
        adTag = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_calendar);
        findViewById(R.id.month_bar).setBackgroundResource(ThemeColors.getTitleBackground());
        monthTitle = (TextView) findViewById(R.id.month_title);
        weekHeader = (LinearLayout) findViewById(R.id.week_header);
        calendarGrid = (LinearLayout) findViewById(R.id.calendar_grid);

        findViewById(R.id.previous_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(PeriodPrefs.dateUtils.getPreviousMonthStart(monthStart));
            }
        });
        findViewById(R.id.next_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(PeriodPrefs.dateUtils.getNextMonthStart(monthStart));
            }
        });
        findViewById(R.id.today_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCalendarData(PeriodPrefs.dateUtils.getTodayStart());
            }
        });

        setupWeekHeader();
        loadCalendarData(readStartDate());
    }

    /** The day the caller asks for: a month start and a day of that month, else today. */
    private long readStartDate() {
        Intent intent = getIntent();
        long month = intent.getLongExtra(StringDecoder.decode("", ""), -1);
        int day = intent.getIntExtra(StringDecoder.decode("", ""), -1);
        if (month > 0 && day > 0) {
            return PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getMonthStart(month), day - 1);
        }
        return PeriodPrefs.dateUtils.getTodayStart();
    }

    private void setupWeekHeader() {
        String[] names = new DateFormatSymbols(locale).getShortWeekdays();
        int firstDay = PeriodPrefs.getSortOrder(this) + 1;
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(this);
            name.setGravity(Gravity.CENTER);
            name.setPadding(0, 8, 0, 8);
            name.setText(names[(firstDay - 1 + i) % 7 + 1]);
            weekHeader.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Shows the month of the date, with the date selected. */
    public void loadCalendarData(long date) {
        selectedDate = date;
        showMonth(PeriodPrefs.dateUtils.getMonthStart(selectedDate));
    }

    private void showMonth(long start) {
        monthStart = start;
        monthTitle.setText(PeriodPrefs.dateUtils.formatDateMonth(this, monthStart, locale));
        calendarGrid.removeAllViews();

        CellBuilder cellBuilder = new CellBuilder();
        ArrayList<Cell> cells = cellBuilder.buildMonthCells(this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, monthStart);
        int width = getResources().getDisplayMetrics().widthPixels;
        int dpi = getResources().getDisplayMetrics().densityDpi;
        long today = PeriodPrefs.dateUtils.getTodayStart();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthStart);
        int leading = (calendar.get(Calendar.DAY_OF_WEEK) - 1 - PeriodPrefs.getSortOrder(this) + 7) % 7;

        LinearLayout week = null;
        for (int i = 0; i < leading + cells.size(); i++) {
            if (i % 7 == 0) {
                week = new LinearLayout(this);
                week.setOrientation(LinearLayout.HORIZONTAL);
                calendarGrid.addView(week);
            }
            if (i < leading) {
                week.addView(new CalendarCellForDefault(this, new Cell(), width, dpi));
                continue;
            }
            final Cell cell = cells.get(i - leading);
            final long date = PeriodPrefs.dateUtils.getMillisFromDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), cell.getDay());
            CalendarCell cellView = new CalendarCellForDefault(this, cell, width, dpi);
            Integer cycleDay = cellBuilder.dayValues.get(cell.getDay());
            cellView.setMenseNum(cycleDay == null ? 0 : cycleDay);
            cellView.setToday(date == today);
            cellView.setCellSelected(date == selectedDate);
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDate = date;
                    openEntry(date);
                }
            });
            week.addView(cellView);
        }
    }

    private void openEntry(long date) {
        Intent intent = new Intent(this, EntryActivity.class);
        intent.putExtra(EntryActivity.EXTRA_TYPE, 2);
        intent.putExtra(EntryActivity.EXTRA_TIME, date);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadCalendarData(selectedDate);
    }
}
