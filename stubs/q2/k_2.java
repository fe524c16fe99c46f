// Stand-in for the chart library's obfuscated entry class: a value at an x index with attached data.
package q2;

import data.ChartEntry;

public class k_2 extends ChartEntry {

    public k_2(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    public Object b() {
        return data;
    }

    public float c() {
        return val;
    }

    public int d() {
        return xIndex;
    }
}
