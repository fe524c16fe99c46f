// Stand-in for the chart library's data set whose entries can be highlighted.
package data;

import java.util.List;

public class HighlightDataSet<T extends ChartEntry> extends DataSet<T> {
    protected boolean highlightEnabled = true;

    public HighlightDataSet(List<? extends T> entries, String label) {
        super(entries, label);
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }
}
