/*
 * Callback that receives a chart entry that was highlighted.
 */
package app.chart.gesture;

import data.ChartEntry;

/**
 * 数据点回调
 * 
 */
public interface ValueScrollListener {
    public void onEntryHighlighted(ChartEntry entry);
}
