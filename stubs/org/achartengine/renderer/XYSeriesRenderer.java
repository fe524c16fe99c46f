// Stand-in for achartengine's series renderer: how one series looks.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color;
    private PointStyle pointStyle;
    private boolean fillPoints;
    private float lineWidth = 1f;

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void g(int color) {
        this.color = color;
    }

    public void o(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void m(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public void n(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
