// Stand-in for the chart library's line data set: entries plus how their line, circles and values look.
package data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.List;
import java.util.Locale;

public class LineChartDataSet extends HighlightDataSet<ChartEntry> {
    protected int color = Color.rgb(140, 234, 255);
    protected float lineWidth = 1f;
    protected int circleColor = color;
    protected float circleRadius = 4f;
    protected int circleHoleColor = Color.WHITE;
    protected boolean drawCircles = true;
    protected boolean drawCircleHole = true;
    protected boolean drawCubic;
    protected float cubicIntensity = 0.2f;
    protected boolean drawFilled;
    protected int fillColor = color;
    protected int fillAlpha = 85;
    protected DashPathEffect dashPathEffect;
    protected int highlightColor = Color.rgb(255, 187, 115);
    protected boolean highlightCircleEnabled;
    protected boolean drawHighlightCircleOutline;
    protected boolean enabled = true;
    protected boolean useCanvasBitmap;
    protected int valueTextColor = Color.BLACK;
    protected float valueTextSize = 10f;
    protected v2.k_2 valueFormatter;
    protected String unit = "";
    protected Locale locale = Locale.getDefault();

    public LineChartDataSet(List<? extends ChartEntry> entries, String label) {
        super(entries, label);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHighlightCircleEnabled() {
        return highlightCircleEnabled;
    }

    public boolean isDrawHighlightCircleOutline() {
        return drawHighlightCircleOutline;
    }

    public boolean isDrawCircleHole() {
        return drawCircleHole;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public boolean isDrawCubic() {
        return drawCubic;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public boolean isUseCanvasBitmap() {
        return useCanvasBitmap;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public String getUnit() {
        return unit;
    }

    public Locale getLocale() {
        return locale;
    }

    public int getCircleColor(int index) {
        return circleColor;
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public int getColor() {
        return color;
    }

    public int getColor(int index) {
        return color;
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public v2.k_2 getValueFormatter() {
        return valueFormatter;
    }
}
