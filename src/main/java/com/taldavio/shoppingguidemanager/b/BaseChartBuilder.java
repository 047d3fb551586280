/*
 * Abstract base for AChartEngine chart builders: subclasses implement createView and use these
 * helpers to turn plain arrays into datasets and renderers. The XY helpers build an
 * XYMultipleSeriesDataset and an XYMultipleSeriesRenderer whose series renderers match dataset
 * series by the order they were added, so colors[i] styles the i-th series. The pie helpers pair a
 * CategorySeries with a DefaultRenderer in the same way. The helpers share no state and can be
 * called in any order.
 */
package com.taldavio.shoppingguidemanager.b;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class BaseChartBuilder implements ChartViewFactory {

    protected XYMultipleSeriesDataset buildLineDataset(String title, double[] xValues, double[] yValues) {
        XYMultipleSeriesDataset dataSeries = new XYMultipleSeriesDataset();
        // This value goes to XYSeries as its second argument, which AChartEngine reads as the
        // scale number, not a color; 0 puts the series on the first Y axis.
        int seriesColor = 0;
        addLineSeries(dataSeries, title, xValues, yValues, seriesColor);
        return dataSeries;
    }

    protected XYMultipleSeriesDataset buildBarDataset(String title, String[] labels, double[] yValues) {
        XYMultipleSeriesDataset dataSeries = new XYMultipleSeriesDataset();
        int seriesColor = 0;
        addBarSeries(dataSeries, title, labels, yValues, seriesColor);
        return dataSeries;
    }

    public void addLineSeries(XYMultipleSeriesDataset dataSeries, String title, double[] xValues,
                              double[] yValues, int seriesColor) {
        XYSeries series = new XYSeries(title, seriesColor);
        // yValues must hold at least xValues.length values; extra values are ignored.
        for (int i = 0; i < xValues.length; i++) {
            series.add(xValues[i], yValues[i]);
        }
        dataSeries.addSeries(series);
    }

    public void addBarSeries(XYMultipleSeriesDataset dataSeries, String title, String[] labels,
                             double[] yValues, int seriesColor) {
        XYSeries series = new XYSeries(title, seriesColor);
        // Bars are placed by position, so labels only sets the count: with three labels,
        // yValues[0], [1] and [2] go to x = 1, 2 and 3. The label text is not used, and yValues
        // must be at least as long as labels.
        for (int i = 0; i < labels.length; i++) {
            series.add(i + 1, yValues[i]);
        }
        dataSeries.addSeries(series);
    }

    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        applyRendererStyles(renderer, colors, styles);
        return renderer;
    }

    protected void applyRendererStyles(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        renderer.setAxisTitleTextSize(16f);
        renderer.setChartTitleTextSize(20f);
        renderer.setLabelsTextSize(15f);
        renderer.setLegendTextSize(15f);
        renderer.setPointSize(5f);
        // AChartEngine reads the margins in the order top, left, bottom, right.
        renderer.setMargins(new int[]{20, 30, 15, 20});

        // One XYSeriesRenderer is added per color, so styles must have at least colors.length
        // entries.
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }

    }

    /**
     * Setting both axis ranges fixes the visible window, so points outside xMin..xMax or
     * yMin..yMax fall outside the drawn area.
     */
    protected void applyChartLabels(XYMultipleSeriesRenderer renderer, String title, String xTitle,
                                    String yTitle, double xMin, double xMax, double yMin, double yMax,
                                    int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * titles, xDates and yValues are matched by index. Within a series, dates[j] pairs with
     * values[j].
     */
    protected XYMultipleSeriesDataset buildTimeDataset(String[] titles, List<Date[]> xDates, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        int length = titles.length;
        for (int i = 0; i < length; i++) {
            TimeSeries series = new TimeSeries(titles[i]);
            Date[] dates = xDates.get(i);
            double[] values = yValues.get(i);
            // The loop runs over dates.length, so each values array must be at least as long as
            // its matching dates array.
            for (int j = 0, size = dates.length; j < size; j++) {
                series.add(dates[j], values[j]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    protected CategorySeries buildPieSeries(String title, double[] values) {
        CategorySeries series = new CategorySeries(title);
        // adding a slice for each value
        int k = 1;
        for (double value : values) {
            series.add("Project " + k++, value);
        }
        return series;
    }

    protected MultipleCategorySeries buildYearlyBarSeries(String name, List<String[]> titles, List<double[]> yValues) {
        MultipleCategorySeries series = new MultipleCategorySeries(name);
        // Series names count up from 2007, so the third array is labelled "2009". titles needs one
        // entry per array.
        int startYear = 2007;
        int index = 0;
        for (double[] values : yValues) {
            // Each titles entry names the categories inside that year's values array.
            series.add("" + (startYear + index), titles.get(index), values);
            index++;
        }
        return series;
    }

    protected DefaultRenderer buildPieRenderer(int[] colors) {
        DefaultRenderer pieRenderer = new DefaultRenderer();
        pieRenderer.setLabelsTextSize(15f);
        pieRenderer.setLegendTextSize(15f);
        // The top, left and bottom margins match applyRendererStyles, but the right margin is 0.
        pieRenderer.setMargins(new int[]{20, 30, 15, 0});

        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            pieRenderer.addSeriesRenderer(r);
        }

        return pieRenderer;
    }

    protected XYMultipleSeriesDataset buildCategoryDataset(String[] titles, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        // Each title takes the array at the same index in yValues.
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            double[] values = yValues.get(i);
            // CategorySeries.add(value) gives each value an empty category name, and toXYSeries
            // then places the values at x = 1, 2, 3 and so on, in order.
            for (double value : values) {
                series.add(value);
            }
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    /**
     * Like applyRendererStyles, but without setPointSize, setMargins or per-series point styles.
     */
    protected XYMultipleSeriesRenderer buildBasicRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(16f);
        renderer.setChartTitleTextSize(20f);
        renderer.setLabelsTextSize(15f);
        renderer.setLegendTextSize(15f);

        // No point style is set here, so each series keeps the XYSeriesRenderer default.
        for (int color : colors) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }
}
