package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine's category series (the chart library is not served by any registry):
 * a titled list of values, each with an optional category name.
 */
public class CategorySeries {
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public void add(double value) {
        add(null, value);
    }

    /**
     * The values as an XY series with the same title, at x = 1..n.
     */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title, 0);
        for (int i = 0; i < values.size(); i++) {
            series.add(i + 1, values.get(i));
        }
        return series;
    }
}
