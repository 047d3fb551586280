package org.achartengine;

import android.content.Context;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stand-in for AChartEngine's chart factory (the chart library is not served by any registry):
 * makes the view of a line chart.
 */
public class ChartFactory {

    private ChartFactory() {
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        // The real factory throws if series and renderer counts differ; this one does not check.
        return new GraphicalView(context, new LineChart(dataset, renderer));
    }
}
