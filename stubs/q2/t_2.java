// Stand-in for the chart library's obfuscated scatter data set: entries drawn as one shape or drawable.
package q2;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.List;

import data.ChartEntry;
import data.HighlightDataSet;

public class t_2 extends HighlightDataSet<ChartEntry> {
    private ScatterChart.ScatterShape shape;
    private Drawable drawable;

    public t_2(List<k_2> entries, String label) {
        super(entries, label);
    }

    public ScatterChart.ScatterShape getShape() {
        return shape;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void U(ScatterChart.ScatterShape shape) {
        this.shape = shape;
    }

    public void T(Drawable drawable) {
        this.drawable = drawable;
    }

    public void C(boolean highlightEnabled) {
        setHighlightEnabled(highlightEnabled);
    }
}
