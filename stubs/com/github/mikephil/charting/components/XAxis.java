// Stand-in for the chart library's x axis: limit lines, coloured x-range blocks, a second label row and a title.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XAxis extends AxisBase {
    private final List<p2.c_2> ranges = new CopyOnWriteArrayList<>();
    private List<String> rowLabels = new ArrayList<>();
    private String title = "";
    private String rowTitle = "";
    private int labelModulus = 1;
    private XAxisPosition position = XAxisPosition.BOTH_SIDED;

    public enum XAxisPosition {
        BOTH_SIDED
    }

    public List<p2.c_2> getRanges() {
        return ranges;
    }

    public String getTitle() {
        return title;
    }

    /** Adds a coloured block over a range of x indices. */
    public void B(p2.c_2 range) {
        ranges.add(range);
    }

    /** Removes all x-range blocks. */
    public void M() {
        ranges.clear();
    }

    /** Labels of the second row, one per x index; the axis keeps the caller's list. */
    public void R(List<String> labels) {
        rowLabels = labels;
    }

    public List<String> H() {
        return rowLabels;
    }

    public void N(String title) {
        this.title = title;
    }

    public void S(String rowTitle) {
        this.rowTitle = rowTitle;
    }

    public void O(int labelModulus) {
        this.labelModulus = labelModulus;
    }

    public void P(XAxisPosition position) {
        this.position = position;
    }
}
