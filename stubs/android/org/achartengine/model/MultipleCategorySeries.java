package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine's multiple category series (the chart library is not served by any
 * registry): a titled list of categories, each with its own titled values.
 */
public class MultipleCategorySeries {
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<String[]> titles = new ArrayList<String[]>();
    private final List<double[]> values = new ArrayList<double[]>();

    public MultipleCategorySeries(String title) {
        this.title = title;
    }

    public void add(String category, String[] titles, double[] values) {
        categories.add(category);
        this.titles.add(titles);
        this.values.add(values);
    }
}
