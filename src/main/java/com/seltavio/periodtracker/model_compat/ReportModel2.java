package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.adapter.CycleDataSource;

import java.util.ArrayList;

import app.model.PeriodHistory;

public class ReportModel2 extends PeriodHistory {
    private String dayLabel = "";
    private String weekLabel = "";

    public CycleDataSource getCycleData() {
        return (CycleDataSource) getSettings();
    }

    public void setDataSource(CycleDataSource dataSource) {
        setSettings(dataSource);
    }

    public void setRecords(ArrayList<PeriodCompat> records) {
        setPeriods(records);
    }

    public void setPredictions(ArrayList<PeriodCompat> predictions) {
        setPredictedPeriods(predictions);
    }

    public void setHasMore(boolean hasMore) {
        setFlagged(hasMore);
    }

    public int getPageSize() {
        return getCycleCount();
    }

    public void setPageCount(int pageCount) {
        setCycleCount(pageCount);
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public void setWeekLabel(String weekLabel) {
        this.weekLabel = weekLabel;
    }
}
