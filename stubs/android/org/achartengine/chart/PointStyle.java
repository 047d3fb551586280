package org.achartengine.chart;

/**
 * Stand-in for AChartEngine's point style (the chart library is not served by any registry): the
 * mark drawn at each point of a line series. Only the circle is used.
 */
public enum PointStyle {
    /**
     * The real enum also has X, TRIANGLE, SQUARE, DIAMOND and POINT.
     */
    CIRCLE
}
