package app.dialog;

import android.app.Activity;

import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.core.PeriodPrefs;

public class PeriodSaver {

    // records a new period starting on the given day
    public boolean save(Activity activity, long startDate) {
        PeriodCompat period = new PeriodCompat();
        period.setStartDate(startDate);
        return PeriodPrefs.dateUtils.addPeriod(activity, PeriodPrefs.periodStore, period);
    }
}
