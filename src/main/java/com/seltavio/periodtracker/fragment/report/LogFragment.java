/*
 * Shows the stored period history and a set of predicted periods in a vertical RecyclerView,
 * driven by a LogAdapter over one ReportModel2. onCreateView sets up the list, creates a fresh
 * model with page indexes 0 and 1, and then calls loadData. loadData fills the model itself when
 * AppConfig.periods is empty; otherwise it starts a LogLoadThread. addRecords and
 * addPredictedPeriods read the shared AppConfig.periods list and write into the model.
 * refreshAdapter then either binds a new adapter or notifies the current one. LogLoadThread,
 * LogHandler and LogItemListener each receive this fragment.
 */
package com.seltavio.periodtracker.fragment.report;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.adapter.CycleDataSource;
import com.seltavio.periodtracker.adapter.LogAdapter;
import com.seltavio.periodtracker.data.AppConfig;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.ReportModel2;

import java.util.ArrayList;
import java.util.Calendar;

public class LogFragment extends Fragment {

    BaseActivity activity;
    ReportModel2 reportModel;
    private View rootView;
    private LogAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<Integer> pageIndexes;

    private boolean needsRebuild;

    /**
     * Records per page; addRecords multiplies it by the model's getPageSize() value to decide how
     * many periods to show.
     */
    private final int pageSize = 6;
    private final int layoutDirection = LinearLayoutManager.VERTICAL;

