// Stand-in for the chart library's bar/line chart base view: holds data, axes, listeners and the view port; draws each line data set as a plain polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

import app.chart.gesture.TouchStatusListener;
import data.ChartData;
import data.ChartEntry;
import data.DataSet;
import data.HighlightDataSet;
import data.LineChartDataSet;
import utils.Highlight;
import utils.TransformerModel;
import utils.ViewPortHandler;

public class BarLineChartBase<D extends ChartData<? extends HighlightDataSet<? extends ChartEntry>>> extends View {
    protected volatile D data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final TransformerModel transformer = new TransformerModel(viewPortHandler);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String noDataText = "";
    private String description = "";
    private float textSize;
    private Typeface typeface;
    private int gridBackgroundColor = Color.LTGRAY;
    private boolean drawGridBackground;
    private boolean highlightIndicatorEnabled = true;
    private boolean highlightOnDrag;
    private boolean highlightPerDragEnabled = true;
    private boolean clearHighlightWhenDrag;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoomEnabled;
    private boolean dragEnabled = true;
    private boolean dragDecelerationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean logEnabled;
    /** How many x values the view shows at once; 0 shows all. */
    private float visibleXRange;
    /** The x index the view was last told to scroll to; -1 for none. */
    private int scrollToValue = -1;
    private Highlight highlighted;

