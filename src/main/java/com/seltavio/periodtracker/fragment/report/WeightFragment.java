/*
 * Draws a weight chart with achartengine. Chart type 0 is a time chart over a cycle range or a
 * calendar year, and type 1 is a seven-slot weekly chart; prev/next buttons and a popup menu use
 * listener classes that receive this fragment. refreshChart first builds the dataset, which
 * recomputes yMin and yMax, and then builds the renderer. The renderer's configureRenderer reads
 * those bounds and selectedDate to set the axis ranges. In type 0 the dataset also carries period
 * spans, month background points and, when weight tracking is on, per-cycle markers.
 */
package com.seltavio.periodtracker.fragment.report;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.data.AppConfig;
import com.seltavio.periodtracker.data.CycleCalculator;
import com.seltavio.periodtracker.data.PeriodStore;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WeightFragment extends Fragment {

    /**
     * 0 selects the year or cycle time chart and 1 the weekly chart, matching chartTypeYear and
     * chartTypeWeek; as an int field it starts at 0.
     */
    int chartType;

    CycleCalculator dateCalc;
    /**
     * Chooses the type 0 range: true runs from getCycleViewStart to the end of the selected month,
     * false covers the whole calendar year of selectedDate.
     */
    boolean isCycleView = true;
    /**
     * Day-level millis built by dateCalc.toMillis from year, month and day; initState sets it to
     * today.
     */
    long selectedDate;

    BaseActivity activity;

    private final int chartTypeYear = 0;
    private final int chartTypeWeek = 1;

    private final double defaultYMin = 30;
    private final double defaultYMax = 230;

    private PeriodStore settings;

    /**
     * buildWeightSeries and setYRange write these during dataset building and configureRenderer
     * reads them, so they must be recomputed before the renderer is built.
     */
    private double yMin;
    private double yMax;

    private final String screenName = "report 体重页面";

    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageView iconView;
    TextView titleText;
    private TextView dateText;
    private TextView yUnitText;
    private LinearLayout chartLayout;

    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_chart_weight, null);

        bindViews();
        initState();
        bindListeners();
        refreshChart();

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.requestFocusFromTouch();

        return rootView;
    }

    private void bindViews() {
        iconView = (ImageView) rootView.findViewById(R.id.list_icon);
        titleText = (TextView) rootView.findViewById(R.id.list_title);
        dateText = (TextView) rootView.findViewById(R.id.bottom_date);
        prevButton = (ImageButton) rootView.findViewById(R.id.bt_date_pre);
        nextButton = (ImageButton) rootView.findViewById(R.id.bt_date_next);
        chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_layout);
        yUnitText = (TextView) rootView.findViewById(R.id.chart_y_unit);
    }

    private void initState() {
        settings = AppConfig.periodStore;
        dateCalc = AppConfig.cycleCalculator;
        Calendar today = Calendar.getInstance();
        selectedDate = dateCalc.toMillis(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        yMin = defaultYMin;
        yMax = defaultYMax;
    }

    private void bindListeners() {
        iconView.setOnClickListener(new WeightIconClickListener(this));
        prevButton.setOnClickListener(new WeightPrevClickListener(this));
        nextButton.setOnClickListener(new WeightNextClickListener(this));
    }

    public void refreshChart() {
        chartLayout.removeAllViews();
        // The dataset must come before createRenderer because building it resets yMin and yMax,
        // which configureRenderer copies into the renderer. In the other order the y range would
        // be the previous chart's.
        XYMultipleSeriesDataset dataset = buildDataset(selectedDate, chartType);
        XYMultipleSeriesRenderer renderer = createRenderer();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedDate);
        View chartView = null;
        switch (chartType) {
            case chartTypeYear:
                // Year chart: the footer shows only the selected year.
                chartView = ChartFactory.getTimeChartView(activity, dataset, renderer, "dd");
                dateText.setText(String.valueOf(cal.get(Calendar.YEAR)));
                break;
            case chartTypeWeek:
                chartView = ChartFactory.a(activity, dataset, renderer);
                // Week chart: the footer shows the week containing selectedDate, from its week
                // start to six days later, each date formatted with the activity locale.
                long weekStart = dateCalc.weekStart(selectedDate, activity);
                long weekEnd = dateCalc.weekEnd(dateCalc.shiftDays(dateCalc.weekStart(selectedDate, activity), 6));
                dateText.setText(dateCalc.formatDate(activity, weekStart, activity.locale) + "--" + dateCalc.formatDate(activity, weekEnd, activity.locale));
                break;
        }

        chartView.setOnTouchListener(new WeightChartTouchListener(this));

        chartLayout.addView(chartView);
        // The unit label is picked from the weight_unit array by the same index that
        // buildWeightSeries uses to decide on conversion.
        String[] unitArray = activity.getResources().getStringArray(R.array.weight_unit);
        yUnitText.setText(unitArray[AppConfig.getWeightUnitIndex(activity)]);
    }

    /**
     * The weight series is always added. Only mode 0 also adds the period series, which is null
     * when the range holds no periods, plus the background series and, if weight tracking is on,
     * the cycle markers. The period range equals configureRenderer's x range, except that the axis
     * adds one day at the end.
     */
    private XYMultipleSeriesDataset buildDataset(long selectedDate, int viewMode) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        XYSeries weightSerie = buildWeightSeries(selectedDate, viewMode);
        dataset.d(weightSerie);

        if (viewMode == 0) {
            XYSeries periodSerie;
            ArrayList<PeriodCompat> periods;
            if (isCycleView) {
                long startTime = dateCalc.getCycleViewStart(selectedDate);
                long endTime = dateCalc.getMonthEnd(dateCalc.getMonthStart(selectedDate));
                periods = dateCalc.getPeriods(activity, startTime, endTime);
            }
            else {
                long startTime = dateCalc.getYearStart(selectedDate);
                long endTime = dateCalc.getYearEnd(selectedDate);
                periods = dateCalc.getPeriods(activity, startTime, endTime);
            }

            periodSerie = buildPeriodSeries(periods);
            dataset.b(periodSerie);
            dataset.c(buildBackgroundSeries());

            if (AppConfig.isWeightTracked(activity)) {
                XYSeries markSeries = buildCycleMarkers(periods);
                dataset.a(markSeries);
            }
        }

        return dataset;
    }

    private XYSeries buildWeightSeries(long selectedDate, int viewMode) {
        HashMap<Double, Double> weights;
        // Mode 0 reads weights per cycle or per day depending on isCycleView; any other mode reads
        // them per month.
        if (viewMode == 0) {
            if (isCycleView) {
                weights = dateCalc.getWeightsByCycle(activity, settings, selectedDate);
            }
            else {
                weights = dateCalc.getWeightsByDay(activity, settings, selectedDate);
            }
        }
        else {
            weights = dateCalc.getWeightsByMonth(activity, settings, selectedDate);
        }

        Iterator<Double> iterator = weights.keySet().iterator();
        XYSeries weightSerie  = new XYSeries("");
        // The first positive weight seeds both bounds and later values only widen them; with no
        // positive weights the defaults 30 and 230 remain.
        boolean isFirst = true;
        yMin = defaultYMin;
        yMax = defaultYMax;
        while (iterator.hasNext()){
            double time = iterator.next();
            // Zero or negative entries are skipped, so they neither plot nor move the bounds.
            if (weights.get(time) > 0) {
                if (AppConfig.getWeightUnitIndex(activity) != 0) {
                    // Scale the stored value by the pound-to-kilogram factor
                    BigDecimal dWeight = new BigDecimal(weights.get(time)).multiply(
                            new BigDecimal(0.45359237)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    // Example: a stored 150 becomes 68.0388555, rounded half-up to 68.04.
                    weightSerie.add(time, dWeight.doubleValue());

                    if (isFirst) {
                        isFirst = false;
                        yMin = dWeight.doubleValue();
                        yMax = dWeight.doubleValue();
                    }

                    if (dWeight.doubleValue() <= yMin)
                        yMin = dWeight.doubleValue();
                    else if (dWeight.doubleValue() >= yMax)
                        yMax = dWeight.doubleValue();
                }
                else {
                    weightSerie.add(time, weights.get(time));

                    if (isFirst) {
                        isFirst = false;
                        yMin = weights.get(time);
                        yMax = weights.get(time);
                    }

                    if (weights.get(time) <= yMin)
                        yMin = weights.get(time);
                    else if (weights.get(time) >= yMax)
                        yMax = weights.get(time);
                }
            }
        }
        setYRange(yMin, yMax);
        // An empty map gets a single point at (-1, -1); a map whose values are all zero or
        // negative gets no point here.
        if (weights.size() <= 0)
            weightSerie.add(-1, -1);
        return weightSerie;
    }

    /**
     * Each period becomes two points: its start at y 1, and at y 2 the day mensesLength + 1 days
     * after the start, using the absolute value of getDuration(true). A 5-day duration starting on
     * day 0 puts the second point on day 6. An empty list returns null rather than an empty
     * series.
     */
    private XYSeries buildPeriodSeries(ArrayList<PeriodCompat> periods) {
        XYSeries periodSerie = null;
        if (periods.size() > 0) {
            periodSerie  = new XYSeries("");
            for (PeriodCompat period : periods) {
                int mensesLength = Math.abs(period.getDuration(true));
                long realEnd = dateCalc.addDays(period.getMenses_start(), mensesLength + 1);
                periodSerie.add(dateCalc.toChartX(period.getMenses_start()), 1);
                periodSerie.add(dateCalc.toChartX(realEnd), 2);
            }
        }
        return periodSerie;
    }

    private XYSeries buildCycleMarkers(ArrayList<PeriodCompat> periods) {
        XYSeries result = null;
        if (periods.size() > 0) {
            result = new XYSeries("");
            for (PeriodCompat period : periods) {
                // This count is subtracted from the cycle length to place ovulationDay.
                int trackedCount = dateCalc.countRecords(activity, settings, period);

                int cycleLength = period.getPeriod_length();
                int nextCycleLength = cycleLength - trackedCount;

                int mensesLength = Math.abs(period.getDuration(true));
                // Markers are made only for cycles of at least 21 days whose ovulationDay lands on
                // or after realEnd; other periods add nothing. Example: cycle 28, count 14 and
                // menses 5 give nextCycleLength 14 and ovulationDay on day 14. The window runs
                // from day 9 to 16, realEnd is day 6 and pms is day 28, so neither clamp applies.
                if (cycleLength >= 21 && nextCycleLength >= mensesLength + 1) {
                    long ovulationDay = dateCalc.addDays(period.getMenses_start(), nextCycleLength);
                    long fertileStart = dateCalc.addDays(period.getMenses_start(), nextCycleLength - 5);
                    long fertileEnd = dateCalc.addDays(period.getMenses_start(), nextCycleLength + 2);
                    long pms = dateCalc.addDays(period.getMenses_start(), cycleLength);
                    long realEnd = dateCalc.addDays(period.getMenses_start(), mensesLength + 1);
                    // The clamps keep the window between realEnd and pms. With cycle 21, count 14
                    // and menses 5, nextCycleLength is 7 and fertileStart moves from day 2 to day
                    // 6.
                    if (realEnd > fertileStart)
                        fertileStart = realEnd;

                    if (pms < fertileEnd)
                        fertileEnd = pms;

                    result.add(dateCalc.toChartX(ovulationDay), 1);
                    // The start point takes y 4 instead of 2 when it equals ovulationDay. That
                    // happens only when nextCycleLength equals mensesLength + 1 and the clamp to
                    // realEnd moves the start onto it.
                    if (ovulationDay != fertileStart)
                        result.add(dateCalc.toChartX(fertileStart), 2);
                    else
                        result.add(dateCalc.toChartX(fertileStart), 4);

                    result.add(dateCalc.toChartX(fertileEnd), 3);
                }
            }
        }
        return result;
    }

    /**
     * Produces twelve points at y 6 on the first of a month. Cycle view goes backwards from the
     * selected month through the eleven before it; year view goes from January to December of the
     * selected year. January points get hour 6.
     */
    private XYSeries buildBackgroundSeries() {
        XYSeries result = new XYSeries("");
        if (isCycleView) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateCalc.getMonthStart(selectedDate));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            if (calendar.get(Calendar.MONTH) == 0)
                calendar.set(Calendar.HOUR_OF_DAY, 6);
            result.add(calendar.getTimeInMillis(), 6);

            for (int i = 0; i < 11; i++) {
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                if (calendar.get(Calendar.MONTH) == 0)
                    calendar.set(Calendar.HOUR_OF_DAY, 6);
                result.add(calendar.getTimeInMillis(), 6);
            }
        }
        else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedDate);
            for (int i = 0; i < 12; i++) {
                // Month and day are both set before getTimeInMillis, and Calendar resolves fields
                // lazily, so a selectedDate on the 31st does not roll a short month into the next
                // one.
                calendar.set(Calendar.MONTH, i);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                if (i == 0)
                    calendar.set(Calendar.HOUR_OF_DAY, 6);
                result.add(calendar.getTimeInMillis(), 6);
            }
        }
        return result;
    }

    /**
     * Truncates each bound to an int, steps one unit outward and clamps the minimum at 0. Bounds
     * of 52.4 and 55.8 become 51 and 56, and a minimum of 0.5 becomes 0.
     */
    private void setYRange(double yMin, double yMax) {
        this.yMin = (int)yMin - 1;
        this.yMax = (int)yMax + 1;

        if (this.yMin <= 0)
            this.yMin = 0;
    }

    /**
     * Sizes are scaled by the density from AppConfig, and one series renderer is added for the
     * weight points. The year chart also gets the activity locale and a "MMM" label format before
     * configureRenderer sets the ranges.
     */
    private XYMultipleSeriesRenderer createRenderer() {
        float density = AppConfig.getDensity(activity);
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.d(10 * density);
        renderer.a(16 * density);
        renderer.b(12 * density);
        renderer.c(false);
        renderer.e(3 * density);
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.a(activity.getResources().getColor(R.color.chart_point));
        r.setPointStyle(PointStyle.CIRCLE);
        r.a(true);
        r.a(2 * density);
        renderer.addSeriesRenderer(r);
        renderer.s(0x42000000);
        renderer.c(activity.getResources().getColor(R.color.md_text_gray));
        renderer.b(activity.getResources().getColor(R.color.md_text_gray));
        renderer.a(false);
        renderer.r(activity.getResources().getColor(R.color.white));
        renderer.setMargins(new int[]{(int) (30*density), (int) (30*density), (int) (10*density), (int) (15*density)});
        renderer.a(Paint.Align.CENTER);
        renderer.b(Paint.Align.RIGHT);
        renderer.a(false, false);
        if (chartType == chartTypeYear) {
            renderer.a(activity.locale);
            renderer.a("MMM");
        }
        configureRenderer(renderer);
        renderer.b(true);
        return renderer;
    }

    private void configureRenderer(XYMultipleSeriesRenderer renderer) {
        // Walks every attached series renderer, which createRenderer leaves at one.
        int count = renderer.c();
        for (int i = 0; i < count; i ++) {
            XYSeriesRenderer r = (XYSeriesRenderer)renderer.a(i);
            r.a(true);
        }

        switch (chartType) {
            case 0:
                renderer.o(30);
                long minXTime;
                long maxXTime;
                if (isCycleView) {
                    minXTime = dateCalc.getCycleViewStart(selectedDate);
                    // maxXTime lies one day (86,400,000 ms) past the end of the month or year, so
                    // the last day fits on the axis.
                    maxXTime = dateCalc.getMonthEnd(dateCalc.getMonthStart(selectedDate)) + 86400000;
                }
                else {
                    minXTime = dateCalc.getYearStart(selectedDate);
                    maxXTime = dateCalc.getYearEnd(selectedDate) + 86400000;
                }

                // Show about a month around the selected date, kept inside the data range
                if (selectedDate - 14 * 86400000 < minXTime) {
                    // The window is 29 days wide, 14 days before and 15 after selectedDate, and
                    // slides to start at minXTime or end at maxXTime when it would cross them. For
                    // example, a date five days after minXTime shows minXTime to minXTime plus 29
                    // days. The 29-day offsets need the long suffix because 29 * 86400000 exceeds
                    // the int range, while the 14- and 15-day products still fit in an int.
                    renderer.a((double) minXTime);
                    renderer.b((double) (minXTime + 29 * 86400000L));
                }
                else if (selectedDate + 15 * 86400000 > maxXTime) {
                    renderer.a((double) (maxXTime - 29 * 86400000L));
                    renderer.b((double) maxXTime);
                }
                else {
                    renderer.a((double) (selectedDate - 14 * 86400000));
                    renderer.b((double) (selectedDate + 15 * 86400000));
                }
                renderer.d(false);
                renderer.c(yMin);
                renderer.d(yMax);
                renderer.q(20);
                renderer.a(new double[]{minXTime, maxXTime, 0, 10000});
                break;
            case 1:
                // Weekly chart: x runs from 0 to 7, with day names at 1 through 7 ordered by the
                // first-day-of-week setting. Only settings 0, 1 and 6 are handled; any other value
                // leaves the slots without names.
                renderer.o(7);
                renderer.d(false);
                renderer.a(0.0);
                renderer.b(7.0);
                switch (AppConfig.getFirstDayOfWeek(activity)) {
                    case 0:
                        renderer.a(1.0, activity.getResources().getString(R.string.sunday));
                        renderer.a(2.0, activity.getResources().getString(R.string.monday));
                        renderer.a(3.0, activity.getResources().getString(R.string.tuesday));
                        renderer.a(4.0, activity.getResources().getString(R.string.wednesday));
                        renderer.a(5.0, activity.getResources().getString(R.string.thursday));
                        renderer.a(6.0, activity.getResources().getString(R.string.friday));
                        renderer.a(7.0, activity.getResources().getString(R.string.saturday));
                        break;
                    case 1:
                        renderer.a(1.0, activity.getResources().getString(R.string.monday));
                        renderer.a(2.0, activity.getResources().getString(R.string.tuesday));
                        renderer.a(3.0, activity.getResources().getString(R.string.wednesday));
                        renderer.a(4.0, activity.getResources().getString(R.string.thursday));
                        renderer.a(5.0, activity.getResources().getString(R.string.friday));
                        renderer.a(6.0, activity.getResources().getString(R.string.saturday));
                        renderer.a(7.0, activity.getResources().getString(R.string.sunday));
                        break;
                    case 6:
                        renderer.a(1.0, activity.getResources().getString(R.string.saturday));
                        renderer.a(2.0, activity.getResources().getString(R.string.sunday));
                        renderer.a(3.0, activity.getResources().getString(R.string.monday));
                        renderer.a(4.0, activity.getResources().getString(R.string.tuesday));
                        renderer.a(5.0, activity.getResources().getString(R.string.wednesday));
                        renderer.a(6.0, activity.getResources().getString(R.string.thursday));
                        renderer.a(7.0, activity.getResources().getString(R.string.friday));
                        break;
                }
                renderer.c(yMin);
                renderer.d(yMax);
                renderer.q(20);
                renderer.a(new double[]{0, 7.0, 0, 10000});
                renderer.b(new double[]{0, 7.0, 0, 10000});
                break;
        }
    }

    /**
     * Shows a popup below the dialog_position view with a legend entry and one chart option: the
     * month option is hidden on type 0 and the week option otherwise. Each option listener
     * receives the popup. Any exception while building or showing it is caught and printed, so a
     * failure leaves no menu.
     */
    final void showMenu() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_menu_weight, null);
            RelativeLayout weekLayout = (RelativeLayout) view.findViewById(R.id.week_layout);
            RelativeLayout monthLayout = (RelativeLayout) view.findViewById(R.id.month_layout);
            RelativeLayout legendLayout = (RelativeLayout) view.findViewById(R.id.legned_layout);
            final PopupWindow menu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            menu.setFocusable(true);
            menu.setBackgroundDrawable(new ColorDrawable(0));
            menu.setAnimationStyle(R.style.popup_animation);

            if (chartType == 0)
                monthLayout.setVisibility(View.GONE);
            else
                weekLayout.setVisibility(View.GONE);

            weekLayout.setOnClickListener(new WeightMenuWeekListener(this, menu));
            monthLayout.setOnClickListener(new WeightMenuMonthListener(this, menu));

            legendLayout.setOnClickListener(new WeightMenuLegendListener(this, menu));

            menu.showAsDropDown(rootView.findViewById(R.id.dialog_position), 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
