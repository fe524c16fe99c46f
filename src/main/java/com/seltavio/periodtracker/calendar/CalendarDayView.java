package com.seltavio.periodtracker.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.R;

import java.util.Calendar;
import java.util.HashMap;

import app.core.PeriodPrefs;
import app.log.PeriodDayUpdater;
import app.model.DisplayFlags;

/**
 * Fills a layout with the day grid of one month for the period-edit calendar: period days are
 * filled, days with only a flow note are tinted. While events are shown (editing), a tap on a
 * day up to today ticks or unticks it through PeriodDayUpdater, and the calendar is redrawn.
 */
public class CalendarDayView {

    private final Context context;
    private final LinearLayout calendarLayout;
    private final long monthStart;
    private final HashMap<Long, DisplayFlags> dayRecords;
    private final boolean showEvents;

    public CalendarDayView(Context context, LinearLayout calendarLayout, long monthStart,
                           HashMap<Long, DisplayFlags> dayRecords, boolean showEvents) {
        this.context = context;
        this.calendarLayout = calendarLayout;
        this.monthStart = monthStart;
        this.dayRecords = dayRecords;
        this.showEvents = showEvents;
        fill();
    }

    private void fill() {
        calendarLayout.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthStart);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int days = PeriodPrefs.dateUtils.getDaysInMonth(year, month);
        // the week starts on the day the settings name (0 Sunday, 1 Monday, 6 Saturday)
        int firstDayOfWeek = PeriodPrefs.getSortOrder(context) + 1;
        int leading = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        long today = PeriodPrefs.dateUtils.getTodayStart();
        int cellHeight = (int) (44 * context.getResources().getDisplayMetrics().density);

        LinearLayout week = null;
        for (int cell = 0; cell < leading + days; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(context);
                week.setOrientation(LinearLayout.HORIZONTAL);
                calendarLayout.addView(week, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, cellHeight));
            }
            TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            week.addView(dayView, new LinearLayout.LayoutParams(0, cellHeight, 1));
            if (cell >= leading) {
                bindDay(dayView, PeriodPrefs.dateUtils.getMillisFromDate(year, month, cell - leading + 1),
                        cell - leading + 1, today);
            }
        }
        // pad the last week so the columns keep their width
        while (week != null && week.getChildCount() < 7) {
            week.addView(new View(context), new LinearLayout.LayoutParams(0, cellHeight, 1));
        }
    }

    private void bindDay(TextView dayView, final long day, int dayOfMonth, long today) {
        dayView.setText(String.valueOf(dayOfMonth));
        DisplayFlags record = dayRecords.get(day);
        if (record != null && record.isShowTips()) {
            dayView.setBackgroundColor(ContextCompat.getColor(context, R.color.menses_color_0));
            dayView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (record != null && record.isShowPills()) {
            dayView.setBackgroundColor(ContextCompat.getColor(context, R.color.menses_color_pre));
            dayView.setTextColor(ContextCompat.getColor(context, R.color.black_87));
        } else {
            dayView.setTextColor(ContextCompat.getColor(context,
                    day > today ? R.color.md_text_light_gray : R.color.black_87));
        }
        if (day == today) {
            dayView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (showEvents && day <= today) {
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PeriodDayUpdater(context, dayRecords, PeriodPrefs.dateUtils.getPeriodLength(context),
                            new PeriodDayUpdater.UpdateListener() {
                                @Override
                                public void onResult(boolean periodChanged) {
                                    redraw();
                                }
                            }).toggleDay(day, showEvents);
                }
            });
        }
    }

    /** A tick can change the neighbouring months too: redraw the whole list when there is one. */
    private void redraw() {
        ViewParent parent = calendarLayout.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getAdapter() != null) {
            ((RecyclerView) parent).getAdapter().notifyDataSetChanged();
        } else {
            fill();
        }
    }
}
