// Stand-in for the chart library's limit line: a line at one axis value with a label, icon and callback.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

public class LimitLine {
    private final float limit;
    private final String label;
    private boolean drawLine = true;
    private DashPathEffect dashPathEffect;
    private LimitLabelPosition labelPosition;
    private Drawable drawable;
    private int lineColor;
    private float lineWidth = 2f;
    private int textColor;
    private int textSize;
    private t2.g_2 callback;

    public enum LimitLabelPosition {
        POS_LEFT
    }

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** The axis value the line stands at. */
    public float g() {
        return limit;
    }

    public void p(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /** Draws the line solid. */
    public void a() {
        dashPathEffect = null;
    }

    /** Draws the line dashed. */
    public void b(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void r(LimitLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    public void q(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable d() {
        return drawable;
    }

    public void s(int lineColor) {
        this.lineColor = lineColor;
    }

    public void t(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void v(int textColor) {
        this.textColor = textColor;
    }

    public void w(int textSize) {
        this.textSize = textSize;
    }

    public void u(t2.g_2 callback) {
        this.callback = callback;
    }

    public t2.g_2 j() {
        return callback;
    }
}
