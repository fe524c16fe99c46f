/*
 * Builds a fragment page that charts logged body temperatures over the day range the shared
 * CycleCalculator derives from today's date, on a CombinedChart with a temperature line and
 * intercourse markers. onCreateView binds the views, reads the shared calculator and store from
 * AppConfig and configures the chart. buildChart then lays out the day labels, a top row of period
 * day numbers and the period shading on the calling thread, and queues ovulation marking and note
 * loading on a single-thread executor that runs them in that order. Every x index comes from
 * getCycleDay, which measures from startMillis, so startMillis must be set before buildChart runs.
 * Tapping a point fills the detail text views through showValueDetails, and onDestroy stops the
 * executor and removes the chart.
 */
package com.seltavio.periodtracker.fragment.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.listener.OnChartValueScrolledListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnTouchStatusChangeListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.YAxisValueFormatter;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.tracking.ChartStyles;
import com.seltavio.periodtracker.util.AppConfig;
import com.seltavio.periodtracker.util.CycleCalculator;
import com.seltavio.periodtracker.util.PeriodStore;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TemperatureFragment extends Fragment {
    PeriodStore periodStore;
    long startMillis;
    CombinedChart mChart;
    /**
     * Set by createTemperatureData to the x indexes of the earliest and latest notes with a
     * positive temperature, after sorting by date; both stay -1 when no note has one.
     */
    int firstTempDay = -1;
    int lastTempDay = -1;
    /**
     * Holds the value read from the selected entry each time a point is tapped; it starts at -1
     * before any selection.
     */
    int selectedIndex = -1;
    BaseActivity activity;
    CycleCalculator cycleCalculator;
    public final String pageTag="report 体温页面";
    private View rootView;
    private LinearLayout cycleChartLayout;
    private LinearLayout cycleInfoLayout;

    /**
     * The call order matters: bindViews must run before setupChart because setupChart adds the
     * chart to cycleChartLayout, and initFields must run before it because setupChart uses
     * cycleCalculator.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (BaseActivity)getActivity();
        // Inflated with a null parent, so no container layout params are applied and the view is
        // not attached here.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_chart_temp, null);
        bindViews(rootView);
        initFields();
        setupPlaceholder();
        setupChart();
        return rootView;
    }

    private void bindViews(View pageView) {
        cycleChartLayout = (LinearLayout) pageView.findViewById(R.id.cycle_chart);
        cycleInfoLayout = (LinearLayout) pageView.findViewById(R.id.cycle_info_layout);
    }

    /**
     * Copies the shared PeriodStore and CycleCalculator from AppConfig. It then picks bounds by
     * temperature unit: unit 0 gives the Celsius pair 36/36, and any other unit gives the
     * Fahrenheit pair 96/100. Unit 0 is the same index that getTemperatureUnit uses for its label
     * array.
     */
    private void initFields() {
        periodStore = AppConfig.periodStore;
        cycleCalculator = AppConfig.cycleCalculator;
        Calendar today = Calendar.getInstance();
        todayMillis = cycleCalculator.toMillis(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        int unit = AppConfig.getTempUnit(activity);
        if (unit != 0){
            tempLower= baseFahrenheit;
            tempUpper= maxFahrenheit;
        } else {
            tempLower = baseCelsius ;
            tempUpper = defaultCelsius;
        }
    }

    private void setupPlaceholder() {

    }

    private long todayMillis;
    private double tempUpper;
    private double tempLower;

    /**
     * The min/max pairs below are the hard limits createTemperatureData clamps the left axis to:
     * 29.5–50.5 in Celsius and 85.1–122.9 in Fahrenheit.
     */
    private final double baseCelsius=36;
    private final double defaultCelsius = 36;
    private final double baseFahrenheit=96;
    private final double maxFahrenheit=100;
    private final double celsiusMin = 29.5;
    private final double celsiusMax = 50.5;
    private final double fahrenheitMin = 85.1;
    private final double fahrenheitMax = 122.9;

    /**
     * Creates a fresh CombinedChart and replaces anything already in cycleChartLayout with it. It
     * then styles the chart, wires the listeners and builds data for the range anchored on today.
     * Scaling and double-tap zoom are off. The draw order lists SCATTER after LINE, so the
     * intercourse markers are painted over the temperature line.
     */
    public void setupChart() {
        activity = (BaseActivity)getActivity();

        mChart = new CombinedChart(getActivity());
        cycleChartLayout.removeAllViews();
        cycleChartLayout.addView(mChart);

        // Configure mChart Styles
        mChart.getLegend().c(false);
        mChart.setNoDataText(getString(R.string.loding));
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(true);
        mChart.setHighlightIndicatorEnabled(true);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setGridBackgroundColor(Color.WHITE);
        mChart.setScaleEnabled(false);
        mChart.setHighlightIndicatorEnabled(true);
        mChart.getLegend().c(false);
        mChart.setDescription("");
        mChart.setClearHighlightWhenDrag(true);
        // The left axis labels show the raw float through String.valueOf, with no rounding, unlike
        // the two-decimal labels on the data points.
        mChart.getAxisLeft().a(new YAxisValueFormatter() {
            @Override
            public String a(float value) {
                return String.valueOf(value);
            }
        });
        //Order of chart drawing.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.SCATTER
        });
        mChart.setOnTouchStatusChangeListener(new OnTouchStatusChangeListener() {
            @Override
            public void onTouchEnd() {
            }

            @Override
            public void onTouchStart() {
            }
        });
        // Each scroll event is forwarded to updateScrollListener, which chooses which scroll
        // callback to fire.
        mChart.setOnChartValueScrolledListener(new OnChartValueScrolledListener() {
            @Override
            public void onValueScrolled(int valueToScroll) {
                updateScrollListener(valueToScroll);
            }
        });
        // Remembers the selection and fills the detail panel from the tapped entry.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                selectedIndex = entry.f();
                showValueDetails(entry);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        mChart.setOnChartScrollListener(new OnChartScrollListener() {
            @Override
            public void c() {
            }

            @Override
            public void d() {
            }
        });
        // The right Y axis is not used
        mChart.getAxisRight().c(false);

        // Configure Y-axis Left
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.a(true);
        leftAxis.b(true);
        leftAxis.b(Color.BLACK);
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.a(Color.rgb(239, 231, 223));
        leftAxis.d(50f);
        leftAxis.c(20f);
        leftAxis.e(false);
        leftAxis.c(10);
        leftAxis.a(0f);
        leftAxis.d(true);
        leftAxis.b(12f);

        // Configure X-axis
        XAxis bottomAxis = mChart.getXAxis();
        bottomAxis.a(XAxis.XAxisPosition.BOTH_SIDED);
        bottomAxis.b(true);
        bottomAxis.b(Color.BLACK);
        bottomAxis.a(true);
        bottomAxis.a(Color.rgb(239, 231, 223));
        bottomAxis.d(1);
        bottomAxis.a(getString(R.string.widget_cycle_day));

        // Time to create the chart...
        Calendar calendar = Calendar.getInstance();
        // startMillis is shared state: getCycleDay, markOvulationDays and markFertileDays all
        // measure from the range built around it, so it must be assigned before loadChart.
        startMillis = cycleCalculator.toMillis(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        loadChart(startMillis, new DataCallback() {
            @Override
            public void onDataReady() {
            }
        });
    }

    /**
     * Fires d() when the requested value i is greater than the chart's stored scroll target, and
     * c() otherwise, including when they are equal. Both callbacks installed in setupChart are
     * empty, so nothing visible happens yet.
     */
    private void updateScrollListener(int i) {
        if (mChart.getScrollToValue() < i) {
            if (mChart.getOnChartScrollListener() != null) {
                mChart.getOnChartScrollListener().d();
            }
        } else {
            if (mChart.getOnChartScrollListener() != null) {
                mChart.getOnChartScrollListener().c();
            }
        }
    }

    /**
     * 显示体温等具体信息
     */
    private void showValueDetails(Entry entry) {
        if (entry == null) {
            return;
        }
        try {

            TextView temperText = (TextView) rootView.findViewById(R.id.temperature_text);
            temperText.setText(String.format("%.2f", entry.b_()) + getTemperatureUnit());
            TextView intercourseText = (TextView) rootView.findViewById(R.id.intercourse_text);
            TextView cycleDayText = (TextView) rootView.findViewById(R.id.cycle_day_text);
            String xValue = (String) mChart.getXAxis().w().get((entry.f()));
            if (!TextUtils.isEmpty(xValue)) {
                cycleDayText.setText(getString(R.string.widget_cycle_day) + " " + xValue);
            } else {
                cycleDayText.setText("");
            }

            if (isOvulationDay((entry.f()))) {
                cycleDayText.setText(getString(R.string.cycle_chart_ovulation_day));
            }

            NoteCompat note = (NoteCompat)entry.g();
            if (note != null) {
                if (note.isIntimate()) {
                    if (AppConfig.isIntercourseShown(activity)) {
                        String moods = note.getMoods();
                        // Moods beginning with "#" select the protected text; any other value
                        // selects the unprotected text. This text is only set when intercourse
                        // display is enabled.
                        if (moods.startsWith("#")) {
                            intercourseText.setText(getString(R.string.protected_text));
                        } else {
                            intercourseText.setText(getString(R.string.unprotected));
                        }
                    }
                    int sex_frequence = note.getSexCount();
                    // For a count above one, the count is appended to whatever text is already
                    // there, for example "<unprotected> x3" for three.
                    if (sex_frequence > 1) {
                        intercourseText.setText(intercourseText.getText() + " x" + sex_frequence);
                    }
                } else {
                    intercourseText.setText("--");
                }
                TextView dateTimeText = (TextView) rootView.findViewById(R.id.datetime_text);
                dateTimeText.setText(cycleCalculator.formatDate(activity, note.getDate(), activity.locale));
                TextView ovulationTestNoInput = (TextView) rootView.findViewById(R.id.ovulation_test_no_input);
                int ovulation_test = note.getOvulationTest();
                ImageView imageView = (ImageView) rootView.findViewById(R.id.ovulation_test_image);
                // The ovulation test value 1 shows the add-flag icon and -1 shows the sub-flag
                // icon. Any other value hides the icon and shows the no-input text.
                if (ovulation_test == 1) {
                    ovulationTestNoInput.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.icon_add_flag);
                } else if (ovulation_test == -1) {
                    ovulationTestNoInput.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.icon_sub_flag);
                } else {
                    ovulationTestNoInput.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the 1-based day offset of millis from the start of the chart range. For example, a
     * day two days after the range start gives daysBetween = 2 and returns 3. Because buildChart
     * pads the label list with a blank at index 0, the first day of the range maps to index 1.
     */
    private int getCycleDay(long millis) {
        Calendar firstDayCal = Calendar.getInstance();
        firstDayCal.setTimeInMillis(cycleCalculator.startOfDay(millis));
        firstDayCal.add(Calendar.MONTH, 1);
        long firstDay = getDayStart(startMillis);
        return cycleCalculator.daysBetween(firstDay, millis) + 1;
    }

    /**
     * Does nothing before the chart exists. Otherwise the point (startIndex - 15, 0) is passed to
     * the left-axis object and then to the viewport handler together with the chart; for
     * startIndex 40, x is 25.
     */
    public void moveViewport(int startIndex) {
        if (mChart != null) {
            float x = startIndex - 15;
            float[] pts = {x, 0};
            mChart.a(YAxis.AxisDependency.LEFT).a(pts);
            mChart.getViewPortHandler().a(pts, mChart);
        }
    }


    /**
     * Returns true when any limit line in the x-axis list passes both checks against this index,
     * and logs the result. It returns false when the chart is missing.
     */
    private boolean isOvulationDay(int xIndex) {
        boolean isOvulationDay = false;
        if (mChart != null) {
            List<LimitLine> markers = (List<LimitLine>) mChart.getXAxis().i();
            for (LimitLine marker : markers) {
                if (marker.l() != null && marker.a() == xIndex) {
                    isOvulationDay = true;
                    break;
                }
            }
            Log.v("isOvulationDay", "xIndex = " + xIndex + ",isOvulationDay=" + isOvulationDay);
        }
        return isOvulationDay;
    }

    private void loadChart(long chartStartDay, DataCallback callback) {
        buildChart(chartStartDay, callback);
    }

    /**
     * Runs on the calling thread up to the executor tasks. It resets the detail panel, builds one
     * label per day from the range start to the range end inclusive, writes period day numbers
     * into a parallel top-label row, shades each period and picks the scroll target. The queued
     * tasks then mark ovulation and set the data.
     */
    private void buildChart(final long chartStartDay, final DataCallback callback) {
        showDashes();
        mChart.getXAxis().y();
        Calendar firstDayCal = Calendar.getInstance();
        firstDayCal.setTimeInMillis(getDayStart(chartStartDay));
        Calendar lastDayCal = Calendar.getInstance();
        lastDayCal.setTimeInMillis(getDayEnd(chartStartDay));
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd");
        List<String> xVals = new ArrayList<String>();
        List<String> topValues = new ArrayList<String>();
        // The 1st of a month is labelled MM/dd and other days dd. For example, days 30, 31 and
        // then the next 1st give "30", "31" and the MM/dd form of the 1st.
        while (!firstDayCal.after(lastDayCal)) {
            if (firstDayCal.get(Calendar.DAY_OF_MONTH) == 1) {
                xVals.add(formatter1.format(firstDayCal.getTime()));
            } else {
                xVals.add(formatter2.format(firstDayCal.getTime()));
            }
            topValues.add("");
            firstDayCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Padding both lists with a blank at each end means a range of N days yields N + 2
        // entries. Day k of the range then sits at index k, which matches getCycleDay's 1-based
        // result.
        xVals.add(0, "");
        xVals.add("");
        topValues.add(0, "");
        topValues.add("");
        mChart.getXAxis().b(topValues);
        long firstDay = getDayStart(chartStartDay);
        long lastDay = getDayEnd(chartStartDay);
        // getMonthStart moves one year back to the 1st of that month, so this first query fetches
        // periods from that earlier range. It catches periods that began before the chart but may
        // still run into it.
        long firstMonthFirstDay = getMonthStart(chartStartDay);
        long startMillis1 = getDayStart(firstMonthFirstDay);
        long endMillis1 = getDayEnd(firstMonthFirstDay);
        List<PeriodCompat> periods = new ArrayList<>();
        ArrayList<PeriodCompat> pList2 = cycleCalculator.getPeriods(activity, startMillis1, endMillis1);
        if (pList2.size() > 0) {
            periods.addAll(pList2);
            for (PeriodCompat p : pList2) {
                long ms = p.getMenses_start();
                int ml = p.getPeriod_length();
                long me = cycleCalculator.addDays(ms, ml);
                // Only periods whose start plus period length passes the range start add labels.
                // For example, a period that began 3 days before firstDay with 5 days left gets
                // labels "4" to "8" at indexes 1 to 5, capped at the range length.
                if (me > firstDay) {
                    int len = cycleCalculator.daysBetween(ms, firstDay);
                    int len1 = cycleCalculator.daysBetween(firstDay, me);
                    int max = getCycleLength(chartStartDay);
                    for (int i = 0, j = len + 1; i < (len1 + 0 <= max ? len1 : max); i++, j++) {
                        topValues.set(i + 1, String.valueOf(j));
                    }
                }
            }
        }
        ArrayList<PeriodCompat> pList = cycleCalculator.getPeriods(activity, firstDay, lastDay);
        if (pList.size() > 0) {
            periods.addAll(pList);
            for (PeriodCompat p : pList) {
                // The span shaded here is the absolute menses length plus one day. Periods that
                // end before the range or start after it are skipped.
                int ml = Math.abs(p.getMenses_length(true)) + 1;
                long ms = p.getMenses_start();
                long me = cycleCalculator.addDays(ms, ml);
                if (me < firstDay || ms > lastDay) {
                    continue;
                }
                int ps1 = 0;
                // When the period starts before the range, ps1 is the day count from its start to
                // the range start. The end is recomputed from firstDay using the
                // remaining ml - ps1 days, and the start is clipped to firstDay.
                if (ms < firstDay) {
                    Calendar firstDayCal1 = Calendar.getInstance();
                    firstDayCal1.setTimeInMillis(getDayStart(getNextMonthStart(ms)));
                    firstDayCal1.add(Calendar.MONTH, 1);
                    long firstDay1 = getDayStart(getNextMonthStart(ms));
                    ps1 = cycleCalculator.daysBetween(ms, firstDay);
                    me = cycleCalculator.addDays(firstDay, ml - ps1);
                    ms = firstDay;
                }
                if (me > lastDay) {
                    me = lastDay;
                }
                int ps = getCycleDay(ms);
                int pe = getCycleDay(me);
                int dur = p.getPeriod_length() - ps1;
                // The label loop numbers days from ps1 + 1 starting at index ps. It writes
                // period_length - ps1 labels but never reaches index N + 1, the trailing blank.
                // For example, with ps = 5, a 28-day period and a 30-day range, indexes 5 to 30
                // get "1" to "26".
                int max = getCycleLength(chartStartDay) + 1;
                for (int i = ps, j = ps1 + 1; i < (ps + dur <= max ? ps + dur : max); i++, j++) {
                    topValues.set(i, String.valueOf(j));
                }

                // Shades the x range ps..pe with the period legend text and a translucent colour.
                com.github.mikephil.charting.components.c xAxisValue = new com.github.mikephil.charting.components.c(ps, pe);
                xAxisValue.a(-2030074740);
                xAxisValue.a(activity.getResources().getString(R.string.legend_period));
                xAxisValue.b(Color.parseColor("#550093f7"));
                mChart.getXAxis().a(xAxisValue);
            }
        }
        mChart.getXAxis().h();
        // Runs only when ovulation display is on and some period was found. The executor has a
        // single thread, so this marking is posted to the UI thread before the data task queued
        // below posts its data.
        if (AppConfig.isOvulationShown(activity) && periods.size() > 0 && executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    mChart.post(new Runnable() {
                        @Override
                        public void run() {
                            markOvulationDays(periods);
                        }
                    });
                }
            });
        }
        // The scroll target is the index of chartStartDay when it falls on or after the range
        // start; otherwise it is the index of the last day.
        long startD = cycleCalculator.startOfDay(chartStartDay);
        int desX;
        if (startD >= firstDay) {
            desX = getCycleDay(startD);
        } else {
            desX = getCycleDay(cycleCalculator.startOfDay(lastDay));
        }
        mChart.setScrollToValue(desX);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(chartStartDay);
        // Replaces the empty description set in setupChart with the year of chartStartDay.
        mChart.setDescription(cal.get(Calendar.YEAR) + "");
        mChart.v();
        // Notes are read on the executor thread. With no notes, the chart still gets a
        // CombinedData holding only the day labels, and the callback fires in both branches.
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final HashMap<Long, NoteCompat> notes = cycleCalculator.getNotes(activity, firstDay, lastDay);
                    mChart.post(new Runnable() {
                        @Override
                        public void run() {
                            if (notes.size() > 0) {
                                CombinedData data = createTemperatureData(xVals, notes);
                                mChart.setData(data);
                                mChart.invalidate();
                                callback.onDataReady();
                            } else {
                                CombinedData data = new CombinedData(xVals);
                                mChart.setData(data);
                                mChart.invalidate();
                                callback.onDataReady();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A single worker thread, so chart tasks run one at a time in the order they are submitted;
     * onDestroy shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Computes C × 9 / 5 rounded half-up to 5 decimals, adds 32 and rounds to 2 decimals. For
     * example, 36.7 gives 66.06 + 32 = 98.06.
     */
    private double celsiusToFahrenheit(double c) {
        BigDecimal cb = new BigDecimal(c);
        return cb.multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP).
                add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Stored temperatures are Celsius. Unit 0 returns them rounded half-up to 2 decimals, and any
     * other unit converts them with celsiusToFahrenheit.
     */
    private double toDisplayTemp(double celsiusValue) {
        double sTemp = 0;
        int unit = AppConfig.getTempUnit(activity);
        if (unit == 0) {
            BigDecimal cb = new BigDecimal(celsiusValue);
            sTemp = cb.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            sTemp = celsiusToFahrenheit(celsiusValue);
        }
        return sTemp;
    }

    /**
     * The unit setting is used directly as the array index, so it must be a valid index into
     * R.array.temperature_unit.
     */
    private String getTemperatureUnit() {
        String[] units = activity.getResources().getStringArray(R.array.temperature_unit);
        int unit = AppConfig.getTempUnit(activity);

        return units[unit];
    }

    /**
     * Gives the inclusive day count of the chart range. For example, a range whose last day is 29
     * days after its first gives 29 + 1 = 30.
     */
    private int getCycleLength(long millis) {
        long firstDay = getDayStart(millis);
        long lastDay = getDayEnd(millis);
        int cycleLength = cycleCalculator.daysBetween(firstDay, lastDay) + 1;
        return cycleLength;
    }

    /**
     * Adds a blue reference line at 36.7 °C, or 98.06 °F when converted, labelled with two
     * decimals. It then builds the temperature line from notes with a positive temperature,
     * derives a padded and clamped axis range from their extremes, and adds heart markers for
     * intimate notes when that display is enabled.
     */
    private CombinedData createTemperatureData(List<String> xVals, HashMap<Long, NoteCompat> notes) {
        mChart.getAxisLeft().h();
        double fou = 36.7;
        int unit = AppConfig.getTempUnit(activity);
        if (unit == 0) {
            LimitLine baseLine = new LimitLine((float)fou, String.format("%.2f", fou));
            baseLine.a(1f, 1f, 0f);
            baseLine.a(Color.BLUE);
            baseLine.a(1f);
            baseLine.b(8f);
            mChart.getAxisLeft().a(baseLine);
        } else {
            fou = 36.7f;
            fou = celsiusToFahrenheit(fou);
            LimitLine baseLine = new LimitLine((float) fou, String.format("%.2f", fou));
            baseLine.a(1f, 1f, 0f);
            baseLine.a(Color.BLUE);
            baseLine.a(1f);
            baseLine.b(8f);
            mChart.getAxisLeft().a(baseLine);
        }
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData();

        List<Entry> entries = new ArrayList<Entry>();
        List<Entry> scatterEntries = new ArrayList<Entry>();

        List<Map.Entry<Long, NoteCompat>> list = new ArrayList<Map.Entry<Long, NoteCompat>>(notes.entrySet());
        // Sorting by key, the note date, makes firstTempDay the earliest and lastTempDay the
        // latest day with a temperature.
        Collections.sort(list, new Comparator<Map.Entry<Long, NoteCompat>>() {
            @Override
            public int compare(Map.Entry<Long, NoteCompat> lhs, Map.Entry<Long, NoteCompat> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        firstTempDay = -1;
        lastTempDay = -1;
        List<Integer> pIndex = new ArrayList<Integer>();
        // Double.MIN_VALUE is the smallest positive double, so any positive temperature replaces
        // it. If no note has one, the extremes stay inverted and the clamping below falls back to
        // the full band.
        double maxTemp = Double.MIN_VALUE;
        double minTemp = Double.MAX_VALUE;
        for (@SuppressWarnings("rawtypes")
        Map.Entry entry : list) {
            NoteCompat n = (NoteCompat) entry.getValue();

            int xi = getCycleDay(n.getDate());
            double temp = n.getTemperature();
            if (temp > 0) {
                if (firstTempDay == -1) {
                    firstTempDay = xi;
                }
                entries.add(new Entry((float) toDisplayTemp(temp), xi, n));
                if (temp > maxTemp) {
                    maxTemp = temp;
                }
                if (temp < minTemp) {
                    minTemp = temp;
                }

                lastTempDay = xi;
            }
            // Intimate notes get a marker index whether or not they have a temperature.
            if (n.isIntimate()) {
                pIndex.add(xi);
            }
        }
        // The range starts from the floor and ceiling of the displayed extremes. For example,
        // Celsius readings from 36.42 to 36.88 give 36 to 37, and neither end is within 0.1 of a
        // reading, so that range stays. A single reading of 37.0 gives 37 to 37, which widens to
        // 36.5 to 37.5.
        minTemp = toDisplayTemp(minTemp);
        maxTemp = toDisplayTemp(maxTemp);
        double lower = Math.floor(minTemp);
        double upper = Math.ceil(maxTemp);
        if (lower == upper) {
            lower = lower - 0.5d;
            upper = upper + 0.5d;
        } else if (upper - lower <= 0.5) {
            if (minTemp - lower > upper - maxTemp) {
                upper += 0.5;
            } else {
                lower -= 0.5;
            }
        }
        // Pushes an end out by 0.5 when a reading lies within 0.1 of it. For example, a minimum of
        // 36.05 with lower 36 becomes lower 35.5.
        if (Double.compare(Math.abs(lower - minTemp), 0.1) < 0) {
            lower -= 0.5;
        }
        if (Double.compare(Math.abs(upper - maxTemp), 0.1) < 0) {
            upper += 0.5;
        }

        // Clamps to the unit's hard band. If the ends are still inverted, which happens when no
        // positive temperature exists, the whole band is used: 85.1–122.9 °F or 29.5–50.5 °C.
        if (unit != 0) {
            if (lower <= fahrenheitMin) {
                lower = fahrenheitMin;
            }
            if (upper >= fahrenheitMax) {
                upper = fahrenheitMax;
            }
            if (upper < lower) {
                lower = fahrenheitMin;
                upper = fahrenheitMax;
            }

        } else {
            if (lower <= celsiusMin) {
                lower = celsiusMin;
            }
            if (upper >= celsiusMax) {
                upper = celsiusMax;
            }
            if (upper < lower) {
                lower = celsiusMin;
                upper = celsiusMax;
            }
        }
        // inteUnit is the span divided by the size of the list the chart utility returns for
        // lower, upper and 10. base sits 0.8 of that step above lower and is the height at which
        // the intercourse markers are drawn.
        double inteUnit = (upper - lower) / (float) com.github.mikephil.charting.f.e.a(com.github.mikephil.charting.f.e.a((double) lower, (double) upper, 10)).size();
        double base = lower + inteUnit * 0.8f;
        mChart.getAxisLeft().d((float) upper);
        mChart.getAxisLeft().c((float) lower);
        if (unit != 0) {
            mChart.getAxisLeft().e(4);
        } else {
            mChart.getAxisLeft().e(1);
        }

        // Styles the temperature line using the chart style from settings and labels it with the
        // unit. Point values are drawn with two decimals.
        LineDataSet set1 = new LineDataSet(entries, "Line DataSet");
        set1.a(ChartStyles.resolve(activity, AppConfig.getChartStyle(activity)));
        set1.a(getTemperatureUnit());
        set1.d(Color.rgb(255, 173, 174));
        set1.c(1f);
        set1.h(Color.rgb(255, 85, 88));
        set1.b(4f);
        set1.f(false);
        set1.d(false);
        set1.a(10f);
        set1.g(true);
        set1.i(Color.WHITE);
        set1.a(true);
        set1.a(Color.rgb(64, 169, 248));
        set1.f(Color.rgb(240, 238, 70));
        set1.a(YAxis.AxisDependency.LEFT);
        set1.b(true);
        set1.f(Color.BLACK);
        set1.d(false);
        set1.a(new YAxisValueFormatter() {

            @Override
            public String a(float value) {
                return String.format("%.2f", value);
            }
        });
        lineData.a(set1);
        combinedData.a(lineData);

        // Adds one scatter entry per intimate note, using the red heart drawable. These entries
        // carry no NoteCompat, so tapping one updates only the temperature and day fields.
        if (AppConfig.isIntercourseShown(activity)) {
            for (Integer in : pIndex) {
                scatterEntries.add(new Entry((float) base, in));
            }
            ScatterData scatterData = new ScatterData();

            ScatterDataSet scatterDataSet = new ScatterDataSet(scatterEntries, "Scatter DataSet");
            scatterDataSet.a(ScatterChart.ScatterShape.DRAWABLE);
            scatterDataSet.a(activity.getResources().getDrawable(R.drawable.icon_heart_red));
            scatterDataSet.d(false);
            scatterDataSet.e(false);
            scatterData.a(scatterDataSet);

            combinedData.a(scatterData);
        }
        return combinedData;
    }

    /**
     * Despite the name, returns the calculator's range start for millis; every chart index is
     * measured from this value.
     */
    final long getDayStart(long millis) {
        return cycleCalculator.rangeStart(millis);
    }

    /**
     * Returns the end of the last day of the calculator's range for millis.
     */
    private long getDayEnd(long millis) {
        return cycleCalculator.endOfDay(cycleCalculator.rangeEnd(millis));
    }

    /**
     * Moves millis back one year and then to midnight on the 1st of that month. For example, a
     * time mid-month becomes the 1st of the same month a year earlier.
     */
    public long getMonthStart(long millis) {
        Calendar firstDayCal = Calendar.getInstance();
        firstDayCal.setTimeInMillis(millis);
        firstDayCal.add(Calendar.YEAR, -1);
        firstDayCal.set(Calendar.DAY_OF_MONTH, 1);
        firstDayCal.set(Calendar.HOUR_OF_DAY, 0);
        firstDayCal.set(Calendar.MINUTE, 0);
        firstDayCal.set(Calendar.SECOND, 0);
        firstDayCal.set(Calendar.MILLISECOND, 0);

        return firstDayCal.getTimeInMillis();
    }

    /**
     * Moves millis forward one year and then to midnight on the 1st of that month.
     */
    public long getNextMonthStart(long millis) {
        Calendar firstDayCal = Calendar.getInstance();
        firstDayCal.setTimeInMillis(millis);
        firstDayCal.add(Calendar.YEAR, 1);
        firstDayCal.set(Calendar.DAY_OF_MONTH, 1);
        firstDayCal.set(Calendar.HOUR_OF_DAY, 0);
        firstDayCal.set(Calendar.MINUTE, 0);
        firstDayCal.set(Calendar.SECOND, 0);
        firstDayCal.set(Calendar.MILLISECOND, 0);
        return firstDayCal.getTimeInMillis();
    }


    /**
     * Resets every detail field to "--", shows the no-input text and hides the ovulation test
     * icon. Any exception is printed.
     */
    private void showDashes() {
        try {
            TextView text = (TextView) rootView.findViewById(R.id.temperature_text);
            text.setText("--");
            text = (TextView) rootView.findViewById(R.id.intercourse_text);
            text.setText("--");
            text = (TextView) rootView.findViewById(R.id.cycle_day_text);
            text.setText("--");
            text = (TextView) rootView.findViewById(R.id.datetime_text);
            text.setText("--");
            text = (TextView) rootView.findViewById(R.id.ovulation_test_no_input);
            text.setText("--");
            text.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.ovulation_test_image);
            imageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips pregnancy entries and periods shorter than 21 days. Ovulation is estimated at start +
     * (period length - |luteal length|), and entries are skipped when that falls within the
     * menses. The fertile window is the 6 days ending on that day, or from the day after menses up
     * to that day when fewer than 6 remain. For example, length 28, luteal 14 and menses 4 give
     * day 14, with the window starting at day 9. Every window is collected for markFertileDays,
     * even those outside the chart range.
     */
    private void markOvulationDays(List<PeriodCompat> periods) {
        mChart.getXAxis().h();
        int count = periods.size();
        ArrayList<PeriodCompat> al = new ArrayList<PeriodCompat>();
        if (count > 0) {
            long prevPeriodStart = 0;
            for (int i = 0; i < count; i++) {
                PeriodCompat p = periods.get(i);
                if (p.isPregnancy()) {
                    continue;
                }
                int pl = p.getPeriod_length();
                int cl = cycleCalculator.getLutealLength(activity, periodStore, p);
                int flen = Math.abs(p.getMenses_length(true));
                int len = pl - Math.abs(cl);
                PeriodCompat p1 = new PeriodCompat();

                if (len < flen + 1 || pl < 21) {
                    continue;
                } else {
                    long ms = cycleCalculator.addDays(p.getMenses_start(), len);
                    if (len < flen + 1 + 5) {
                        p1.setMenses_start(cycleCalculator.addDays(p.getMenses_start(), flen + 1));
                        p1.setMenses_length(len - flen - 1 + 1);
                    } else {
                        p1.setMenses_start(cycleCalculator.addDays(p.getMenses_start(), len - 5));
                        p1.setMenses_length(6);
                    }
                    // The window's period length is the day count from its start to the previous
                    // window's start, or to 0 before the first window. It is left unset at list
                    // index 1.
                    if (i != 1) {
                        p1.setPeriod_length(cycleCalculator.daysBetween(p1.getMenses_start(), (prevPeriodStart)));
                    }
                    prevPeriodStart = p1.getMenses_start();
                    al.add(p1);
                    long ovulationDay = ms;
                    long firstDay = getDayStart(startMillis);
                    long lastDay = getDayEnd(startMillis);
                    if (ovulationDay < firstDay || ovulationDay > lastDay) {
                        continue;
                    }
                    long s1 = p1.getMenses_start();
                    long s2 = cycleCalculator.addDays(s1, p1.getMenses_length(true));
                    // A marker is drawn only for a positive luteal length with the ovulation day
                    // inside the window. It blanks that day's label and adds a blue limit line
                    // with the ovulation icon, and isOvulationDay later scans these lines.
                    if (cl > 0 && ovulationDay >= s1 && ovulationDay <= s2) {
                        int ovulationDay_ = getCycleDay(ovulationDay);
                        Log.v("OVULATION", ovulationDay_ + "getTopValues().size()=" + mChart.getXAxis().w().size());
                        if (ovulationDay_ >= 0 && ovulationDay_ < mChart.getXAxis().w().size()) {
                            mChart.getXAxis().w().set(ovulationDay_, "");
                            LimitLine myLine = new LimitLine(ovulationDay_);
                            myLine.a(activity.getResources().getDrawable(R.drawable.icon_ovulation));
                            myLine.d();
                            myLine.a(Color.BLUE);
                            myLine.a(1f);
                            mChart.getXAxis().a(myLine);
                        }
                    }
                }
            }
            markFertileDays(al);
        }
    }


    /**
     * Clips each window to the chart range the same way buildChart clips periods, then shades it
     * with the fertile legend. Windows that lie entirely outside the range are skipped.
     */
    public void markFertileDays(ArrayList<PeriodCompat> periods) {
        for (PeriodCompat p : periods) {
            int ml = Math.abs(p.getMenses_length(true)) + 1;
            long ms = p.getMenses_start();
            long me = cycleCalculator.addDays(ms, ml);
            long firstDay = getDayStart(startMillis);
            long lastDay = getDayEnd(startMillis);
            if (me < firstDay || ms > lastDay) {
                continue;
            }
            int ps1 = 0;
            if (ms < firstDay) {
                long firstDay1 = getDayStart(getNextMonthStart(ms));
                ps1 = cycleCalculator.daysBetween(ms, firstDay);
                me = cycleCalculator.addDays(firstDay, ml - ps1);
                ms = firstDay;
            }
            if (me > lastDay) {
                me = lastDay;
            }
            int ps = getCycleDay(ms);
            int pe = getCycleDay(me);
            com.github.mikephil.charting.components.c xAxisValue = new com.github.mikephil.charting.components.c(ps, pe);
            xAxisValue.a(-2030059119);
            xAxisValue.a(activity.getResources().getString(R.string.legend_fertile));
            xAxisValue.b(Color.parseColor("#550093f7"));
            mChart.getXAxis().a(xAxisValue);
        }
    }

    /**
     * shutdownNow drops queued chart tasks and interrupts a running one before the chart view is
     * removed from the layout.
     */
    @Override
    public void onDestroy() {
        if (executor != null) {
            executor.shutdownNow();
        }
        if (cycleChartLayout != null) {
            cycleChartLayout.removeAllViews();
        }
        if (mChart != null) {
            mChart.w();
        }
        super.onDestroy();
    }

    /**
     * Called on the UI thread right after the chart data is set.
     */
    interface DataCallback {
        void onDataReady();
    }
}
