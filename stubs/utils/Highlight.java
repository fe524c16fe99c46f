// Stand-in for the chart library's highlight: which x index of which data set is highlighted.
package utils;

public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /** The x value highlighted. */
    public float d() {
        return xIndex;
    }

    /** Whether the other highlight points at the same place. */
    public boolean a(Highlight other) {
        return other != null && other.xIndex == xIndex && other.dataSetIndex == dataSetIndex;
    }
}
