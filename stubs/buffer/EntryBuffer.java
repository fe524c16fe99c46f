// Stand-in for the chart library's point buffer base: entry values laid out as x, y floats.
package buffer;

import java.util.List;

import data.ChartEntry;

public abstract class EntryBuffer {
    public final float[] points;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int from;
    protected int to;

    protected EntryBuffer(int size) {
        points = new float[Math.max(size, 0)];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setMin(int from) {
        this.from = from;
    }

    public void setMax(int to) {
        this.to = to;
    }

    /** Index after the last entry to feed, as far as phaseX reaches. */
    protected int end(List<ChartEntry> entries) {
        return Math.min((int) Math.ceil((to - from) * phaseX + from), entries.size());
    }

    public abstract void feed(List<ChartEntry> entries);
}
