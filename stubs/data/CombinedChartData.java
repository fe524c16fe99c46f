// Stand-in for the chart library's combined data: line data and scatter data over one set of x labels.
package data;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartData extends ChartData<HighlightDataSet<? extends ChartEntry>> {
    protected q2.l_2 lineData;
    protected q2.s_2 scatterData;

    public CombinedChartData(List<String> xValues) {
        super(xValues);
    }

    public q2.l_2 getLineData() {
        return lineData;
    }

    public q2.s_2 getScatterData() {
        return scatterData;
    }

    /** The line data sets, then the scatter data sets. */
    @Override
    public List<HighlightDataSet<? extends ChartEntry>> getDataSets() {
        List<HighlightDataSet<? extends ChartEntry>> sets = new ArrayList<>();
        if (lineData != null) {
            sets.addAll(lineData.getDataSets());
        }
        if (scatterData != null) {
            sets.addAll(scatterData.getDataSets());
        }
        return sets;
    }
}
