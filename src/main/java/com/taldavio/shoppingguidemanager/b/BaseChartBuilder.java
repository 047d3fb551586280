package com.taldavio.shoppingguidemanager.b;

import java.util.Date;
import java.util.List;

import org.achartengine.a.m;
import org.achartengine.b.g;
import org.achartengine.b.h;
import org.achartengine.c.d;
import org.achartengine.c.e;
import org.achartengine.c.f;

/**
 * Helpers for chart builders. Paired arrays and lists are read by the same index, so each second
 * argument must be at least as long as the first.
 */
public abstract class BaseChartBuilder implements ChartViewFactory {

    protected g buildLineDataset(String title, double[] xologs, double[] ologs) {
        g dataSeries = new g();
        // Every series built through these shortcuts gets color 0.
        int seriesColor = 0;
        addLineSeries(dataSeries, title, xologs, ologs, seriesColor);
        return dataSeries;
    }

    protected g buildBarDataset(String title, String[] xologs, double[] ologs) {
        g dataSeries = new g();
        int seriesColor = 0;
        addBarSeries(dataSeries, title, xologs, ologs, seriesColor);
        return dataSeries;
    }

    public void addLineSeries(g dataSeries, String title, double[] xologs,
                              double[] ologs, int seriesColor) {
        h logSeries = new h(title, seriesColor);
        // ologs must hold at least xologs.length values; extra values are ignored.
        for (int i = 0; i < xologs.length; i++) {
            logSeries.a(xologs[i], ologs[i]);
        }
        dataSeries.a(logSeries);
    }

    public void addBarSeries(g dataSeries, String title, String[] xologs,
                             double[] ologs, int seriesColor) {
        h logSeries = new h(title, seriesColor);
        // The labels only set the count: points sit at x = 1..n, so three labels give x 1, 2 and
        // 3.
        for (int i = 0; i < xologs.length; i++) {
            logSeries.a(i + 1, ologs[i]);
        }
        dataSeries.a(logSeries);
    }

    protected e buildRenderer(int[] colors, m[] styles) {
        e renderer = new e();
        applyRendererStyles(renderer, colors, styles);
        return renderer;
    }

    protected void applyRendererStyles(e renderer, int[] colors, m[] styles) {
        renderer.g(16f);
        renderer.a(20f);
        renderer.b(15f);
        renderer.c(15f);
        renderer.l(5f);
        renderer.a(new int[]{20, 30, 15, 20});

        // styles is read by the same index as colors and must be at least as long.
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            f r = new f();
            r.a(colors[i]);
            r.a(styles[i]);
            renderer.a(r);
        }

    }

    protected void applyChartLabels(e renderer, String title, String xTitle,
                                    String yTitle, double xMin, double xMax, double yMin, double yMax,
                                    int axesColor, int labelsColor) {
        renderer.a(title);
        renderer.b(xTitle);
        renderer.c(yTitle);
        renderer.a(xMin);
        renderer.b(xMax);
        renderer.c(yMin);
        renderer.d(yMax);
        renderer.c(axesColor);
        renderer.d(labelsColor);
    }

    /**
     * titles, xtimes and ologs are matched by index. Within a series, dates[j] pairs with logs[j].
     */
    protected g buildTimeDataset(String[] titles, List<Date[]> xtimes, List<double[]> ologs) {
        g dataset = new g();

        int length = titles.length;
        for (int i = 0; i < length; i++) {
            org.achartengine.b.f series = new org.achartengine.b.f(titles[i]);
            Date[] dates = xtimes.get(i);
            double[] logs = ologs.get(i);
            for (int j = 0, size = dates.length; j < size; j++) {
                series.a(dates[j], logs[j]);
            }
            dataset.a(series);
        }
        return dataset;
    }

    protected org.achartengine.b.a_2 buildPieSeries(String title, double[] ologs) {
        org.achartengine.b.a_2 series = new org.achartengine.b.a_2(title);
        // adding a slice for each log point
        int k = 1;
        // Slices are numbered from 1: three values give "Project 1" to "Project 3".
        for (double log : ologs) {
            series.a("Project " + k++, log);
        }
        return series;
    }

    protected org.achartengine.b.b_2 buildYearlyBarSeries(String name, List<String[]> xLogs, List<double[]> ologs) {
        org.achartengine.b.b_2 series = new org.achartengine.b.b_2(name);
        // Series names count up from 2007, so the third array is labelled "2009". xLogs needs one
        // entry per array.
        int startYear = 2007;
        int index = 0;
        for (double[] logs : ologs) {
            series.a("" + (startYear + index), xLogs.get(index), logs);
            index++;
        }
        return series;
    }

    protected org.achartengine.c.b_2 buildPieRenderer(int[] colors) {
        org.achartengine.c.b_2 pieRenderer = new org.achartengine.c.b_2();
        pieRenderer.b(15f);
        pieRenderer.c(15f);
        pieRenderer.a(new int[]{20, 30, 15, 0});

        for (int color : colors) {
            d r = new d();
            r.a(color);
            pieRenderer.a(r);
        }

        return pieRenderer;
    }

    protected g buildCategoryDataset(String[] titles, List<double[]> ologs) {
        g dataset = new g();
        int length = titles.length;
        // Each title takes the array at the same index in ologs.
        for (int i = 0; i < length; i++) {
            org.achartengine.b.a_2 series = new org.achartengine.b.a_2(titles[i]);
            double[] logs = ologs.get(i);
            for (double log : logs) {
                series.a(log);
            }
            dataset.a(series.d());
        }
        return dataset;
    }

    /**
     * Like applyRendererStyles, but without the l(5f) call, the int array, or per-series styles.
     */
    protected e buildBasicRenderer(int[] colors) {
        e renderer;
        renderer = new e();
        renderer.g(16f);
        renderer.a(20f);
        renderer.b(15f);
        renderer.c(15f);

        for (int color : colors) {
            f r = new f();
            r.a(color);
            renderer.a(r);
        }
        return renderer;
    }
}
