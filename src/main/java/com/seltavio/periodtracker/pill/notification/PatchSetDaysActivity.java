package com.seltavio.periodtracker.pill.notification;

import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillCompat;
import com.seltavio.periodtracker.pill.PillPatch;

import app.core.PeriodPrefs;

/** The contraceptive patch's reminder: a new patch each week for three weeks, then break days. */
public class PatchSetDaysActivity extends BaseSetDaysActivity {

    @Override
    protected PillCompat createPlan(Pill pill) {
        return new PillPatch(this, pill);
    }

    @Override
    protected String getDefaultText(String pillName) {
        return getString(R.string.apply_patch);
    }

    @Override
    protected void bindDayRows(TextView firstDays, TextView secondDaysTip, TextView secondDays) {
        final PillPatch patch = (PillPatch) plan;
        firstDays.setVisibility(View.GONE);
        secondDaysTip.setText(R.string.break_days_tip);
        bindDayCount(secondDays, 0, patch.getBreakDays(), getString(R.string.break_days_tip), new DayCountListener() {
            @Override
            public int getDays() {
                return patch.getBreakDays();
            }

            @Override
            public void setDays(int days) {
                patch.setBreakDays(days);
            }
        });
    }

    @Override
    protected void countNewPill() {
        PeriodPrefs.setMinCycleCount(this, PeriodPrefs.getMinCycleCount(this) + 1);
    }
}
