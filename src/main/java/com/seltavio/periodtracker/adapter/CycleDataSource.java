package com.seltavio.periodtracker.adapter;

import android.content.Context;

import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;

import app.adapter.PeriodSelection;
import app.core.PeriodCalculator;

public class CycleDataSource extends PeriodSelection {

    public CycleDataSource(Context context, PeriodCalculator periodCalculator, ArrayList<PeriodCompat> periods) {
        super(context, periodCalculator, periods);
    }

    public void setRecords(ArrayList<PeriodCompat> records) {
        setPeriods(records);
    }

    public void setCycleLength(int cycleLength) {
        setCurrentPeriod(cycleLength);
    }
}
