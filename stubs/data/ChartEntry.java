// Stand-in for the chart library's entry (one value at one x index, with optional attached data).
package data;

public class ChartEntry {
    protected float val;
    protected int xIndex;
    protected Object data;

    public ChartEntry(float val, int xIndex, Object data) {
        this.val = val;
        this.xIndex = xIndex;
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public float getX() {
        return xIndex;
    }

    public float getY() {
        return val;
    }

    public Object getData() {
        return data;
    }
}
