// Stand-in for the chart library's circle buffer: one x, y pair per entry.
package buffer;

import java.util.List;

import data.ChartEntry;

public class CircleBuffer extends EntryBuffer {

    public CircleBuffer(int size) {
        super(size);
    }

    @Override
    public void feed(List<ChartEntry> entries) {
        int n = 0;
        for (int i = from; i < end(entries) && n + 1 < points.length; i++) {
            points[n++] = entries.get(i).getXIndex();
            points[n++] = entries.get(i).getVal() * phaseY;
        }
    }
}
