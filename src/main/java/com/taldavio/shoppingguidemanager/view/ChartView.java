/*
 * Builds an AChartEngine line chart view from stored data. The constructor only keeps the arrays,
 * title, axis ranges and unit. createView then builds a one-series renderer with helpers from
 * BaseChartBuilder, sets its labels and ranges, and pairs it with a dataset made from x and y.
 */
package com.taldavio.shoppingguidemanager.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.b.BaseChartBuilder;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * One line series (x[i], y[i]) in the app's green with round points, titled, on the given axis
 * ranges; the unit names the series and the y axis. x and y must be of the same length.
 */
public class ChartView extends BaseChartBuilder {
    private final double[] x;
    private final double[] y;
    private final String title;
    private final double xMin;
    private final double xMax;
    private final double yMin;
    private final double yMax;
    private final String unit;

    /**
     * The view is made in createView, so the context is not kept.
     */
    public ChartView(Context context, double[] x, double[] y, String title, double xMin, double xMax,
                     double yMin, double yMax, String unit) {
        // The arrays are stored as given, not copied, so changes the caller makes before
        // createView appear in the chart.
        this.x = x;
        this.y = y;
        this.title = title;
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.unit = unit;
    }

    @Override
    public View createView(Context context) {
        XYMultipleSeriesRenderer renderer = buildRenderer(new int[]{ContextCompat.getColor(context,
                R.color.title_bg_color)}, new PointStyle[]{PointStyle.CIRCLE});
        // The x axis is titled 日期, and the y axis takes the unit, the same string that names the
        // series.
        applyChartLabels(renderer, title, "日期", unit, xMin, xMax, yMin, yMax, Color.GRAY, Color.DKGRAY);
        return ChartFactory.getLineChartView(context, buildLineDataset(unit, x, y), renderer);
    }
}
