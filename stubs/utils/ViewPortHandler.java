// Stand-in for the chart library's view port: the chart's content rect and the pan/zoom matrix over it.
package utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final RectF content = new RectF();
    private float chartWidth;
    private float chartHeight;
    private final Matrix touchMatrix = new Matrix();
    /** Width in pixels of all x values at scale 1; the view pans within it. */
    private float dataWidth;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
        content.set(0, 0, width, height);
    }

    public void setDataWidth(float dataWidth) {
        this.dataWidth = dataWidth;
    }

    public RectF getContentRect() {
        return content;
    }

    public Matrix getMatrixTouch() {
        return touchMatrix;
    }

    public float contentTop() {
        return content.top;
    }

    public float contentRight() {
        return content.right;
    }

    public float contentBottom() {
        return content.bottom;
    }

    /** Bottom of the x labels; the stand-in draws none below the content. */
    public float labelBottom() {
        return content.bottom;
    }

    public float chartBottom() {
        return chartHeight;
    }

    public PointF getContentCenter() {
        return new PointF(content.centerX(), content.centerY());
    }

    public float getScaleX() {
        return valueOf(touchMatrix, Matrix.MSCALE_X);
    }

    public boolean isInBoundsX(float x) {
        return x >= content.left && x <= content.right;
    }

    public boolean isInBoundsY(float y) {
        return y >= content.top && y <= content.bottom;
    }

    public boolean isInBoundsTop(float y) {
        return y >= content.top;
    }

    public boolean isInBoundsBottom(float y) {
        return y <= content.bottom;
    }

    public boolean isInBoundsRight(float x) {
        return x <= content.right;
    }

    /** Whether the matrix shows the left end of the data. */
    public boolean B(Matrix matrix, float contentWidth) {
        return valueOf(matrix, Matrix.MTRANS_X) >= 0;
    }

    /** Whether the matrix shows the right end of the data. */
    public boolean C(Matrix matrix, float contentWidth) {
        return valueOf(matrix, Matrix.MTRANS_X) <= contentWidth - dataWidth * valueOf(matrix, Matrix.MSCALE_X);
    }

    public float k() {
        return content.width();
    }

    public float g() {
        return chartWidth;
    }

    /** Offset of the content from the chart's bottom. */
    public float E() {
        return chartHeight - content.bottom;
    }

    /** Offset of the content from the chart's left. */
    public float F() {
        return content.left;
    }

    /** Offset of the content from the chart's top. */
    public float H() {
        return content.top;
    }

    /** Takes the matrix as the view port's, kept within the data, and hands it back. */
    public Matrix I(Matrix matrix, View chart, boolean invalidate) {
        touchMatrix.set(matrix);
        float[] v = new float[9];
        touchMatrix.getValues(v);
        float maxPan = Math.max(0, dataWidth * v[Matrix.MSCALE_X] - content.width());
        v[Matrix.MTRANS_X] = Math.max(-maxPan, Math.min(0, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = 0;
        touchMatrix.setValues(v);
        matrix.set(touchMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return matrix;
    }

    /** Pans the view so that the pixel x in pts[0] comes to the content's left edge. */
    public void a(float[] pts, View chart) {
        Matrix save = new Matrix(touchMatrix);
        save.postTranslate(content.left - pts[0], 0);
        I(save, chart, true);
    }

    private static float valueOf(Matrix matrix, int index) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[index];
    }
}
