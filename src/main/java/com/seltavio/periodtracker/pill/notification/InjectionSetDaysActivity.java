package com.seltavio.periodtracker.pill.notification;

import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillCompat;
import com.seltavio.periodtracker.pill.PillInjection;

import app.core.PeriodPrefs;

/** The contraceptive injection's reminder: one injection every so many days. */
public class InjectionSetDaysActivity extends BaseSetDaysActivity {

    @Override
    protected PillCompat createPlan(Pill pill) {
        return new PillInjection(this, pill);
    }

    @Override
    protected String getDefaultText(String pillName) {
        return getString(R.string.take_injeciton);
    }

    @Override
    protected void bindDayRows(TextView firstDays, TextView secondDaysTip, TextView secondDays) {
        final PillInjection injection = (PillInjection) plan;
        bindDayCount(firstDays, 1, injection.getIntervalDays(), getString(R.string.take_injeciton), new DayCountListener() {
            @Override
            public int getDays() {
                return injection.getIntervalDays();
            }

            @Override
            public void setDays(int days) {
                injection.setIntervalDays(days);
            }
        });
        secondDaysTip.setVisibility(View.GONE);
        secondDays.setVisibility(View.GONE);
    }

    @Override
    protected void countNewPill() {
        PeriodPrefs.setMaxCycleCount(this, PeriodPrefs.getMaxCycleCount(this) + 1);
    }
}
