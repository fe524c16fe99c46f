// Stand-in for the chart library's interface through which a line renderer reads its chart.
package interfaces;

import com.github.mikephil.charting.components.YAxis;

import data.LineChartDataSet;
import data.LineDataModel;
import utils.TransformerModel;

public interface ChartView {
    LineDataModel getLineData();

    FillFormatter getFillFormatter();

    int getMaxVisibleCount();

    float getXChartMin();

    float getXChartMax();

    float getYChartMin();

    float getYChartMax();

    TransformerModel getTransformer(YAxis.AxisDependency axis);

    /** Where the filled area under a line ends. */
    interface FillFormatter {
        float getFillLinePosition(LineChartDataSet set, LineDataModel data, float yMax, float yMin);
    }
}
