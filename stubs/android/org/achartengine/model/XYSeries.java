package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine's XY series (the chart library is not served by any registry): a
 * titled list of (x, y) points in the order added. The chart draws every series on one scale, so
 * the scale number is not kept.
 */
public class XYSeries {
    private final String title;
    /**
     * Kept in insertion order here, while the real XYSeries keeps its points sorted by x.
     */
    private final List<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title, int scaleNumber) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
