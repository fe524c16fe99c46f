package com.seltavio.periodtracker.pill.notification;

import android.widget.TextView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.pill.PillCompat;

import app.core.PeriodPrefs;

/** The contraceptive pill's reminder: days with pills, then break days. */
public class PillSetDaysActivity extends BaseSetDaysActivity {

    @Override
    protected PillCompat createPlan(Pill pill) {
        return new PillBirthControl(this, pill);
    }

    @Override
    protected String getDefaultText(String pillName) {
        return getString(R.string.time_to_take, pillName);
    }

    @Override
    protected void bindDayRows(TextView firstDays, TextView secondDaysTip, TextView secondDays) {
        final PillBirthControl pill = (PillBirthControl) plan;
        bindDayCount(firstDays, 1, pill.getContinueDays(), getString(R.string.take_pill), new DayCountListener() {
            @Override
            public int getDays() {
                return pill.getContinueDays();
            }

            @Override
            public void setDays(int days) {
                pill.setContinueDays(days);
            }
        });
        secondDaysTip.setText(R.string.break_days_tip);
        bindDayCount(secondDays, 0, pill.getBreakDays(), getString(R.string.break_days_tip), new DayCountListener() {
            @Override
            public int getDays() {
                return pill.getBreakDays();
            }

            @Override
            public void setDays(int days) {
                pill.setBreakDays(days);
            }
        });
    }

    @Override
    protected void countNewPill() {
        PeriodPrefs.setCycleCount(this, PeriodPrefs.getCycleCount(this) + 1);
    }
}
