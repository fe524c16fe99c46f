// Stand-in for the chart library's transformer: maps chart values to pixels of the content rect and back.
package utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

import data.ChartEntry;

public class TransformerModel {
    private final ViewPortHandler viewPort;
    private final Matrix valueMatrix = new Matrix();

    public TransformerModel(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    /** Fits xRange x values from xMin, and the y values from yMin to yMin + yRange, into the content rect. */
    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        RectF content = viewPort.getContentRect();
        valueMatrix.reset();
        valueMatrix.postTranslate(-xMin, -yMin);
        valueMatrix.postScale(content.width() / xRange, -content.height() / yRange);
        valueMatrix.postTranslate(content.left, content.bottom);
    }

    private Matrix valueToPixel() {
        Matrix m = new Matrix(valueMatrix);
        m.postConcat(viewPort.getMatrixTouch());
        return m;
    }

    public void valuesToPixels(float[] pts) {
        valueToPixel().mapPoints(pts);
    }

    public void pixelsToValues(float[] pts) {
        Matrix inverse = new Matrix();
        valueToPixel().invert(inverse);
        inverse.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(valueToPixel());
    }

    /** Pixel positions (x, y pairs) of the entries from index from up to to, as far as phaseX reaches. */
    public float[] generateTransformedValuesLine(List<ChartEntry> entries, float phaseX, float phaseY, int from, int to) {
        int count = (int) Math.ceil((to - from) * phaseX);
        float[] pts = new float[Math.max(count, 0) * 2];
        for (int n = 0; n * 2 < pts.length; n++) {
            ChartEntry e = entries.get(from + n);
            pts[n * 2] = e.getXIndex();
            pts[n * 2 + 1] = e.getVal() * phaseY;
        }
        valuesToPixels(pts);
        return pts;
    }
}
