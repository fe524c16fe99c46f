package com.seltavio.periodtracker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.core.PeriodPrefs;
import app.reminder.PeriodSummary;

@RunWith(RobolectricTestRunner.class)
public class PCWidgetProviderTest {

    @Test
    public void eachWidgetIsFilledFromThePeriodData() {
        Application app = RuntimeEnvironment.getApplication();
        // a period that began three days ago, saved as the first-run setup saves it
        PeriodCompat p = new PeriodCompat();
        p.setDate(PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -3));
        PeriodPrefs.dateUtils.addPeriod(app, PeriodPrefs.periodStore, p);
        PeriodPrefs.loadPeriods(app);
        PeriodSummary.getInstance().refreshSummary(app, true);

        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        int cycleDay = widgets.createWidget(PCWidgetProviderCycleday.class, R.layout.npc_widget_cycle_day_white);
        View view = widgets.getViewFor(cycleDay);
        assertEquals("4", ((TextView) view.findViewById(R.id.widget_cycle_day)).getText().toString());

        assertNotNull(widgets.getViewFor(widgets.createWidget(PCWidgetProviderPeriod.class, R.layout.npc_widget_period)));
        assertNotNull(widgets.getViewFor(widgets.createWidget(PCWidgetProviderOvulation.class, R.layout.npc_widget_ovulation)));
        assertNotNull(widgets.getViewFor(widgets.createWidget(PCWidgetProviderAll.class, R.layout.npc_widget_all)));
    }
}
