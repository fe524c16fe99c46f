// Stand-in for the chart library's line data (the line data sets of a chart).
package data;

public class LineDataModel extends ChartData<LineChartDataSet> {
}
