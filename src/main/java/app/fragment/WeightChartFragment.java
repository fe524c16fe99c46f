package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.ChartLegendActivity;

import base.BaseFragment;
import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import init.SdkInitializer;
import startup.ServiceInitializer;
import app.log.EventLogger;
import util.DimensionHelper;
import app.util.StringDecoder;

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

public class WeightChartFragment extends BaseFragment {
    private View rootView;
    private BaseActivity activity;
    private LinearLayout chartLayout;
    private ImageView menuIcon;
    private TextView titleText;
    private TextView titleTextTemp;
    private DatabaseUtils periodStore;
    private PeriodCalculator periodCalculator;
    private RelativeLayout bottomBar;
    private TextView bottomDateText;
    private ImageView previousButton;
    private ImageView nextButton;
    private RelativeLayout headerLayout;
    private TextView yUnitText;
    private long selectedTime;
    private final int MODE_MONTH = 0;
    private final int MODE_WEEK = 1;
    private int mode;// 模式
    private double minValue;// 最低体重
    private double maxValue;// 最高体重
    private final double DEFAULT_MIN_Y = 30;// 默认最低体重
    private final double DEFAULT_MAX_Y = 230;// 默认最高体重
    private boolean isCycleMode = true;
    private final String lookupKey = StringDecoder.decode("", "");
    private boolean topLayoutMeasured = false;
    private boolean bottomLayoutMeasured = false;


    private void adjustYRange(double min, double max) {
        minValue = ((int) min) - 1;
        maxValue = ((int) max) + 1;

        if (minValue <= 0) {
            minValue = 0;
        }
    }

