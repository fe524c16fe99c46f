// Stand-in for the chart library's data set: a labelled list of entries on one y axis.
package data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class DataSet<T extends ChartEntry> {
    protected List<T> entries;
    protected String label;
    protected YAxis.AxisDependency axis = YAxis.AxisDependency.LEFT;
    protected boolean drawValues = true;
    protected boolean visible = true;

    @SuppressWarnings("unchecked")
    public DataSet(List<? extends T> entries, String label) {
        // keeps the caller's list, as the caller may still change it
        this.entries = (List<T>) entries;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<T> getValues() {
        return entries;
    }

    public List<T> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public YAxis.AxisDependency getAxis() {
        return axis;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDrawingValues() {
        return drawValues;
    }

    /** Index of the entry in this set, -1 if it is not in it. */
    public int getEntryIndex(ChartEntry e) {
        return entries.indexOf(e);
    }

    /** The entry at the given x index, else the one nearest to it; null for an empty set. */
    public T getEntryForIndex(int xIndex) {
        T nearest = null;
        for (T e : entries) {
            if (nearest == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(nearest.getXIndex() - xIndex)) {
                nearest = e;
            }
        }
        return nearest;
    }

    /** The value at the given x index, NaN where the set has no entry there. */
    public float getYValueAt(int xIndex) {
        for (T e : entries) {
            if (e.getXIndex() == xIndex) {
                return e.getVal();
            }
        }
        return Float.NaN;
    }

    public YAxis.AxisDependency c() {
        return axis;
    }

    public List<T> t() {
        return entries;
    }

    public void A(YAxis.AxisDependency axis) {
        this.axis = axis;
    }

    public void D(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
