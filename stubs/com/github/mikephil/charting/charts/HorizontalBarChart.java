// Stand-in for the chart library's horizontal bar chart (named in a type test only).
package com.github.mikephil.charting.charts;

import android.content.Context;

import data.ChartData;
import data.ChartEntry;
import data.HighlightDataSet;

public class HorizontalBarChart extends BarLineChartBase<ChartData<HighlightDataSet<? extends ChartEntry>>> {

    public HorizontalBarChart(Context context) {
        super(context);
    }
}
