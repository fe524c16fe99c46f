package com.seltavio.periodtracker.model_compat;

import java.util.ArrayList;

import app.model.CycleState;
import model.FertileWindow;

public class ReportModel extends CycleState {

    public int getCycleLimit() {
        return getPeriodLength();
    }

    public void setTruncated(boolean truncated) {
        setPredicted(truncated);
    }

    public void setFertileRanges(ArrayList<FertileRange> ranges) {
        setPastPeriods(new ArrayList<FertileWindow>(ranges));
    }

    public void setOvulationRanges(ArrayList<FertileRange> ranges) {
        setFuturePeriods(new ArrayList<FertileWindow>(ranges));
    }
}
