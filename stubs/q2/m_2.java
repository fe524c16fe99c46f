// Stand-in for the chart library's obfuscated line data set (its setters under their obfuscated names).
package q2;

import java.util.List;
import java.util.Locale;

import data.LineChartDataSet;

public class m_2 extends LineChartDataSet {

    public m_2(List<k_2> entries, String label) {
        super(entries, label);
    }

    public void n0(String unit) {
        this.unit = unit;
    }

    public void m0(Locale locale) {
        this.locale = locale;
    }

    public void B(int color) {
        this.color = color;
    }

    public void U(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void h0(int circleColor) {
        this.circleColor = circleColor;
    }

    public void j0(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void l0(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    public void G(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void k0(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void i0(int circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    public void M(boolean highlightCircleEnabled) {
        this.highlightCircleEnabled = highlightCircleEnabled;
    }

    public void O(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void F(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void N(boolean drawHighlightCircleOutline) {
        this.drawHighlightCircleOutline = drawHighlightCircleOutline;
    }

    public void E(v2.k_2 valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