    Handler handler = new LogHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_log, null);
        needsRebuild = true;
        initRecyclerView();
        initData();
        loadData();

        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view_layout);
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(layoutDirection);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
    }

    private void initData() {
        reportModel = new ReportModel2();
        pageIndexes = new ArrayList<>();
        pageIndexes.add(0);
        pageIndexes.add(1);
    }

    /**
     * Keeps the current adapter while needsRebuild is false, so a data change only calls
     * notifyDataSetChanged. Otherwise it builds a new LogAdapter over the current pageIndexes,
     * model and RecyclerView, attaches the item listener and clears the flag. setAdapter runs only
     * on this rebuild path, so the flag that onCreateView sets is what gives a newly inflated
     * RecyclerView an adapter.
     */
    final void refreshAdapter() {
        if (adapter != null && !needsRebuild) {
            adapter.notifyDataSetChanged();
        }
        else {
            needsRebuild = false;
            adapter = new LogAdapter(activity, pageIndexes, reportModel, recyclerView);
            adapter.setItemListener(new LogItemListener(this));
            recyclerView.setAdapter(adapter);
        }
    }

    public void loadData() {
        CycleDataSource dataSource = new CycleDataSource(activity, AppConfig.cycleCalculator, AppConfig.periods);
        reportModel.setDataSource(dataSource);

        // With no periods there is nothing to load in the background. The model gets empty record
        // and prediction lists, one page, no more-to-load flag and the cycle length from settings,
        // and the adapter is refreshed on the calling thread.
        if (AppConfig.periods.size() == 0) {
            setCycleLength(AppConfig.getCycleLengthSetting(activity));
            reportModel.setDayLabel("\\ " + getString(R.string.day));
            reportModel.setWeekLabel("\\ " + getString(R.string.day));

            ArrayList<PeriodCompat> emptyList = new ArrayList<>();
            reportModel.getCycleData().setRecords(emptyList);
            reportModel.setRecords(emptyList);
            reportModel.setPredictions(emptyList);
            reportModel.setHasMore(false);
            reportModel.setPageCount(1);
            refreshAdapter();
        }
        else {
            LogLoadThread thread = new LogLoadThread(this);
            thread.start();
        }
    }

    /**
     * Falls back to 29 when the setting is "/" or is not a number, and a parse failure is only
     * logged: "31" gives 31, "abc" gives 29.
     */
    final void setCycleLength(String string) {
        int length = 29;
        try {
            if (!string.equals("/"))
                length = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        reportModel.getCycleData().setCycleLength(length);
    }

    final void addRecords() {
        ArrayList<PeriodCompat> records = new ArrayList<>();
        int dataCount = AppConfig.periods.size();
        // Example: if getPageSize() returns 2, the limit is 12. Twenty stored periods show the
        // first 12 with hasMore true, while 8 periods show all 8 with hasMore false.
        int itemCount = pageSize * reportModel.getPageSize();
        if (dataCount <= itemCount) {
            itemCount = dataCount;
            reportModel.setHasMore(false);
        }
        else {
            reportModel.setHasMore(true);
        }

        for (int i = 0; i < itemCount; i++) {
            PeriodCompat date = AppConfig.periods.get(i);
            // A pregnancy gets an extra marker entry placed before the record itself
            if (date.isPregnancy()) {
                PeriodCompat pregnantDate = new PeriodCompat();
                // The marker is marked by a menses length of Integer.MAX_VALUE and never opens a
                // year group, so the records list can hold more entries than itemCount.
                pregnantDate.setMenses_length(Integer.MAX_VALUE);
                pregnantDate.setMenses_start(date.getMenses_start());
                pregnantDate.setPeriod_length(date.getPeriod_length());
                pregnantDate.setPregnancy(date.isPregnancy());
                pregnantDate.setUid(date.getUid());
                pregnantDate.setFirstOfYear(false);
                records.add(pregnantDate);
            }

            // The first shown record always opens a year group, and a later one does when its
            // start year differs from the previous period's. The flag is written onto the objects
            // in AppConfig.periods themselves.
            if (i == 0) {
                date.setFirstOfYear(true);
            }
            else {
                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(date.getMenses_start());
                int year = cal1.get(Calendar.YEAR);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(AppConfig.periods.get(i-1).getMenses_start());
                int lastYear = cal2.get(Calendar.YEAR);
                if (year != lastYear) {
                    date.setFirstOfYear(true);
                }
                else {
                    date.setFirstOfYear(false);
                }
            }

            records.add(date);
        }

        // The same list instance is given to both the cycle data and the model.
        reportModel.getCycleData().setRecords(records);
        reportModel.setRecords(records);
    }

    /**
     * Builds six predictions only when periods exist, AppConfig.isDataReady is true and period 0
     * is not a pregnancy; every other case passes an empty list to setPredictions.
     */
    final void addPredictedPeriods() {
        ArrayList<PeriodCompat> predictions = new ArrayList<>();
        if (AppConfig.periods.size() > 0 && AppConfig.isDataReady(activity)) {
            PeriodCompat first = AppConfig.periods.get(0);
            if (!first.isPregnancy()) {
                long start = first.getMenses_start();
                int length = first.getPeriod_length();
                // The calculator's menses length is stored negated on each prediction.
                int mensesLength = -AppConfig.cycleCalculator.getMensesLength(activity);

                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(first.getMenses_start());
                int lastYear = cal1.get(Calendar.YEAR);
                // Predict the next six periods from the latest one
                for (int i = 1; i < 7; i++) {
                    PeriodCompat item = new PeriodCompat();
                    // Each prediction starts one period_length of period 0 after the previous
                    // start, so a 28-day length puts the starts 28, 56 and so on up to 168 days
                    // after period 0.
                    long startDate = AppConfig.cycleCalculator.addDays(start, length);
                    item.setMenses_start(startDate);
                    item.setMenses_length(mensesLength);
                    item.setPeriod_length(length);

                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTimeInMillis(item.getMenses_start());
                    int year = cal2.get(Calendar.YEAR);
                    // The first prediction always opens a year group, and a later one does when
                    // its year differs from the last flagged year; starts in Nov, Dec, Jan and Feb
                    // flag Nov and Jan.
                    if (i == 1 || lastYear != year) {
                        item.setFirstOfYear(true);
                        lastYear = year;
                    }
                    predictions.add(item);

                    start = startDate;
                }
                reportModel.setPredictions(predictions);
            }
            else {
                reportModel.setPredictions(predictions);
            }
        }
        else {
            reportModel.setPredictions(predictions);
        }
    }
}
