// Stand-in for achartengine's multiple-series dataset: the value series plus the period, fertile-window and month-date series of a time chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();
    private XYSeries fertileSeries;
    private XYSeries dateSeries;
    private XYSeries periodSeries;

    public List<XYSeries> getSeries() {
        return series;
    }

    public XYSeries getFertileSeries() {
        return fertileSeries;
    }

    public XYSeries getDateSeries() {
        return dateSeries;
    }

    public XYSeries getPeriodSeries() {
        return periodSeries;
    }

    /** Adds a value series. */
    public void a(XYSeries s) {
        series.add(s);
    }

    /** Sets the fertile-window series (ovulation day, window start, window end). */
    public void i(XYSeries s) {
        fertileSeries = s;
    }

    /** Sets the series of first days of the months shown. */
    public void j(XYSeries s) {
        dateSeries = s;
    }

    /** Sets the period series (start and end of each period). */
    public void k(XYSeries s) {
        periodSeries = s;
    }
}
