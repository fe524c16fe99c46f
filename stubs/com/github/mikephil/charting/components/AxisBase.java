// Stand-in for the chart library's axis base: limit lines, axis line and grid settings.
package com.github.mikephil.charting.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AxisBase extends ComponentBase {
    /** Filled from the loading thread while the screen reads it, hence a copy-on-write list. */
    protected final List<LimitLine> limitLines = new CopyOnWriteArrayList<>();
    protected int axisLineColor;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected int gridColor;

    public void l(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> r() {
        return limitLines;
    }

    /** Removes all limit lines. */
    public void w() {
        limitLines.clear();
    }

    public void x(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void y(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void z(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void A(int gridColor) {
        this.gridColor = gridColor;
    }
}
