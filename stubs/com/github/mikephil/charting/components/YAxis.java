// Stand-in for the chart library's y axis: its range, labels, value formatter and limit lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /** An axis whose range is not set yet spans all values. */
    private float axisMinimum = Float.NEGATIVE_INFINITY;
    private float axisMaximum = Float.POSITIVE_INFINITY;
    private int labelCount = 6;
    private int labelStep = 1;
    private int xOffset;
    private boolean startAtZero = true;
    private boolean drawLabels = true;
    private boolean inverted;
    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private v2.k_2 valueFormatter;

    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public v2.k_2 getValueFormatter() {
        return valueFormatter;
    }

    public void U(float max) {
        axisMaximum = max;
    }

    public void V(float min) {
        axisMinimum = min;
    }

    public float C() {
        return axisMaximum;
    }

    public float D() {
        return axisMinimum;
    }

    /** Whether the axis runs top to bottom. */
    public boolean P() {
        return inverted;
    }

    public void X(int labelCount) {
        this.labelCount = labelCount;
    }

    public void Z(int labelStep) {
        this.labelStep = labelStep;
    }

    public void k(int xOffset) {
        this.xOffset = xOffset;
    }

    public void a0(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void W(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void Y(YAxisLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    public void b0(v2.k_2 valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
