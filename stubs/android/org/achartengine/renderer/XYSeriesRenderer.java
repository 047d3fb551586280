package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Stand-in for AChartEngine's XY series renderer (the chart library is not served by any
 * registry): colour plus the mark drawn at each point (none when no style is set).
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    /**
     * Null until set; AChartEngine's defaults to PointStyle.POINT.
     */
    private PointStyle pointStyle;

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }
}
