/*
 * Callbacks that report a selected entry with its data set index and highlight, or no selection.
 */
package app.chart.gesture;

import data.ChartEntry;
import utils.Highlight;

/**
 * 数据选中回调
 * 
 */
public interface ValueSelectedListener {
    public void onValueSelected(ChartEntry e, int dataSetIndex, Highlight h);
    
    public void onNothingSelected();
}
