// Stand-in for the chart library's scatter chart; only its shape names are used.
package com.github.mikephil.charting.charts;

public final class ScatterChart {

    private ScatterChart() {
    }

    public enum ScatterShape {
        DRAWABLE
    }
}
