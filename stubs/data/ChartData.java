// Stand-in for the chart library's chart data: the x labels and the data sets drawn over them.
package data;

import java.util.ArrayList;
import java.util.List;

import utils.Highlight;

public class ChartData<T extends HighlightDataSet<? extends ChartEntry>> {
    protected List<String> xValues;
    protected List<T> dataSets = new ArrayList<>();

    public ChartData() {
        this(new ArrayList<String>());
    }

    public ChartData(List<String> xValues) {
        this.xValues = xValues;
    }

    public List<String> getXValues() {
        return xValues;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public int getIndexOfDataSet(T set) {
        return getDataSets().indexOf(set);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void a(T set) {
        dataSets.add(set);
    }

    /** The entry a highlight points at: in its data set, the one at (or nearest to) its x index. */
    public ChartEntry i(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForIndex(h.getXIndex());
    }
}
