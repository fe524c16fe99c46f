// Stand-in for the chart library's combined (line + scatter) chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;

public class CombinedChart extends BarLineChartBase<q2.i_2> {
    private DrawOrder[] drawOrder = DrawOrder.values();
    private t2.d_2 valueScrolledListener;
    private t2.e_2 valueSelectedListener;

    public enum DrawOrder {
        BAR, BUBBLE, CANDLE, LINE, SCATTER
    }

    public CombinedChart(Context context) {
        super(context);
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    public t2.d_2 getOnChartValueScrolledListener() {
        return valueScrolledListener;
    }

    public void setOnChartValueScrolledListener(t2.d_2 listener) {
        valueScrolledListener = listener;
    }

    public t2.e_2 getOnChartValueSelectedListener() {
        return valueSelectedListener;
    }

    public void setOnChartValueSelectedListener(t2.e_2 listener) {
        valueSelectedListener = listener;
    }
}
