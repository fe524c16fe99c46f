// Stand-in for the chart library's renderer base class that LineHighlightRenderer extends.
package app.chart.linehighlight;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import animation.ChartAnimator;
import data.LineChartDataSet;
import utils.Highlight;
import utils.ViewPortHandler;

public abstract class ChartRenderer {
    protected ChartAnimator animator;
    protected ViewPortHandler viewPortHandler;
    protected Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Range of x indices to draw. */
    protected int minX = 0;
    protected int maxX = Integer.MAX_VALUE;

    public ChartRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    protected void applyValueTextStyle(LineChartDataSet set) {
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(set.getValueTextSize());
    }

    public abstract void initBuffers();

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    public abstract void drawExtras(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] indices, List<String> xLabels);

    public abstract void drawCenterHighlight(Canvas c, List<String> xLabels);

    public abstract void drawCenterGuide(Canvas c);

    public abstract void release();
}
