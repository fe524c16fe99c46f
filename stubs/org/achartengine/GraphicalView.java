// Stand-in for achartengine's chart view: holds the dataset and renderer, draws each value series as a plain polyline.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    /** Format of the dates on the x axis of a time chart; null for a plain line chart. */
    private final String dateFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String dateFormat) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = dateFormat;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float width = getWidth() - m[1] - m[3];
        float height = getHeight() - m[0] - m[2];
        double xMin = renderer.getXAxisMin();
        double xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin();
        double yMax = renderer.getYAxisMax();
        if (width <= 0 || height <= 0 || !(xMax > xMin) || !(yMax > yMin)) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        for (int s = 0; s < dataset.getSeries().size() && s < renderer.o(); s++) {
            XYSeries series = dataset.getSeries().get(s);
            paint.setColor(renderer.n(s).getColor());
            paint.setStrokeWidth(renderer.n(s).getLineWidth());
            for (int n = 1; n < series.getItemCount(); n++) {
                canvas.drawLine(
                        (float) (left + (series.getX(n - 1) - xMin) / (xMax - xMin) * width),
                        (float) (top + (yMax - series.getY(n - 1)) / (yMax - yMin) * height),
                        (float) (left + (series.getX(n) - xMin) / (xMax - xMin) * width),
                        (float) (top + (yMax - series.getY(n)) / (yMax - yMin) * height),
                        paint);
            }
        }
    }
}
