package org.achartengine.model;

import java.util.Date;

/**
 * Stand-in for AChartEngine's time series (the chart library is not served by any registry): an
 * XY series whose x values are dates, kept as milliseconds.
 */
public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title, 0);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