    private void showPopupMenu() {
        try {
            final LayoutInflater layoutinflater = LayoutInflater
                    .from(activity);
            final View view = layoutinflater.inflate(
                    R.layout.npc_dialog_menu_weight, null);
            RelativeLayout weekLayout = (RelativeLayout) view
                    .findViewById(R.id.week_layout);
            RelativeLayout monthLayout = (RelativeLayout) view
                    .findViewById(R.id.month_layout);
            RelativeLayout legendLayout = (RelativeLayout) view
                    .findViewById(R.id.legned_layout);
            final PopupWindow popup = new PopupWindow(view,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            popup.setAnimationStyle(R.style.popup_animation);
            if (mode == MODE_MONTH) {
                monthLayout.setVisibility(View.GONE);
            } else {
                weekLayout.setVisibility(View.GONE);
            }

            final TextView week = (TextView) view.findViewById(R.id.week);
            final TextView month = (TextView) view.findViewById(R.id.month);

            // 根据不同语言进行不同处理
            if (locale.getLanguage().equals(StringDecoder.decode("", ""))
                    || locale.getLanguage().equals(StringDecoder.decode("", ""))
                    || locale.getLanguage().equals(StringDecoder.decode("", ""))
                    || locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                week.setText(getString(R.string.week_unit));
            } else if (locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                week.setText(getString(R.string.week_unit));
                month.setText(getString(R.string.month_unit));
            } else if (locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                month.setText(getString(R.string.month_unit));
            }

            weekLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);

                    // 根据不同语言进行不同处理
                    if (locale.getLanguage().equals(StringDecoder.decode("", ""))
                            || locale.getLanguage().equals(StringDecoder.decode("", ""))
                            || locale.getLanguage().equals(StringDecoder.decode("", ""))
                            || locale.getLanguage().equals(StringDecoder.decode("", ""))
                            || locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                        titleText.setText(getString(R.string.week_unit));
                        titleTextTemp.setText(getString(R.string.week_unit));
                    } else {
                        titleText.setText(getString(R.string.week));
                        titleTextTemp.setText(getString(R.string.week));
                    }
                    mode = MODE_WEEK;
                    isCycleMode = true;
                    refreshChart();
                    popup.dismiss();
                }
            });
            monthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);

                    // 根据不同语言进行不同处理
                    if (locale.getLanguage().equals(StringDecoder.decode("", ""))
                            || locale.getLanguage().equals(StringDecoder.decode("", ""))) {
                        titleText.setText(getString(R.string.month_unit));
                        titleTextTemp.setText(getString(R.string.month_unit));
                    } else {
                        titleText.setText(getString(R.string.month));
                        titleTextTemp.setText(getString(R.string.month));
                    }

                    mode = MODE_MONTH;
                    isCycleMode = true;
                    refreshChart();
                    popup.dismiss();
                }
            });

            legendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, ChartLegendActivity.class));
                    popup.dismiss();
                }
            });

            popup.showAsDropDown(rootView.findViewById(R.id.dialog_position), 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void bindViews() {
        headerLayout = (RelativeLayout) rootView
                .findViewById(R.id.model_layout_temp);
        menuIcon = (ImageView) rootView.findViewById(R.id.list_icon);
        titleText = (TextView) rootView.findViewById(R.id.list_title);
        titleTextTemp = (TextView) rootView.findViewById(R.id.list_title_temp);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottom_bar);
        bottomDateText = (TextView) rootView.findViewById(R.id.bottom_date);
        previousButton = (ImageView) rootView.findViewById(R.id.bt_date_pre);
        nextButton = (ImageView) rootView.findViewById(R.id.bt_date_next);
        chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_layout);
        yUnitText = (TextView) rootView.findViewById(R.id.chart_y_unit);
    }

    private XYSeries buildPeriodSeries(ArrayList<PeriodCompat> periodCompatArrayList) {
        XYSeries periodSeries = null;

        if (periodCompatArrayList.size() > 0) {
            double startY = 1;
            double periodY = 2;
            double endY = 3;

            periodSeries = new XYSeries("");
            for (PeriodCompat period : periodCompatArrayList) {
                int cycleLength = period.getCycleLength();
                int periodLength = Math.abs(period.getPeriodLength(true));
                int pregnantDiff = 5;
                int ovulationDate = periodCalculator.estimateDuration(activity, periodStore, period);
                ovulationDate = cycleLength - ovulationDate;

                if (cycleLength >= 21 && ovulationDate >= periodLength + 1) {
                    long startDate = periodCalculator.addDays(period.getStartDate(), ovulationDate);
                    long endDate = periodCalculator.addDays(period.getStartDate(), ovulationDate + 2);
                    long fixedStartDate = periodCalculator.addDays(period.getStartDate(), ovulationDate - pregnantDiff);
                    long fixedEndDate = periodCalculator.addDays(period.getStartDate(), cycleLength);
                    long fixedPQ = periodCalculator.addDays(period.getStartDate(), periodLength + 1);

                    if (fixedPQ > fixedStartDate) {
                        fixedStartDate = fixedPQ;
                    }
                    if (fixedEndDate < endDate) {
                        endDate = fixedEndDate;
                    }
                    periodSeries.a(periodCalculator.toChartX(startDate), startY);
                    if (startDate != fixedStartDate) {
                        periodSeries.a(periodCalculator.toChartX(fixedStartDate), periodY);
                    } else {
                        // Both dates coincide: use a distinct y value
                        double sameStartAndOvulationDateY = 4;
                        periodSeries.a(periodCalculator.toChartX(fixedStartDate), sameStartAndOvulationDateY);
                    }
                    periodSeries.a(periodCalculator.toChartX(endDate), endY);
                }
            }
        }

        return periodSeries;
    }


    private XYSeries buildDateSeries() {
        // 构建Month的DateSeries
        XYSeries dateSeries = new XYSeries("");
        if (isCycleMode) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(periodCalculator
                    .getEndOfMonth(selectedTime));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                calendar.set(Calendar.HOUR_OF_DAY, 6);
            }
            dateSeries.a(calendar.getTimeInMillis(), 6);
            for (int i = 0; i < 11; i++) {
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                    calendar.set(Calendar.HOUR_OF_DAY, 6);
                }
                dateSeries.a(calendar.getTimeInMillis(), 6);
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedTime);
            for (int i = 0; i < 12; i++) {
                calendar.set(Calendar.MONTH, i);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                if (i == Calendar.JANUARY) {
                    calendar.set(Calendar.HOUR_OF_DAY, 6);
                }
                dateSeries.a(calendar.getTimeInMillis(), 6);
            }
        }

        return dateSeries;
    }

    private XYSeries buildPointSeries(long startTime, int mode) {
        // 构建Point的Series
        XYSeries pointSeries = null;
        HashMap<Double, Double> values = null;
        if (mode == MODE_MONTH) {
            if (isCycleMode) {
                values = periodCalculator.getDailyChartData(activity, periodStore, startTime);
            } else {
                values = periodCalculator.getYearlyChartData(activity, periodStore, startTime);
            }
        } else {
            values = periodCalculator.getWeeklyChartData(activity, periodStore, startTime);
        }

        Iterator<Double> iterator = values.keySet().iterator();
        pointSeries = new XYSeries("");
        minValue = DEFAULT_MIN_Y;
        maxValue = DEFAULT_MAX_Y;
        boolean isFirst = true;

        while (iterator.hasNext()) {
            double xAxis = iterator.next();
            double yAxis = values.get(xAxis);
            if (values.get(xAxis) > 0) {
                int unit = PeriodPrefs.getCycleStartDay(activity);
                if (unit == 0) {
                    pointSeries.a(xAxis, values.get(xAxis));
                    if (isFirst) {
                        minValue = values.get(xAxis);
                        maxValue = values.get(xAxis);
                        isFirst = false;
                    }
                    if (values.get(xAxis) <= minValue) {
                        minValue = values.get(xAxis);
                    } else if (values.get(xAxis) >= maxValue) {
                        maxValue = values.get(xAxis);
                    }
                } else {
                    BigDecimal valueNum = new BigDecimal(values.get(xAxis));
                    double unitNum = 0.45359237;// 千克
                    BigDecimal tempBig = valueNum.multiply(new BigDecimal(unitNum)).setScale(2,
                            BigDecimal.ROUND_HALF_UP);
                    yAxis = tempBig.doubleValue();
                    pointSeries.a(xAxis, yAxis);
                    if (isFirst) {
                        minValue = tempBig.doubleValue();
                        maxValue = tempBig.doubleValue();
                        isFirst = false;
                    }
                    if (tempBig.doubleValue() <= minValue) {
                        minValue = tempBig.doubleValue();
                    } else if (tempBig.doubleValue() >= maxValue) {
                        maxValue = tempBig.doubleValue();
                    }
                }
            }
        }
        adjustYRange(minValue, maxValue);
        if (values.size() <= 0) {
            pointSeries.a(-1, -1);
        }
        return pointSeries;
    }

    /***
     * 图 例 PeriodSeries.
     */
    private XYSeries buildLegendPeriodSeries(
            ArrayList<PeriodCompat> pqa) {
        XYSeries periodSeries = null;
        if (pqa.size() > 0) {
            double startY = 1;
            double endY = 2;
            periodSeries = new XYSeries("");
            // 经期
            for (PeriodCompat pq : pqa) {
                int periodLength = Math.abs(pq.getPeriodLength(true));
                long startDate = pq.getStartDate();
                long endDate = periodCalculator.addDays(startDate, periodLength + 1);
                periodSeries
                        .a(periodCalculator.toChartX(startDate), startY);
                periodSeries.a(periodCalculator.toChartX(endDate), endY);
            }
        }
        return periodSeries;
    }


    private void initData() {
        periodStore = PeriodPrefs.periodStore;
        periodCalculator = PeriodPrefs
                .dateUtils;
        Calendar calendar = Calendar.getInstance();
        selectedTime = periodCalculator.getMillisFromDate(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        minValue = 30;
        maxValue = 230;
    }


    private XYMultipleSeriesRenderer buildRenderer() {
        float scale = PeriodPrefs.getScreenDensity(activity);
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.G0(10 * scale);
        renderer.I(16 * scale);
        renderer.K(12 * scale);
        renderer.O(false);
        renderer.L0(3 * scale);
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.g(activity.getResources()
                .getColor(R.color.chart_point));
        r.o(PointStyle.CIRCLE);
        r.m(true);
        r.n(2 * scale);
        renderer.a(r);
        int bgColor = 0x42000000;
        renderer.H0(bgColor);
        // 初始化参数
        renderer.J(activity.getResources().getColor(
                R.color.black_54));
        renderer.H(activity.getResources().getColor(
                R.color.black_54));
        renderer.G(false);
        renderer.J0(activity.getResources().getColor(
                R.color.white));
        renderer.L(new int[]{(int) (30 * scale),
                (int) (30 * scale), (int) (10 * scale),
                (int) (15 * scale)});

        renderer.U0(Paint.Align.CENTER);
        renderer.a1(Paint.Align.RIGHT);
        renderer.c1(false, false);

        if (mode == MODE_MONTH) {
            renderer.I0(activity.locale);
            renderer.O0(
                    StringDecoder.decode("", ""));
        }
        configureRenderer(renderer);
        renderer.N(true);
        return renderer;
    }

    private void setupListeners() {
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });

        if (locale.getLanguage().equals(StringDecoder.decode("", "")) || locale.getLanguage().equals(StringDecoder.decode("", ""))) {
            titleText.setText(getString(R.string.month_unit));
            titleTextTemp.setText(getString(R.string.month_unit));
        } else {
            titleText.setText(getString(R.string.month));
            titleTextTemp.setText(getString(R.string.month));
        }

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switch (mode) {
                    case MODE_MONTH:
                        selectedTime = periodCalculator
                                .getPreviousYearStart(selectedTime);
                        break;
                    case MODE_WEEK:
                        selectedTime = periodCalculator
                                .addDays(selectedTime, -7);
                        break;
                }
                isCycleMode = false;
                refreshChart();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switch (mode) {
                    case MODE_MONTH:
                        selectedTime = periodCalculator
                                .getNextYearStart(selectedTime);
                        break;
                    case MODE_WEEK:
                        selectedTime = periodCalculator
                                .addDays(selectedTime, 7);
                        break;
                }
                isCycleMode = false;
                refreshChart();
            }
        });

        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        topLayoutMeasured = true;
                        if (bottomLayoutMeasured) {
                            topLayoutMeasured = false;
                            int topHeight = headerLayout.getMeasuredHeight();

                            View contentLayout = activity.findViewById(R.id.content_layout);
                            if (contentLayout != null) {
                                int bottomHeight = bottomBar.getMeasuredHeight();
                                int parentHeight = contentLayout
                                        .getMeasuredHeight();
                                int normalPadding = DimensionHelper.instance
                                        .getNormalPadding(activity);
                                ViewGroup.LayoutParams params = chartLayout.getLayoutParams();
                                params.height = parentHeight - topHeight - bottomHeight - normalPadding / 2;
                                chartLayout.setLayoutParams(params);
                                headerLayout.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });

        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        bottomLayoutMeasured = true;
                        if (topLayoutMeasured) {
                            bottomLayoutMeasured = false;
                            int bottomHeight = bottomBar.getMeasuredHeight();
                            View contentLayout = activity.findViewById(R.id.content_layout);
                            if (contentLayout != null) {
                                int topHeight = headerLayout.getMeasuredHeight();
                                int parentHeight = contentLayout
                                        .getMeasuredHeight();
                                int normalPadding = DimensionHelper.instance
                                        .getNormalPadding(activity);
                                ViewGroup.LayoutParams params = chartLayout.getLayoutParams();
                                params.height = parentHeight - topHeight - bottomHeight - normalPadding * 3 / 2;
                                chartLayout.setLayoutParams(params);
                                headerLayout.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
    }

    private XYMultipleSeriesDataset buildDataset(long startTime, int mode) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.a(buildPointSeries(startTime, mode));
        if (mode == MODE_MONTH) {
            ArrayList<PeriodCompat> pqa;
            if (isCycleMode) {
                pqa = periodCalculator
                        .getPeriods(
                                activity,
                                periodCalculator
                                        .getStartOfRange(startTime),
                                periodCalculator
                                        .getEndOfMonth(periodCalculator
                                                .getEndOfMonth(startTime)));
            } else {
                pqa = periodCalculator
                        .getPeriods(
                                activity,
                                periodCalculator
                                        .getYearStart(startTime),
                                periodCalculator
                                        .getYearEnd(startTime));
            }
            dataset.k(buildLegendPeriodSeries(pqa));
            dataset.j(buildDateSeries());
            boolean predictAllowed = PeriodPrefs
                    .isNotifyAllowed(activity);
            if (predictAllowed) {
                dataset.i(buildPeriodSeries(pqa));
            }
        }

        return dataset;
    }


    /**
     * 配置renderer.
     */
    private void configureRenderer(XYMultipleSeriesRenderer renderer) {
        for (int i = 0; i < renderer.o(); i++) {
            renderer.n(i)
                    .m(true);
        }
        switch (mode) {
            case MODE_MONTH:
                renderer.T0(30);
                long startDate;
                long endDate;
                if (isCycleMode) {
                    startDate = periodCalculator
                            .getStartOfRange(selectedTime);
                    endDate = periodCalculator.getEndOfMonth(periodCalculator
                            .getEndOfMonth(selectedTime));
                } else {
                    startDate = periodCalculator
                            .getYearStart(selectedTime);
                    endDate = periodCalculator
                            .getYearEnd(selectedTime);
                }
                endDate = endDate + 24 * 60 * 60 * 1000;
                if (selectedTime - 14 * 24 * 60 * 60 * 1000 < startDate) {
                    renderer.R0(startDate);
                    renderer.P0(startDate + 29L * 24 * 60 * 60 * 1000);
                } else if (selectedTime + 15 * 24 * 60 * 60 * 1000 > endDate) {
                    renderer.R0(endDate - 29L * 24 * 60 * 60 * 1000);
                    renderer.P0(endDate);
                } else {
                    renderer.R0(selectedTime - 14 * 24 * 60 * 60
                            * 1000);
                    renderer.P0(selectedTime + 15 * 24 * 60 * 60
                            * 1000);
                }

                renderer.N0(false);
                renderer.X0(minValue);
                renderer.V0(maxValue);
                renderer.Z0(20);
                renderer.K0(new double[]{startDate, endDate, 0,
                        10000});
                break;
            case MODE_WEEK:
                renderer.T0(7);
                renderer.N0(false);
                renderer.R0(0);
                renderer.P0(7);
                int weekNumberStart = PeriodPrefs.getSortOrder(activity);
                switch (weekNumberStart) {
                    case 0:
                        renderer.P(
                                1,
                                activity.getResources().getString(
                                        R.string.sunday));
                        renderer.P(
                                2,
                                activity.getResources().getString(
                                        R.string.monday));
                        renderer.P(
                                3,
                                activity.getResources().getString(
                                        R.string.tuesday));
                        renderer.P(
                                4,
                                activity.getResources().getString(
                                        R.string.wednesday));
                        renderer.P(
                                5,
                                activity.getResources().getString(
                                        R.string.thursday));
                        renderer.P(
                                6,
                                activity.getResources().getString(
                                        R.string.friday));
                        renderer.P(
                                7,
                                activity.getResources().getString(
                                        R.string.saturday));
                        break;
                    case 1:
                        renderer.P(
                                1,
                                activity.getResources().getString(
                                        R.string.monday));
                        renderer.P(
                                2,
                                activity.getResources().getString(
                                        R.string.tuesday));
                        renderer.P(
                                3,
                                activity.getResources().getString(
                                        R.string.wednesday));
                        renderer.P(
                                4,
                                activity.getResources().getString(
                                        R.string.thursday));
                        renderer.P(
                                5,
                                activity.getResources().getString(
                                        R.string.friday));
                        renderer.P(
                                6,
                                activity.getResources().getString(
                                        R.string.saturday));
                        renderer.P(
                                7,
                                activity.getResources().getString(
                                        R.string.sunday));
                        break;
                    case 6:
                        renderer.P(
                                1,
                                activity.getResources().getString(
                                        R.string.saturday));
                        renderer.P(
                                2,
                                activity.getResources().getString(
                                        R.string.sunday));
                        renderer.P(
                                3,
                                activity.getResources().getString(
                                        R.string.monday));
                        renderer.P(
                                4,
                                activity.getResources().getString(
                                        R.string.tuesday));
                        renderer.P(
                                5,
                                activity.getResources().getString(
                                        R.string.wednesday));
                        renderer.P(
                                6,
                                activity.getResources().getString(
                                        R.string.thursday));
                        renderer.P(
                                7,
                                activity.getResources().getString(
                                        R.string.friday));
                        break;

                    default:
                        break;
                }
                renderer.X0(minValue);
                renderer.V0(maxValue);
                renderer.Z0(20);
                renderer.K0(new double[]{0, 7, 0, 10000});
                renderer.d1(new double[]{0, 7, 0, 10000});
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    /**
     * Refresh chart.
     */
    public void refreshChart() {
        chartLayout.removeAllViews();
        XYMultipleSeriesDataset dataset = buildDataset(selectedTime, mode);
        XYMultipleSeriesRenderer renderer = buildRenderer();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);
        View view = null;
        switch (mode) {
            case MODE_MONTH:
                view = ChartFactory.getTimeChartView(
                        activity, dataset, renderer, StringDecoder.decode("", ""));
                bottomDateText.setText(String.valueOf(calendar
                        .get(Calendar.YEAR)));
                break;
            case MODE_WEEK:
                view = ChartFactory.b(
                        activity, dataset, renderer);
                long startDate = periodCalculator
                        .getWeekStart(selectedTime, activity);
                long endDate = periodCalculator
                        .getWeekStart(selectedTime, activity);
                endDate = periodCalculator.addDays(
                        endDate, 6);
                endDate = periodCalculator
                        .normalizeDate(endDate);
                bottomDateText.setText(periodCalculator
                        .formatDate(activity, startDate, activity.locale)
                        + StringDecoder.decode("", "")
                        + periodCalculator.formatDate(activity, endDate,
                        activity.locale));
                break;
            default:
                break;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (activity instanceof ReportActivity) {
                            ((ReportActivity) activity).viewPager
                                    .setNoScroll(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (activity instanceof ReportActivity) {
                            ((ReportActivity) activity).viewPager
                                    .setNoScroll(false);
                        }
                        break;
                }
                return false;
            }
        });
        chartLayout.addView(view);

        String[] yName = activity.getResources().getStringArray(R.array.weight_unit);
        yUnitText.setText(yName[Math.min(PeriodPrefs.getCycleStartDay(activity), yName.length - 1)]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.npc_fragment_chart_weight, null);
        bindViews();
        initData();
        setupListeners();
        refreshChart();
        Context context = requireContext();
        SdkInitializer.init(context);
        ServiceInitializer.init(context);
        return rootView;
    }
}
