// Stand-in for the chart library's line buffer: x1, y1, x2, y2 per segment between neighbouring entries.
package buffer;

import java.util.List;

import data.ChartEntry;

public class LineBuffer extends EntryBuffer {

    public LineBuffer(int size) {
        super(size);
    }

    @Override
    public void feed(List<ChartEntry> entries) {
        int n = 0;
        for (int i = from + 1; i < end(entries) && n + 3 < points.length; i++) {
            ChartEntry prev = entries.get(i - 1);
            ChartEntry cur = entries.get(i);
            points[n++] = prev.getXIndex();
            points[n++] = prev.getVal() * phaseY;
            points[n++] = cur.getXIndex();
            points[n++] = cur.getVal() * phaseY;
        }
    }
}