    private t2.c_2 scrollListener;
    private TouchStatusListener touchStatusListener;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public RectF getContentRect() {
        return viewPortHandler.getContentRect();
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        highlightIndicatorEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setClearHighlightWhenDrag(boolean enabled) {
        clearHighlightWhenDrag = enabled;
    }

    public float getVisibleXRange() {
        return visibleXRange;
    }

    public void setVisibleXRange(float range) {
        visibleXRange = range;
    }

    public int getScrollToValue() {
        return scrollToValue;
    }

    public void setScrollToValue(int xIndex) {
        scrollToValue = xIndex;
    }

    public t2.c_2 getOnChartScrollListener() {
        return scrollListener;
    }

    public void setOnChartScrollListener(t2.c_2 listener) {
        scrollListener = listener;
    }

    public TouchStatusListener getOnTouchStatusChangeListener() {
        return touchStatusListener;
    }

    public void setOnTouchStatusChangeListener(TouchStatusListener listener) {
        touchStatusListener = listener;
    }

    /** The stand-in takes no gesture listener. */
    public Object getOnChartGestureListener() {
        return null;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    /** Clears the data shown until new data is set. */
    public void i() {
        data = null;
        highlighted = null;
    }

    /** Releases what drawing holds; the stand-in holds nothing beyond its fields. */
    public void j() {
    }

    /** Moves the view so that it starts at the given x index. */
    public void Q(int xIndex) {
        float[] pts = {xIndex, 0f};
        a(YAxis.AxisDependency.LEFT).valuesToPixels(pts);
        viewPortHandler.a(pts, this);
    }

    public YAxis z(YAxis.AxisDependency axis) {
        return axisLeft;
    }

    /** The transformer of an axis, fitted to the current data and view size. */
    public TransformerModel a(YAxis.AxisDependency axis) {
        float xMax = 1f;
        float yMin = axisLeft.D();
        float yMax = axisLeft.C();
        D d = data;
        if (d != null) {
            xMax = Math.max(xMax, d.getXValues().size() - 1);
            float dataMin = Float.POSITIVE_INFINITY;
            float dataMax = Float.NEGATIVE_INFINITY;
            for (DataSet<? extends ChartEntry> set : d.getDataSets()) {
                for (ChartEntry e : new ArrayList<>(set.getValues())) {
                    dataMin = Math.min(dataMin, e.getVal());
                    dataMax = Math.max(dataMax, e.getVal());
                }
            }
            if (Float.isInfinite(yMin)) {
                yMin = dataMin;
            }
            if (Float.isInfinite(yMax)) {
                yMax = dataMax;
            }
        }
        if (Float.isInfinite(yMin) || Float.isInfinite(yMax)) {
            yMin = 0f;
            yMax = 1f;
        }
        float xRange = visibleXRange > 0 ? visibleXRange : xMax;
        viewPortHandler.setDataWidth(viewPortHandler.getContentRect().width() * xMax / xRange);
        transformer.prepare(0f, xRange, yMin, yMax > yMin ? yMax - yMin : 1f);
        return transformer;
    }

    public boolean e(YAxis.AxisDependency axis) {
        return z(axis).P();
    }

    /** Whether any axis is inverted. */
    public boolean H() {
        return axisLeft.P() || axisRight.P();
    }

    public boolean O() {
        return scaleXEnabled;
    }

    public boolean P() {
        return scaleYEnabled;
    }

    public boolean N() {
        return pinchZoomEnabled;
    }

    public boolean I() {
        return clearHighlightWhenDrag;
    }

    public boolean G() {
        return highlightIndicatorEnabled;
    }

    public boolean L() {
        return highlightOnDrag;
    }

    public boolean M() {
        return highlightPerDragEnabled;
    }

    public boolean K() {
        return dragEnabled;
    }

    public boolean s() {
        return dragDecelerationEnabled;
    }

    public boolean J() {
        return doubleTapToZoomEnabled;
    }

    public boolean t() {
        return logEnabled;
    }

    /** Highlights the given place, or nothing for null. */
    public void p(Highlight highlight) {
        highlighted = highlight;
        invalidate();
    }

    /** The highlight for a touch: the x index under it, in the data set whose value there is nearest. */
    public Highlight B(float x, float y) {
        D d = data;
        if (d == null) {
            return null;
        }
        float[] pts = {x, y};
        a(YAxis.AxisDependency.LEFT).pixelsToValues(pts);
        int xIndex = Math.round(pts[0]);
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        List<? extends HighlightDataSet<? extends ChartEntry>> sets = d.getDataSets();
        for (int n = 0; n < sets.size(); n++) {
            float distance = Math.abs(sets.get(n).getYValueAt(xIndex) - pts[1]);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = n;
            }
        }
        return best < 0 ? null : new v2.d_2(xIndex, best);
    }

    public DataSet<? extends ChartEntry> A(float x, float y) {
        Highlight h = B(x, y);
        return h == null ? null : data.getDataSetByIndex(h.getDataSetIndex());
    }

    public ChartEntry E(float x, float y) {
        Highlight h = B(x, y);
        return h == null ? null : data.i(h);
    }

    /** Keeps the parent from taking the touch while the chart scrolls. */
    public void k() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Lets the parent take touches again. */
    public void n() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /** Zooms by the given factors around the given point. */
    public void T(float scaleX, float scaleY, float x, float y) {
        Matrix m = new Matrix(viewPortHandler.getMatrixTouch());
        m.postScale(scaleX, scaleY, x, y);
        viewPortHandler.I(m, this, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        D d = data;
        if (d == null) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        TransformerModel trans = a(YAxis.AxisDependency.LEFT);
        paint.setStyle(Paint.Style.STROKE);
        for (HighlightDataSet<? extends ChartEntry> set : d.getDataSets()) {
            if (!(set instanceof LineChartDataSet) || set.getEntryCount() < 2) {
                continue;
            }
            List<ChartEntry> entries = new ArrayList<>(set.getValues());
            float[] pts = new float[entries.size() * 2];
            for (int n = 0; n < entries.size(); n++) {
                pts[n * 2] = entries.get(n).getXIndex();
                pts[n * 2 + 1] = entries.get(n).getVal();
            }
            trans.valuesToPixels(pts);
            paint.setColor(((LineChartDataSet) set).getColor());
            paint.setStrokeWidth(((LineChartDataSet) set).getLineWidth());
            for (int n = 2; n < pts.length; n += 2) {
                canvas.drawLine(pts[n - 2], pts[n - 1], pts[n], pts[n + 1], paint);
            }
        }
    }
}
