package org.achartengine.renderer;

import android.graphics.Color;

/**
 * Stand-in for AChartEngine's series renderer (the chart library is not served by any registry):
 * the colour one series is drawn in.
 */
public class SimpleSeriesRenderer {
    private int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
