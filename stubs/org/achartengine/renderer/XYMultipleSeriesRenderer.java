// Stand-in for achartengine's multiple-series renderer: series renderers, axis ranges, labels, colours and sizes.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new HashMap<>();
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private int xLabels = 5;
    private int yLabels = 5;
    private double[] panLimits;
    private double[] zoomLimits;
    private float labelsTextSize = 10f;
    private float chartTitleTextSize = 15f;
    private float axisTitleTextSize = 12f;
    private float pointSize = 3f;
    private boolean showLegend = true;
    private boolean showAxes = true;
    private boolean showGrid;
    private boolean showLabels = true;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private int gridColor;
    private int axesColor;
    private int labelsColor;
    private int marginsColor;
    private int[] margins = {20, 30, 10, 20};
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private Locale locale = Locale.getDefault();
    private String dateFormat;

    public double getXAxisMin() {
        return xAxisMin;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public int[] getMargins() {
        return margins;
    }

    /** Adds a series renderer. */
    public void a(XYSeriesRenderer r) {
        renderers.add(r);
    }

    /** Number of series renderers. */
    public int o() {
        return renderers.size();
    }

    public XYSeriesRenderer n(int index) {
        return renderers.get(index);
    }

    public void R0(double min) {
        xAxisMin = min;
    }

    public void P0(double max) {
        xAxisMax = max;
    }

    public void X0(double min) {
        yAxisMin = min;
    }

    public void V0(double max) {
        yAxisMax = max;
    }

    public void T0(int count) {
        xLabels = count;
    }

    public void Z0(int count) {
        yLabels = count;
    }

    public void K0(double[] limits) {
        panLimits = limits;
    }

    public void d1(double[] limits) {
        zoomLimits = limits;
    }

    /** Shows the text as the x label at x. */
    public void P(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void G0(float size) {
        labelsTextSize = size;
    }

    public void I(float size) {
        chartTitleTextSize = size;
    }

    public void K(float size) {
        axisTitleTextSize = size;
    }

    public void L0(float size) {
        pointSize = size;
    }

    public void O(boolean show) {
        showLegend = show;
    }

    public void G(boolean show) {
        showAxes = show;
    }

    public void N(boolean show) {
        showGrid = show;
    }

    public void N0(boolean show) {
        showLabels = show;
    }

    public void c1(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    public void H0(int color) {
        gridColor = color;
    }

    public void J(int color) {
        axesColor = color;
    }

    public void H(int color) {
        labelsColor = color;
    }

    public void J0(int color) {
        marginsColor = color;
    }

    /** Margins: top, left, bottom, right. */
    public void L(int[] margins) {
        this.margins = margins;
    }

    public void U0(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void a1(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void I0(Locale locale) {
        this.locale = locale;
    }

    public void O0(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
