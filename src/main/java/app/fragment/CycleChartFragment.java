package app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.log.LocaleHelper;
import app.util.StringDecoder;
import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;

import startup.StartupHelper;
import sync.SyncInitializer;
import base.BaseFragment;

import q2.i_2;
import q2.k_2;
import q2.m_2;
import q2.s_2;
import q2.t_2;

import app.chart.gesture.h_2;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CycleChartFragment extends BaseFragment {
    public final String tag = StringDecoder.decode("", "");
    private View rootView;
    private CombinedChart chart;
    private LinearLayout chartContainer;
    private LinearLayout infoLayout;
    private TextView temperatureText;
    private TextView intercourseText;
    private TextView cycleDayText;
    private TextView datetimeText;
    private TextView ovulationTestNoInput;
    private ImageView ovulationTestImage;
    private TextView cmValue;
    private TextView textureValue;
    private TextView cervixValue;

    private DatabaseUtils periodStore;
    private PeriodCalculator dateUtils;
    private long currentDate;

    private final double minCelsius = 29.5;
    private final double maxCelsius = 50.5;
    private final double minFahrenheit = 85.1;
    private final double maxFahrenheit = 122.9;

    private int firstDayIndex = -1;
    private int lastDayIndex = -1;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private boolean hasLimitLine(int dayIndex) {
        boolean result = false;
        if (chart != null) {
            for (LimitLine line : chart.getXAxis().r()) {
                if (line.d() != null && line.g() == dayIndex) {
                    result = true;
                    break;
                }
            }
            Log.v(StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + dayIndex + StringDecoder.decode("", "") + result);
        }
        return result;
    }

    private void notifyScrollDirection(int visibleDay) {
        if (chart.getScrollToValue() < visibleDay) {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().d();
            }
        } else {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().a();
            }
        }
    }

    private void loadChartData(long targetDate, LoadCallback callback) {
        resetInfoText();
        chart.getXAxis().M();

        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(getRangeStart(targetDate));
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(getRangeEnd(targetDate));

        SimpleDateFormat monthFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
        SimpleDateFormat dayFormat = new SimpleDateFormat(StringDecoder.decode("", ""));

        final List<String> xLabels = new ArrayList<>();
        final List<String> periodLabels = new ArrayList<>();

        while (!startCal.after(endCal)) {
            if (startCal.get(Calendar.DATE) == 1) {
                xLabels.add(monthFormat.format(startCal.getTime()));
            } else {
                xLabels.add(dayFormat.format(startCal.getTime()));
            }
            periodLabels.add("");
            startCal.add(Calendar.DATE, 1);
        }

        xLabels.add(0, "");
        xLabels.add("");
        periodLabels.add(0, "");
        periodLabels.add("");

        chart.getXAxis().R(periodLabels);

        long lastYearStart = previousYearStart(targetDate);
        final long lastYearRangeStart = getRangeStart(lastYearStart);
        final long lastYearRangeEnd = getRangeEnd(lastYearStart);
        final long rangeStart = getRangeStart(targetDate);
        final long rangeEnd = getRangeEnd(targetDate);

        long yearStart = dateUtils.normalizeDate(targetDate);
        int scrollDay;
        if (yearStart >= rangeStart) {
            scrollDay = dayIndex(yearStart);
        } else {
            scrollDay = dayIndex(dateUtils.normalizeDate(rangeEnd));
        }
        chart.setScrollToValue(scrollDay);

        Calendar displayCal = Calendar.getInstance();
        displayCal.setTimeInMillis(targetDate);
        chart.getXAxis().N("" + displayCal.get(Calendar.YEAR));
        chart.i();

        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final HashMap<Long, NoteCompat> noteMap = dateUtils.getNotesByDay(baseActivity, periodStore, rangeStart, rangeEnd);
                        final ArrayList<PeriodCompat> prevPeriods = dateUtils.getPeriods(baseActivity, lastYearRangeStart, lastYearRangeEnd);
                        final ArrayList<PeriodCompat> thisYearPeriods = dateUtils.getPeriods(baseActivity, rangeStart, rangeEnd);
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    i_2 combinedData = buildChartData(xLabels, noteMap);
                                    //提前放数据
                                    chart.setData(combinedData);

                                    chart.setVisibleXRange(30);

                                    final List<PeriodCompat> simulatedPeriods = new ArrayList<>();

                                    if (prevPeriods.size() > 0) {
                                        simulatedPeriods.addAll(prevPeriods);
                                        for (PeriodCompat period : prevPeriods) {
                                            long periodStart = period.getStartDate();
                                            int periodLength = period.getCycleLength();
                                            long periodEnd = dateUtils.addDays(periodStart, periodLength);
                                            if (periodEnd > rangeStart) {
                                                int firstDay = dateUtils.daysBetween(periodStart, rangeStart);
                                                int lastDay = dateUtils.daysBetween(rangeStart, periodEnd);
                                                int totalDays = dayCountOf(targetDate);

                                                int dayNumber = firstDay + 1;
                                                int endDay = lastDay <= totalDays ? lastDay : totalDays;
                                                for (int j = 0; j < endDay; j++) {
                                                    periodLabels.set(j + 1, String.valueOf(dayNumber++));
                                                }
                                            }
                                        }
                                    }

                                    if (thisYearPeriods.size() > 0) {
                                        simulatedPeriods.addAll(thisYearPeriods);
                                        for (PeriodCompat period : thisYearPeriods) {
                                            int periodLength = Math.abs(period.getPeriodLength(true)) + 1;
                                            long periodStart = period.getStartDate();
                                            long periodEnd = dateUtils.addDays(periodStart, periodLength);
                                            if (periodEnd < rangeStart || periodStart > rangeEnd) {
                                                continue;
                                            }

                                            int startDay = 0;
                                            if (periodStart < rangeStart) {
                                                Calendar cal = Calendar.getInstance();
                                                cal.setTimeInMillis(getRangeStart(nextYearStart(periodStart)));
                                                cal.add(Calendar.MONTH, 1);
                                                long day1ofSecondMonth = getRangeStart(nextYearStart(periodStart));

                                                startDay = dateUtils.daysBetween(periodStart, day1ofSecondMonth);
                                                periodStart = rangeStart;
                                                periodEnd = dateUtils.addDays(periodStart, periodLength - startDay);
                                            }

                                            if (periodEnd > rangeEnd) {
                                                periodEnd = rangeEnd;
                                            }

                                            int startDayIndex = dayIndex(periodStart);
                                            int endDayIndex = dayIndex(periodEnd);
                                            int duration = period.getCycleLength() - startDay;

                                            int maxXValue = dayCountOf(targetDate) + 1;
                                            startDay++;
                                            for (int j = startDayIndex; j < startDayIndex + duration && j < maxXValue; j++) {
                                                periodLabels.set(j, String.valueOf(startDay++));
                                            }

                                            p2.c_2 labeledRange = new p2.c_2(startDayIndex, endDayIndex);
                                            labeledRange.e(getResources().getColor(R.color.no_color));
                                            labeledRange.f(baseActivity.getResources().getString(R.string.legend_period));
                                            labeledRange.g(getResources().getColor(R.color.black_87));
                                            chart.getXAxis().B(labeledRange);

                                            for (int d = 0; d < periodLength; d++) {
                                                long d_date = PeriodPrefs.periodCalculator.addDays(periodStart, d);
                                                int sd = dayIndex(d_date);
                                                int ed = dayIndex(PeriodPrefs.periodCalculator.addDays(d_date, 1));

                                                p2.c_2 dayRange = new p2.c_2(sd, ed);
                                                final NoteCompat note = noteMap.get(d_date);
                                                if (note != null) {
                                                    switch (note.getFlow()) {
                                                        case 1:
                                                            dayRange.e(-2030058300);
                                                            break;
                                                        case 2:
                                                            dayRange.e(-2030064982);
                                                            break;
                                                        case 3:
                                                            dayRange.e(-2030073463);
                                                            break;
                                                        case 4:
                                                            dayRange.e(-2030080916);
                                                            break;
                                                        default:
                                                            dayRange.e(-2030073463);
                                                            break;
                                                    }
                                                } else {
                                                    dayRange.e(-2030073463);
                                                }
                                                chart.getXAxis().B(dayRange);
                                            }
                                        }
                                    }

                                    //清理下
                                    chart.getXAxis().w();

                                    if (PeriodPrefs.isOvulationEnabled(baseActivity) && simulatedPeriods.size() > 0 && executor != null) {
                                        baseActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                markOvulation(simulatedPeriods);
                                            }
                                        });
                                    }
                                    Log.v(StringDecoder.decode("", ""),
                                            StringDecoder.decode("", "") + firstDayIndex + StringDecoder.decode("", "") + lastDayIndex);
                                    chart.postInvalidate();
                                    baseActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onLoaded();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showEntryInfo(k_2 entry) {
        if (entry == null) {
            return;
        }
        resetInfoText();
        try {
            temperatureText.setText(String.format(StringDecoder.decode("", ""), entry.c()) + getTemperatureUnit());

            String dayText = chart.getXAxis().H().get(entry.d());
            if (!TextUtils.isEmpty(dayText)) {
                String text = getString(R.string.widget_cycle_day) + " " + dayText;
                cycleDayText.setText(text);
            } else {
                cycleDayText.setText(StringDecoder.decode("", ""));
            }

            if (hasLimitLine(entry.d())) {
                cycleDayText.setText(getString(R.string.cycle_chart_ovulation_day));
            }

            final NoteCompat note = (NoteCompat) entry.b();
            if (note == null) {
                return;
            }
            if (PeriodPrefs.isIntercourseEnabled(baseActivity)) {
                if (note.hasIntercourse()) {
                    if (note.getIntercourseType().startsWith(StringDecoder.decode("", ""))) {
                        intercourseText.setText(getString(R.string.protected_text));
                    } else {
                        intercourseText.setText(getString(R.string.unprotected));
                    }

                    int sexCount = note.getIntercourseCount();
                    if (sexCount > 1) {
                        intercourseText.setText(intercourseText.getText() + StringDecoder.decode("", "") + sexCount);
                    }
                } else {
                    intercourseText.setText(StringDecoder.decode("", ""));
                }
            } else {
                intercourseText.setText(StringDecoder.decode("", ""));
            }

            datetimeText.setText(dateUtils.formatMonthYear(baseActivity, note.getDate(), baseActivity.locale));

            int okt = note.getOvulationTest();
            if (okt == 1) {
                ovulationTestNoInput.setVisibility(View.GONE);
                ovulationTestImage.setVisibility(View.VISIBLE);
                ovulationTestImage.setImageResource(R.drawable.icon_add_flag);
            } else if (okt == -1) {
                ovulationTestNoInput.setVisibility(View.GONE);
                ovulationTestImage.setVisibility(View.VISIBLE);
                ovulationTestImage.setImageResource(R.drawable.icon_sub_flag);
            } else {
                ovulationTestNoInput.setVisibility(View.VISIBLE);
                ovulationTestImage.setVisibility(View.GONE);
            }

            cmValue.setText("");
            int dry = note.getDry();
            int sticky = note.getSticky();
            int creamy = note.getCreamy();
            int watery = note.getWatery();
            int eggwhite = note.getEggWhite();
            if (dry == 0 && sticky == 0 && creamy == 0 && watery == 0 && eggwhite == 0) {
                cmValue.setText(StringDecoder.decode("", ""));
            } else {
                switch (dry) {
                    case 1:
                        appendText(cmValue, getString(R.string.symp_dry) + StringDecoder.decode("", ""));
                        break;
                    case 2:
                        appendText(cmValue, getString(R.string.symp_dry) + StringDecoder.decode("", ""));
                        break;
                    case 3:
                        appendText(cmValue, getString(R.string.symp_dry) + StringDecoder.decode("", ""));
                        break;
                    case 4:
                        appendText(cmValue, getString(R.string.symp_dry) + StringDecoder.decode("", ""));
                        break;
                    default:
                        break;
                }
                switch (sticky) {
                    case 1:
                        appendText(cmValue, getString(R.string.symp_sticky) + StringDecoder.decode("", ""));
                        break;
                    case 2:
                        appendText(cmValue, getString(R.string.symp_sticky) + StringDecoder.decode("", ""));
                        break;
                    case 3:
                        appendText(cmValue, getString(R.string.symp_sticky) + StringDecoder.decode("", ""));
                        break;
                    case 4:
                        appendText(cmValue, getString(R.string.symp_sticky) + StringDecoder.decode("", ""));
                        break;
                    default:
                        break;
                }
                switch (creamy) {
                    case 1:
                        appendText(cmValue, getString(R.string.symp_creamy) + StringDecoder.decode("", ""));
                        break;
                    case 2:
                        appendText(cmValue, getString(R.string.symp_creamy) + StringDecoder.decode("", ""));
                        break;
                    case 3:
                        appendText(cmValue, getString(R.string.symp_creamy) + StringDecoder.decode("", ""));
                        break;
                    case 4:
                        appendText(cmValue, getString(R.string.symp_creamy) + StringDecoder.decode("", ""));
                        break;
                    default:
                        break;
                }
                switch (watery) {
                    case 1:
                        appendText(cmValue, getString(R.string.symp_watery) + StringDecoder.decode("", ""));
                        break;
                    case 2:
                        appendText(cmValue, getString(R.string.symp_watery) + StringDecoder.decode("", ""));
                        break;
                    case 3:
                        appendText(cmValue, getString(R.string.symp_watery) + StringDecoder.decode("", ""));
                        break;
                    case 4:
                        appendText(cmValue, getString(R.string.symp_watery) + StringDecoder.decode("", ""));
                        break;
                    default:
                        break;
                }
                switch (eggwhite) {
                    case 1:
                        appendText(cmValue, getString(R.string.symp_egg_white) + StringDecoder.decode("", ""));
                        break;
                    case 2:
                        appendText(cmValue, getString(R.string.symp_egg_white) + StringDecoder.decode("", ""));
                        break;
                    case 3:
                        appendText(cmValue, getString(R.string.symp_egg_white) + StringDecoder.decode("", ""));
                        break;
                    case 4:
                        appendText(cmValue, getString(R.string.symp_egg_white) + StringDecoder.decode("", ""));
                        break;
                    default:
                        break;
                }
            }

            textureValue.setText("");
            int cervicalTexture = note.getCervixTexture();
            if (cervicalTexture == 1) {
                textureValue.setText(getString(R.string.cervix_soft));
            } else if (cervicalTexture == 2) {
                textureValue.setText(getString(R.string.cervical_medium));
            } else if (cervicalTexture == 3) {
                textureValue.setText(getString(R.string.cervix_firm));
            } else {
                textureValue.setText(StringDecoder.decode("", ""));
            }

            cervixValue.setText("");
            NoteCompat notee = note;
            int p = notee.getCervixPosition();
            int o = notee.getCervixOpening();
            if (p == 0 && o == 0) {
                cervixValue.setText(StringDecoder.decode("", ""));
            } else {
                switch (p) {
                    case 1:
                        appendText(cervixValue, getString(R.string.cervix_low));
                        break;
                    case 2:
                        appendText(cervixValue, getString(R.string.cervical_medium));
                        break;
                    case 3:
                        appendText(cervixValue, getString(R.string.cervix_high));
                        break;
                    default:
                        break;
                }
                switch (o) {
                    case 1:
                        appendText(cervixValue, getString(R.string.cervix_closed));
                        break;
                    case 2:
                        appendText(cervixValue, getString(R.string.cervical_medium));
                        break;
                    case 3:
                        appendText(cervixValue, getString(R.string.cervix_open));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendText(TextView tv, String str) {
        String text = tv.getText().toString();
        if (text.equals("")) {
            tv.setText(str);
        } else {
            tv.setText(text + StringDecoder.decode("", "") + str);
        }
    }

    private void resetInfoText() {
        try {
            temperatureText.setText(StringDecoder.decode("", ""));
            intercourseText.setText(StringDecoder.decode("", ""));
            cycleDayText.setText(StringDecoder.decode("", ""));
            datetimeText.setText(StringDecoder.decode("", ""));
            ovulationTestNoInput.setText(StringDecoder.decode("", ""));
            ovulationTestNoInput.setVisibility(View.VISIBLE);
            ovulationTestImage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private double toFahrenheit(double celsius) {
        return new BigDecimal(celsius).multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5,
                BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private int dayIndex(long dat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateUtils.normalizeDate(dat));
        calendar.add(Calendar.MONTH, 1);
        long start = getRangeStart(currentDate);
        int index = dateUtils.daysBetween(start, dat);
        return index + 1;
    }

    private void bindViews(View rootView) {
        chartContainer = (LinearLayout) rootView.findViewById(R.id.cycle_chart);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.cycle_info_layout);
        temperatureText = (TextView) rootView.findViewById(R.id.temperature_text);
        intercourseText = (TextView) rootView.findViewById(R.id.intercourse_text);
        cycleDayText = (TextView) rootView.findViewById(R.id.cycle_day_text);
        datetimeText = (TextView) rootView.findViewById(R.id.datetime_text);
        ovulationTestNoInput = (TextView) rootView.findViewById(R.id.ovulation_test_no_input);
        ovulationTestImage = (ImageView) rootView.findViewById(R.id.ovulation_test_image);
        cmValue = (TextView) rootView.findViewById(R.id.cm_value);
        textureValue = (TextView) rootView.findViewById(R.id.texture_value);
        cervixValue = (TextView) rootView.findViewById(R.id.cervix_value);
    }

    private i_2 buildChartData(List<String> xLabels, HashMap<Long, NoteCompat> noteMap) {
        addBaseTemperatureLine();
        i_2 combinedData = new i_2(xLabels);
        q2.l_2 barData = new q2.l_2();

        List<k_2> tempEntries = new ArrayList<>();

        List<k_2> pillEntries = new ArrayList<>();

        List<k_2> dry_entries = new ArrayList<>();
        List<k_2> sticky_entries = new ArrayList<>();
        List<k_2> creamy_entries = new ArrayList<>();
        List<k_2> eggwhite_entries = new ArrayList<>();
        List<k_2> watery_entries = new ArrayList<>();

        List<k_2> opkMinusEntries = new ArrayList<>();
        List<k_2> opkAddEntries = new ArrayList<>();

        List<k_2> cp_soft_entries = new ArrayList<>();
        List<k_2> cp_medium_entries = new ArrayList<>();
        List<k_2> cp_firm_entries = new ArrayList<>();

        List<k_2> ct_low_closed_entries = new ArrayList<>();
        List<k_2> ct_low_medium_entries = new ArrayList<>();
        List<k_2> ct_low_open_entries = new ArrayList<>();

        List<k_2> ct_medium_closed_entries = new ArrayList<>();
        List<k_2> ct_medium_medium_entries = new ArrayList<>();
        List<k_2> ct_medium_open_entries = new ArrayList<>();

        List<k_2> ct_high_closed_entries = new ArrayList<>();
        List<k_2> ct_high_medium_entries = new ArrayList<>();
        List<k_2> ct_high_open_entries = new ArrayList<>();

        List<Map.Entry<Long, NoteCompat>> entryList = new ArrayList<>(noteMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<Long, NoteCompat>>() {
            @Override
            public int compare(Map.Entry<Long, NoteCompat> lhs,
                               Map.Entry<Long, NoteCompat> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });

        firstDayIndex = -1;
        lastDayIndex = -1;
        double minDegree = Double.MAX_VALUE;
        double maxDegree = Double.MIN_VALUE;
        HashMap<Integer, NoteCompat> pillIndexMap = new HashMap<>();
        HashMap<Integer, NoteCompat> dryMap = new HashMap<>();
        HashMap<Integer, NoteCompat> stickyMap = new HashMap<>();
        HashMap<Integer, NoteCompat> creamyMap = new HashMap<>();
        HashMap<Integer, NoteCompat> wateryMap = new HashMap<>();
        HashMap<Integer, NoteCompat> eggWhiteMap = new HashMap<>();

        HashMap<Integer, NoteCompat> opkMinusMap = new HashMap<>();
        HashMap<Integer, NoteCompat> opkAddMap = new HashMap<>();

        HashMap<Integer, NoteCompat> cpSoftMap = new HashMap<>();
        HashMap<Integer, NoteCompat> cpMediumMap = new HashMap<>();
        HashMap<Integer, NoteCompat> cpFirmMap = new HashMap<>();

        HashMap<Integer, NoteCompat> ctLowClosedMap = new HashMap<>();
        HashMap<Integer, NoteCompat> ctLowMediumMap = new HashMap<>();
        HashMap<Integer, NoteCompat> ctLowOpenMap = new HashMap<>();

        HashMap<Integer, NoteCompat> ctMediumClosedMap = new HashMap<>();
        HashMap<Integer, NoteCompat> ctMediumMediumMap = new HashMap<>();
        HashMap<Integer, NoteCompat> ctMediumOpenMap = new HashMap<>();

        HashMap<Integer, NoteCompat> ctHighClosedMap = new HashMap<>();
        HashMap<Integer, NoteCompat> ctHighMediumMap = new HashMap<>();
        HashMap<Integer, NoteCompat> ctHighOpenMap = new HashMap<>();

        for (Map.Entry<Long, NoteCompat> entry : entryList) {
            NoteCompat note = entry.getValue();
            int dayIndex = dayIndex(note.getDate());

            double temp = note.getTemperature();
            if (temp > 0) {
                if (firstDayIndex == -1) {
                    firstDayIndex = dayIndex;
                }
                k_2 barEntry = new k_2((float) toDisplayTemperature(temp), dayIndex, note);
                tempEntries.add(barEntry);
                minDegree = temp > minDegree ? minDegree : temp;
                maxDegree = temp < maxDegree ? maxDegree : temp;
                lastDayIndex = dayIndex;
            }
            if (note.hasIntercourse()) {
                pillIndexMap.put(dayIndex, note);
            }

            int okt = note.getOvulationTest();
            if (okt > 0) {
                opkAddMap.put(dayIndex, note);
            } else if (okt < 0) {
                opkMinusMap.put(dayIndex, note);
            }

            if (note.getMucus().startsWith(StringDecoder.decode("", ""))) {
                dryMap.put(dayIndex, note);
            } else if (note.getMucus().startsWith(StringDecoder.decode("", ""))) {
                stickyMap.put(dayIndex, note);
            } else if (note.getMucus().startsWith(StringDecoder.decode("", ""))) {
                creamyMap.put(dayIndex, note);
            } else if (note.getMucus().startsWith(StringDecoder.decode("", ""))) {
                wateryMap.put(dayIndex, note);
            } else if (note.getMucus().startsWith(StringDecoder.decode("", ""))) {
                eggWhiteMap.put(dayIndex, note);
            } else {
                if (note.getEggWhite() != 0) {
                    eggWhiteMap.put(dayIndex, note);
                } else {
                    if (note.getWatery() != 0) {
                        wateryMap.put(dayIndex, note);
                    } else {
                        if (note.getCreamy() != 0) {
                            creamyMap.put(dayIndex, note);
                        } else {
                            if (note.getSticky() != 0) {
                                stickyMap.put(dayIndex, note);
                            } else {
                                if (note.getDry() != 0) {
                                    dryMap.put(dayIndex, note);
                                }
                            }
                        }
                    }
                }
            }
            if (note.getCervixPosition() == 1) {
                if (note.getCervixOpening() == 1) {
                    ctLowClosedMap.put(dayIndex, note);
                } else if (note.getCervixOpening() == 2) {
                    ctLowMediumMap.put(dayIndex, note);
                } else if (note.getCervixOpening() == 3) {
                    ctLowOpenMap.put(dayIndex, note);
                } else {
                    ctLowClosedMap.put(dayIndex, note);
                }
            } else if (note.getCervixPosition() == 2) {
                if (note.getCervixOpening() == 1) {
                    ctMediumClosedMap.put(dayIndex, note);
                } else if (note.getCervixOpening() == 2) {
                    ctMediumMediumMap.put(dayIndex, note);
                } else if (note.getCervixOpening() == 3) {
                    ctMediumOpenMap.put(dayIndex, note);
                } else {
                    ctMediumMediumMap.put(dayIndex, note);
                }
            } else if (note.getCervixPosition() == 3) {
                if (note.getCervixOpening() == 1) {
                    ctHighClosedMap.put(dayIndex, note);
                } else if (note.getCervixOpening() == 2) {
                    ctHighMediumMap.put(dayIndex, note);
                } else if (note.getCervixOpening() == 3) {
                    ctHighOpenMap.put(dayIndex, note);
                } else {
                    ctHighOpenMap.put(dayIndex, note);
                }
            } else {
                if (note.getCervixOpening() == 1) {
                    ctLowClosedMap.put(dayIndex, note);
                } else if (note.getCervixOpening() == 2) {
                    ctMediumMediumMap.put(dayIndex, note);
                } else if (note.getCervixOpening() == 3) {
                    ctHighOpenMap.put(dayIndex, note);
                }
            }
            if (note.getCervixTexture() == 1) {
                cpSoftMap.put(dayIndex, note);
            } else if (note.getCervixTexture() == 2) {
                cpMediumMap.put(dayIndex, note);
            } else if (note.getCervixTexture() == 3) {
                cpFirmMap.put(dayIndex, note);
            }
        }

        minDegree = toDisplayTemperature(minDegree);
        maxDegree = toDisplayTemperature(maxDegree);
        double bottomDegree = Math.floor(minDegree);
        double topDegree = Math.ceil(maxDegree);
        if (bottomDegree == topDegree) {
            bottomDegree = bottomDegree - 0.5f;
            topDegree = topDegree + 0.5f;
        } else if (topDegree - bottomDegree <= 0.5f) {
            if (minDegree - bottomDegree > topDegree - maxDegree) {
                topDegree = topDegree + 0.5f;
            } else {
                bottomDegree = bottomDegree - 0.5f;
            }
        }

        if (Double.compare(Math.abs(bottomDegree - minDegree), 0.1) < 0) {
            bottomDegree = bottomDegree - 0.5f;
        }
        if (Double.compare(Math.abs(topDegree - maxDegree), 0.1) < 0) {
            topDegree = topDegree + 0.5f;
        }

        double baseYMininum;
        double baseYMaxinum;
        if (PeriodPrefs.getTemperatureUnitIndex(baseActivity) != 0) {
            if (bottomDegree <= minFahrenheit) {
                bottomDegree = minFahrenheit;
            }
            if (topDegree >= maxFahrenheit) {
                topDegree = maxFahrenheit;
            }
            if (topDegree < bottomDegree) {
                baseYMininum = minFahrenheit;
                baseYMaxinum = maxFahrenheit;
            } else {
                baseYMininum = bottomDegree;
                baseYMaxinum = topDegree;
            }
        } else {
            if (bottomDegree <= minCelsius) {
                bottomDegree = minCelsius;
            }
            if (topDegree >= maxCelsius) {
                topDegree = maxCelsius;
            }
            if (topDegree < bottomDegree) {
                baseYMininum = minCelsius;
                baseYMaxinum = maxCelsius;
            } else {
                baseYMininum = bottomDegree;
                baseYMaxinum = topDegree;
            }
        }

        double span = (baseYMaxinum - baseYMininum)
                / (float) v2.e_2.c(v2.e_2.b(baseYMininum, baseYMaxinum, 10)).size();

        double eggwhitePosition = 1.4f * span;
        float eggwhiteYPosition = (float) (baseYMininum + eggwhitePosition);

        double cmPosition = 0.9f * span;
        float cmYPosition = (float) (baseYMininum + cmPosition);

        double opkPosition = 0.4f * span;
        float minusYPosition = (float) (baseYMininum + opkPosition);

        double cpPosition = 0.9f * span;
        float cpYPosition = (float) (baseYMaxinum - cpPosition);

        double ctPosition = 1.4f * span;
        float ctYPosition = (float) (baseYMaxinum - ctPosition);

        LimitLine pillMark = new LimitLine(eggwhiteYPosition, "");
        pillMark.p(false);
        pillMark.a();
        pillMark.r(LimitLine.LimitLabelPosition.POS_LEFT);
        Drawable d = getResources().getDrawable(R.drawable.npc_icon_chart_sex);
        pillMark.q(d);
        chart.getAxisLeft().l(pillMark);

        LimitLine cmMark = new LimitLine(cmYPosition, getString(R.string.chart_cm));
        cmMark.p(false);
        cmMark.a();
        cmMark.v(getResources().getColor(R.color.black_54));
        cmMark.r(LimitLine.LimitLabelPosition.POS_LEFT);
        cmMark.w(9);
        chart.getAxisLeft().l(cmMark);

        LimitLine minusMark = new LimitLine(minusYPosition, getString(R.string.opk));
        minusMark.p(false);
        minusMark.a();
        minusMark.v(getResources().getColor(R.color.black_54));
        minusMark.r(LimitLine.LimitLabelPosition.POS_LEFT);
        minusMark.w(9);
        chart.getAxisLeft().l(minusMark);

        LimitLine cpMark = new LimitLine(cpYPosition, getString(R.string.cp));
        cpMark.p(false);
        cpMark.a();
        cpMark.v(getResources().getColor(R.color.black_54));
        cpMark.r(LimitLine.LimitLabelPosition.POS_LEFT);
        cpMark.w(9);
        chart.getAxisLeft().l(cpMark);

        LimitLine ctMark = new LimitLine(ctYPosition, getString(R.string.ct));
        ctMark.p(false);
        ctMark.a();
        ctMark.v(getResources().getColor(R.color.black_54));
        ctMark.r(LimitLine.LimitLabelPosition.POS_LEFT);
        ctMark.w(9);
        chart.getAxisLeft().l(ctMark);

        chart.getAxisLeft().U((float) baseYMaxinum);
        chart.getAxisLeft().V((float) baseYMininum);// 设置轴线最小值
        if (PeriodPrefs.getTemperatureUnitIndex(baseActivity) != 0) {
            chart.getAxisLeft().Z(4);
        } else {
            chart.getAxisLeft().Z(1);
        }

        m_2 lineDataSet = new m_2(tempEntries, StringDecoder.decode("", ""));
        lineDataSet.m0(LocaleHelper.applyLocale(baseActivity, PeriodPrefs.getLanguage(baseActivity)));

        lineDataSet.n0(getTemperatureUnit());
        lineDataSet.B(Color.rgb(255, 173, 174));
        lineDataSet.U(1f);

        lineDataSet.h0(Color.rgb(255, 85, 88));
        lineDataSet.j0(4f);
        lineDataSet.l0(false);
        lineDataSet.D(false);
        lineDataSet.G(10f);

        lineDataSet.k0(true);
        lineDataSet.i0(Color.WHITE);
        lineDataSet.M(true);
        lineDataSet.O(getResources().getColor(R.color.chart_point));
        lineDataSet.F(getResources().getColor(R.color.chart_point));

        lineDataSet.A(YAxis.AxisDependency.LEFT);
        lineDataSet.N(true);
        lineDataSet.F(Color.BLACK);
        lineDataSet.D(false);

        lineDataSet.E(new v2.k_2() {

            @Override
            public String a(float value) {
                return String.format(StringDecoder.decode("", ""), value);
            }

        });

        barData.a(lineDataSet);
        combinedData.E(barData);

        s_2 scatterData = new s_2();

        if (PeriodPrefs.isIntercourseEnabled(baseActivity)) {
            // sex
            for (Integer index : pillIndexMap.keySet()) {
                pillEntries.add(new k_2(eggwhiteYPosition, index, pillIndexMap.get(index)));
            }
            t_2 pillSet = new t_2(pillEntries, StringDecoder.decode("", ""));
            pillSet.U(ScatterChart.ScatterShape.DRAWABLE);
            pillSet.T(baseActivity.getResources().getDrawable(R.drawable.icon_heart_red));
            pillSet.D(false);
            pillSet.C(false);
            scatterData.a(pillSet);
        }

        // cm
        for (Integer index : dryMap.keySet()) {
            dry_entries.add(new k_2(cmYPosition, index, dryMap.get(index)));
        }
        t_2 dry_set = new t_2(dry_entries,
                StringDecoder.decode("", ""));
        dry_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable c_d = baseActivity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_d);
        dry_set.T(c_d);
        dry_set.D(false);
        dry_set.C(false);
        scatterData.a(dry_set);
        combinedData.F(scatterData);

        for (Integer index : stickyMap.keySet()) {
            sticky_entries.add(new k_2(cmYPosition, index, stickyMap.get(index)));
        }
        t_2 sticky_set = new t_2(sticky_entries,
                StringDecoder.decode("", ""));
        sticky_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable c_s = baseActivity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_s);
        sticky_set.T(c_s);
        sticky_set.D(false);
        sticky_set.C(false);
        scatterData.a(sticky_set);
        combinedData.F(scatterData);

        for (Integer index : creamyMap.keySet()) {
            creamy_entries.add(new k_2(cmYPosition, index, creamyMap.get(index)));
        }
        t_2 creamy_set = new t_2(creamy_entries,
                StringDecoder.decode("", ""));
        creamy_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable c_c = baseActivity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_c);
        creamy_set.T(c_c);
        creamy_set.D(false);
        creamy_set.C(false);
        scatterData.a(creamy_set);
        combinedData.F(scatterData);

        for (Integer index : wateryMap.keySet()) {
            watery_entries.add(new k_2(cmYPosition, index, wateryMap.get(index)));
        }
        t_2 watery_set = new t_2(watery_entries,
                StringDecoder.decode("", ""));
        watery_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable c_w = baseActivity.getResources().getDrawable(R.drawable.npc_icon_chart_cm_w);
        watery_set.T(c_w);
        watery_set.D(false);
        watery_set.C(false);
        scatterData.a(watery_set);
        combinedData.F(scatterData);

        for (Integer index : eggWhiteMap.keySet()) {
            eggwhite_entries.add(new k_2(cmYPosition, index, eggWhiteMap.get(index)));
        }
        t_2 eggwhite_set = new t_2(eggwhite_entries,
                StringDecoder.decode("", ""));
        eggwhite_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable c_e = baseActivity.getResources().getDrawable(
                R.drawable.npc_icon_chart_cm_e);
        eggwhite_set.T(c_e);
        eggwhite_set.D(false);
        eggwhite_set.C(false);
        scatterData.a(eggwhite_set);
        combinedData.F(scatterData);

        // opk
        for (Integer index : opkMinusMap.keySet()) {
            opkMinusEntries.add(new k_2(minusYPosition, index, opkMinusMap.get(index)));
        }
        t_2 minusSet = new t_2(opkMinusEntries,
                StringDecoder.decode("", ""));
        minusSet.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable m = baseActivity.getResources().getDrawable(R.drawable.npc_icon_chart_minus);
        minusSet.T(m);
        minusSet.D(false);
        minusSet.C(false);
        scatterData.a(minusSet);
        combinedData.F(scatterData);

        for (Integer index : opkAddMap.keySet()) {
            opkAddEntries.add(new k_2(minusYPosition, index, opkAddMap.get(index)));
        }
        t_2 addSet = new t_2(opkAddEntries,
                StringDecoder.decode("", ""));
        addSet.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable a = baseActivity.getResources().getDrawable(R.drawable.npc_icon_chart_add);
        addSet.T(a);
        addSet.D(false);
        addSet.C(false);
        scatterData.a(addSet);
        combinedData.F(scatterData);

        // cp
        for (Integer index : cpSoftMap.keySet()) {
            cp_soft_entries.add(new k_2(cpYPosition, index, cpSoftMap.get(index)));
        }
        t_2 cp_soft_set = new t_2(cp_soft_entries,
                StringDecoder.decode("", ""));
        cp_soft_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable cp1 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_texture_s);
        cp_soft_set.T(cp1);
        cp_soft_set.D(false);
        cp_soft_set.C(false);
        scatterData.a(cp_soft_set);
        combinedData.F(scatterData);

        for (Integer index : cpMediumMap.keySet()) {
            cp_medium_entries.add(new k_2(cpYPosition, index, cpMediumMap.get(index)));
        }
        t_2 cp_medium_set = new t_2(cp_medium_entries,
                StringDecoder.decode("", ""));
        cp_medium_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable cp2 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_texture_m);
        cp_medium_set.T(cp2);
        cp_medium_set.D(false);
        cp_medium_set.C(false);
        scatterData.a(cp_medium_set);
        combinedData.F(scatterData);

        for (Integer index : cpFirmMap.keySet()) {
            cp_firm_entries.add(new k_2(cpYPosition, index, cpFirmMap.get(index)));
        }
        t_2 cp_firm_set = new t_2(cp_firm_entries,
                StringDecoder.decode("", ""));
        cp_firm_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable cp3 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_texture_f);
        cp_firm_set.T(cp3);
        cp_firm_set.D(false);
        cp_firm_set.C(false);
        scatterData.a(cp_firm_set);
        combinedData.F(scatterData);

        // ct
        for (Integer index : ctLowClosedMap.keySet()) {
            ct_low_closed_entries.add(new k_2(ctYPosition, index, ctLowClosedMap.get(index)));
        }
        t_2 ct_low_closed_set = new t_2(ct_low_closed_entries,
                StringDecoder.decode("", ""));
        ct_low_closed_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct1 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_lc);
        ct_low_closed_set.T(ct1);
        ct_low_closed_set.D(false);
        ct_low_closed_set.C(false);
        scatterData.a(ct_low_closed_set);
        combinedData.F(scatterData);

        for (Integer index : ctLowMediumMap.keySet()) {
            ct_low_medium_entries.add(new k_2(ctYPosition, index, ctLowMediumMap.get(index)));
        }
        t_2 ct_low_medium_set = new t_2(ct_low_medium_entries,
                StringDecoder.decode("", ""));
        ct_low_medium_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct2 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_lm);
        ct_low_medium_set.T(ct2);
        ct_low_medium_set.D(false);
        ct_low_medium_set.C(false);
        scatterData.a(ct_low_medium_set);
        combinedData.F(scatterData);

        for (Integer index : ctLowOpenMap.keySet()) {
            ct_low_open_entries.add(new k_2(ctYPosition, index, ctLowOpenMap.get(index)));
        }
        t_2 ct_low_open_set = new t_2(ct_low_open_entries,
                StringDecoder.decode("", ""));
        ct_low_open_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct3 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_lo);
        ct_low_open_set.T(ct3);
        ct_low_open_set.D(false);
        ct_low_open_set.C(false);
        scatterData.a(ct_low_open_set);
        combinedData.F(scatterData);

        for (Integer index : ctMediumClosedMap.keySet()) {
            ct_medium_closed_entries.add(new k_2(ctYPosition, index, ctMediumClosedMap.get(index)));
        }
        t_2 ct_medium_closed_set = new t_2(ct_medium_closed_entries,
                StringDecoder.decode("", ""));
        ct_medium_closed_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct4 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_mc);
        ct_medium_closed_set.T(ct4);
        ct_medium_closed_set.D(false);
        ct_medium_closed_set.C(false);
        scatterData.a(ct_medium_closed_set);
        combinedData.F(scatterData);

        for (Integer index : ctMediumMediumMap.keySet()) {
            ct_medium_medium_entries.add(new k_2(ctYPosition, index, ctMediumMediumMap.get(index)));
        }
        t_2 ct_medium_medium_set = new t_2(ct_medium_medium_entries,
                StringDecoder.decode("", ""));
        ct_medium_medium_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct5 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_mm);
        ct_medium_medium_set.T(ct5);
        ct_medium_medium_set.D(false);
        ct_medium_medium_set.C(false);
        scatterData.a(ct_medium_medium_set);
        combinedData.F(scatterData);

        for (Integer index : ctMediumOpenMap.keySet()) {
            ct_medium_open_entries.add(new k_2(ctYPosition, index, ctMediumOpenMap.get(index)));
        }
        t_2 ct_medium_open_set = new t_2(ct_medium_open_entries,
                StringDecoder.decode("", ""));
        ct_medium_open_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct6 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_mo);
        ct_medium_open_set.T(ct6);
        ct_medium_open_set.D(false);
        ct_medium_open_set.C(false);
        scatterData.a(ct_medium_open_set);
        combinedData.F(scatterData);

        for (Integer index : ctHighClosedMap.keySet()) {
            ct_high_closed_entries.add(new k_2(ctYPosition, index, ctHighClosedMap.get(index)));
        }
        t_2 ct_high_closed_set = new t_2(ct_high_closed_entries,
                StringDecoder.decode("", ""));
        ct_high_closed_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct7 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_hc);
        ct_high_closed_set.T(ct7);
        ct_high_closed_set.D(false);
        ct_high_closed_set.C(false);
        scatterData.a(ct_high_closed_set);
        combinedData.F(scatterData);

        for (Integer index : ctHighMediumMap.keySet()) {
            ct_high_medium_entries.add(new k_2(ctYPosition, index, ctHighMediumMap.get(index)));
        }
        t_2 ct_high_medium_set = new t_2(ct_high_medium_entries,
                StringDecoder.decode("", ""));
        ct_high_medium_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct8 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_hm);
        ct_high_medium_set.T(ct8);
        ct_high_medium_set.D(false);
        ct_high_medium_set.C(false);
        scatterData.a(ct_high_medium_set);
        combinedData.F(scatterData);

        for (Integer index : ctHighOpenMap.keySet()) {
            ct_high_open_entries.add(new k_2(ctYPosition, index, ctHighOpenMap.get(index)));
        }
        t_2 ct_high_open_set = new t_2(ct_high_open_entries,
                StringDecoder.decode("", ""));
        ct_high_open_set.U(ScatterChart.ScatterShape.DRAWABLE);
        Drawable ct9 = baseActivity.getResources().getDrawable(R.drawable.npc_ic_cervix_ho);
        ct_high_open_set.T(ct9);
        ct_high_open_set.D(false);
        ct_high_open_set.C(false);
        scatterData.a(ct_high_open_set);
        combinedData.F(scatterData);

        return combinedData;
    }

    private void markOvulation(List<PeriodCompat> simulatedPeriods) {
        chart.getXAxis().w();
        ArrayList<PeriodCompat> windows = new ArrayList<>();
        int count = simulatedPeriods.size();
        if (count <= 0) {
            return;
        }
        long lastPeriodStart = 0;
        for (int i = 0; i < count; i++) {
            final PeriodCompat simulatedPeriod = simulatedPeriods.get(i);
            if (!simulatedPeriod.isPregnancy()) {
                int devi = dateUtils.estimateDuration(baseActivity, periodStore, simulatedPeriod);
                int pUsual = simulatedPeriod.getCycleLength();
                int pLow = Math.abs(simulatedPeriod.getPeriodLength(true));
                int f = pUsual - Math.abs(devi);
                PeriodCompat fw = new PeriodCompat();
                if (pUsual < 21) {
                    continue;
                }
                if (f < pLow + 1) {// no ovulation
                    continue;
                }
                long ovulationDate = dateUtils.addDays(simulatedPeriod.getStartDate(), f);
                if (f < pLow + 6) {
                    fw.setStartDate(dateUtils.addDays(simulatedPeriod.getStartDate(), pLow + 1));
                    fw.setPeriodLength(f - pLow - 1 + 1);
                } else {
                    fw.setStartDate(dateUtils.addDays(simulatedPeriod.getStartDate(), f - (6 - 1)));
                    fw.setPeriodLength(6);
                }
                if (i != 1) {
                    fw.setCycleLength(dateUtils.daysBetween(fw.getStartDate(), lastPeriodStart));
                }

                lastPeriodStart = fw.getStartDate();
                windows.add(fw);
                long rangeStart = getRangeStart(currentDate);
                long rangeEnd = getRangeEnd(currentDate);
                if (ovulationDate >= rangeStart && ovulationDate <= rangeEnd) {
                    long start = fw.getStartDate();
                    long end = dateUtils.addDays(start, fw.getPeriodLength(true));
                    if (devi > 0 && ovulationDate >= start && ovulationDate <= end) {
                        int ovulationIndex = dayIndex(ovulationDate);
                        Log.v(StringDecoder.decode("", ""),
                                ovulationIndex + StringDecoder.decode("", "") + chart.getXAxis().H().size());
                        if (ovulationIndex >= 0 && ovulationIndex < chart.getXAxis().H().size()) {
                            chart.getXAxis().H().set(ovulationIndex, "");
                            LimitLine line = new LimitLine(ovulationIndex);
                            line.q(baseActivity.getResources().getDrawable(R.drawable.npc_icon_ovulation));
                            line.a();
                            line.s(Color.BLUE);
                            line.t(1f);
                            chart.getXAxis().l(line);
                        }
                    }
                }
            }
        }
        markFertileWindow(windows);
    }

    private String getTemperatureUnit() {
        String[] units = baseActivity.getResources().getStringArray(R.array.temperature_unit);
        return units[PeriodPrefs.getTemperatureUnitIndex(baseActivity) == 0 ? 0 : 1];
    }

    private double toDisplayTemperature(double originDegree) {
        double degree = originDegree;
        if (PeriodPrefs.getTemperatureUnitIndex(baseActivity) == 0) {
            BigDecimal bigDemimal = new BigDecimal(originDegree);
            bigDemimal = bigDemimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            degree = bigDemimal.doubleValue();
        } else {
            degree = toFahrenheit(originDegree);
        }
        return degree;
    }

    private void initHelpers() {
        periodStore = PeriodPrefs.database;
        dateUtils = PeriodPrefs.periodCalculator;
    }

    private void addBaseTemperatureLine() {
        chart.getAxisLeft().w();
        float celsius = PeriodPrefs.getBaseTemperature(baseActivity);
        float value = celsius;
        if (PeriodPrefs.getTemperatureUnitIndex(baseActivity) != 0) {
            value = (float) toFahrenheit(celsius);
        }
        if (Double.compare(celsius, minCelsius) < 0
                || Double.compare(celsius, maxCelsius) > 0) {
            PeriodPrefs.setBaseTemperature(baseActivity, 36.7F);
            if (PeriodPrefs.getTemperatureUnitIndex(baseActivity) != 0) {
                value = (float) toFahrenheit(36.7F);
            } else {
                value = 36.7F;
            }
        }

        LimitLine limitLine = new LimitLine(value,
                String.format(StringDecoder.decode("", ""), value));
        limitLine.b(1f, 1f, 0f);
        limitLine.s(getResources().getColor(R.color.chart_blue));
        limitLine.t(1f);
        limitLine.w(8);
        limitLine.u(new t2.g_2() {
            @Override
            public void a() {

            }
        });
        chart.getAxisLeft().l(limitLine);
    }

    /**
     * 跳转到指定位置的X值;
     *
     * @param xIndex X的index
     */
    public void scrollToIndex(int xIndex) {
        if (chart != null) {
            float[] pts = new float[2];
            pts[0] = xIndex - 15;
            pts[1] = 0f;
            chart.a(YAxis.AxisDependency.LEFT).valuesToPixels(pts);
            chart.getViewPortHandler().a(pts, chart);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            Log.v(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            FragmentActivity activity = getActivity();
            if (activity instanceof ReportActivity) {
                ((ReportActivity) activity).setEventPage(StringDecoder.decode("", ""));
            }
        }
    }

    public void markFertileWindow(ArrayList<PeriodCompat> windows) {
        Iterator<PeriodCompat> iterator = windows.iterator();
        while (iterator.hasNext()) {
            PeriodCompat period = iterator.next();
            int periodLow = Math.abs(period.getPeriodLength(true)) + 1;
            long periodStart = period.getStartDate();
            long periodEnd = dateUtils.addDays(periodStart, periodLow);
            long rangeStart = this.getRangeStart(currentDate);
            long rangeEnd = this.getRangeEnd(currentDate);
            if (periodEnd >= rangeStart && periodStart <= rangeEnd) {
                if (periodStart < rangeStart) {
                    long dayOfSecondMonth = this.getRangeStart(nextYearStart(periodStart));
                    int startIndex = dateUtils.daysBetween(periodStart, dayOfSecondMonth);
                    periodEnd = dateUtils.addDays(rangeStart, periodLow - startIndex);
                    periodStart = rangeStart;
                }
                if (periodEnd > rangeEnd) {
                    periodEnd = rangeEnd;
                }
                int periodStartIndex = this.dayIndex(periodStart);
                int periodEndIndex = this.dayIndex(periodEnd);
                p2.c_2 range = new p2.c_2(periodStartIndex, periodEndIndex);
                range.e(-2030059119);
                range.f(baseActivity.getResources().getString(R.string.legend_fertile));
                range.g(baseActivity.getResources().getColor(R.color.black_87));
                chart.getXAxis().B(range);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        baseActivity = ((BaseActivity) getActivity());
        this.rootView = LayoutInflater.from(baseActivity).inflate(R.layout.npc_fragment_chart_temp, null);

        bindViews(rootView);
        initHelpers();
        setupLayoutListener();
        setupChart();
        Context context = requireContext();
        StartupHelper.init(context);
        SyncInitializer.init(context);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            executor.shutdownNow();
        }
        if (chartContainer != null) {
            chartContainer.removeAllViews();
        }
        if (chart != null) {
            chart.j();
        }
        super.onDestroy();
    }

    public long nextYearStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public long previousYearStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private interface LoadCallback {
        void onLoaded();
    }

    public void setupChart() {
        chart = new CombinedChart(baseActivity);
        chartContainer.removeAllViews();
        chartContainer.addView(chart);

        chart.getLegend().g(false);
        chart.setNoDataText(getString(R.string.loding));
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setHighlightIndicatorEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setScaleEnabled(false);
        chart.setHighlightIndicatorEnabled(true);
        chart.getLegend().g(false);
        chart.setDescription("");
        chart.getXAxis().N("");

        chart.setClearHighlightWhenDrag(true);
        chart.setTextSize(getResources().getDimension(R.dimen.temp_chart_bottom_label_text_size));
        chart.setTypeface(Typeface.create(StringDecoder.decode("", ""), Typeface.NORMAL));
        chart.getAxisLeft().b0(new v2.k_2() {

            @Override
            public String a(float value) {
                if (value == Math.round(value)) {
                    return "" + Math.round(value);
                } else {
                    return "" + value;
                }
            }

        });
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE,
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
        chart.setOnTouchStatusChangeListener(new h_2() {

            @Override
            public void a() {
                if (baseActivity instanceof ReportActivity) {
                    ((ReportActivity) baseActivity).viewPager.setNoScroll(true);
                }
            }

            @Override
            public void b() {
                if (baseActivity instanceof ReportActivity) {
                    ((ReportActivity) baseActivity).viewPager.setNoScroll(false);
                }
            }
        });

        chart.setOnChartValueScrolledListener(new t2.d_2() {

            @Override
            public void a(k_2 entry) {
                showEntryInfo(entry);
            }

        });

        chart.setOnChartValueSelectedListener(new t2.e_2() {

            @Override
            public void b(k_2 entry, int dataSetIndex,
                          v2.d_2 highlight) {
                showEntryInfo(entry);
            }

            @Override
            public void a() {

            }
        });

        chart.setOnChartScrollListener(new t2.c_2() {

            @Override
            public void a() {
                long start = dateUtils.normalizeDate(currentDate);
                if (start >= getRangeStart(currentDate)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentDate);
                    calendar.add(Calendar.YEAR, -1);
                    chart.getXAxis().N("" + calendar.get(Calendar.YEAR));
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentDate);
                    chart.getXAxis().N("" + calendar.get(Calendar.YEAR));
                }
            }

            @Override
            public void d() {
                long start = dateUtils.normalizeDate(currentDate);
                if (start >= getRangeStart(currentDate)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentDate);
                    chart.getXAxis().N("" + calendar.get(Calendar.YEAR));
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentDate);
                    calendar.add(Calendar.YEAR, 1);
                    chart.getXAxis().N("" + calendar.get(Calendar.YEAR));
                }
            }

            @Override
            public void c() {
                currentDate = nextYearStart(currentDate);
                loadDataAt(currentDate, new LoadCallback() {

                    @Override
                    public void onLoaded() {
                        int scrollIndex = 0;
                        if (firstDayIndex != -1) {
                            scrollToIndex(firstDayIndex);
                            scrollIndex = firstDayIndex;
                        } else {
                            scrollToIndex(0);
                        }
                        notifyScrollDirection(scrollIndex);
                    }
                });
            }

            @Override
            public void b() {
                currentDate = previousYearStart(currentDate);
                loadDataAt(currentDate, new LoadCallback() {

                    @Override
                    public void onLoaded() {
                        int scrollIndex = 400;
                        if (lastDayIndex != -1) {
                            scrollToIndex(lastDayIndex);
                            scrollIndex = lastDayIndex;
                        } else {
                            scrollToIndex(scrollIndex);
                        }
                        notifyScrollDirection(scrollIndex);
                    }
                });
            }
        });


        chart.getAxisRight().g(false);
        YAxis leftAxid = chart.getAxisLeft();
        leftAxid.z(true);
        leftAxid.y(true);
        leftAxid.x(Color.BLACK);
        leftAxid.Y(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxid.A(Color.rgb(239, 231, 223));
        leftAxid.U(50f);
        leftAxid.V(20f);
        leftAxid.a0(false);
        leftAxid.X(10);
        leftAxid.k(8);
        leftAxid.W(true);
        leftAxid.j(Typeface.create(StringDecoder.decode("", ""), Typeface.NORMAL));
        leftAxid.h(getResources().getColor(R.color.black_54));
        leftAxid.i(12);

        XAxis xAxis = chart.getXAxis();
        xAxis.P(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.y(true);
        xAxis.x(Color.BLACK);
        xAxis.z(true);
        xAxis.A(Color.rgb(239, 231, 223));
        xAxis.O(1);
        xAxis.i(getResources().getDimensionPixelSize(R.dimen.temp_chart_bottom_label_text_size));
        xAxis.j(Typeface.create(StringDecoder.decode("", ""), Typeface.NORMAL));
        xAxis.h(getResources().getColor(R.color.black_54));
        xAxis.S(getString(R.string.widget_cycle_day));

        Calendar calendar = Calendar.getInstance();
        long init = dateUtils.dateOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        currentDate = init;

        loadDataAt(currentDate, new LoadCallback() {

            @Override
            public void onLoaded() {
                if (firstDayIndex != -1) {
                    chart.Q(lastDayIndex - 15);
                } else {
                    long now = System.currentTimeMillis();
                    int todayIndex = dayIndex(now);
                    chart.Q(todayIndex - 15);
                }
            }
        });

    }

    private void setupLayoutListener() {
        infoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int infoHeight = infoLayout.getMeasuredHeight();
                View contentLayout = baseActivity.findViewById(R.id.content_layout);
                if (contentLayout != null) {
                    int totalHeight = contentLayout.getMeasuredHeight();
                    ViewGroup.LayoutParams params = chartContainer.getLayoutParams();
                    params.height = totalHeight - (int) (infoHeight * 0.5);
                    chartContainer.setLayoutParams(params);
                    infoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Log.v(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
            }
        });
    }

    private void loadDataAt(long targetDate, LoadCallback callback) {
        loadChartData(targetDate, callback);
    }

    private long getRangeStart(long date) {
        return dateUtils.getStartOfRange(date);
    }

    private long getRangeEnd(long date) {
        return dateUtils.getEndOfDay(dateUtils.getEndOfMonth(date));
    }

    private int dayCountOf(long date) {
        return dateUtils.daysBetween(getRangeStart(date), getRangeEnd(date)) + 1;
    }
}
