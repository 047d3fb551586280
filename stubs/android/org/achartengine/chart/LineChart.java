package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Locale;

/**
 * Stand-in for AChartEngine's line chart (the chart library is not served by any registry): draws
 * the chart title, the y axis title, the x and y axes with five labelled ticks each, every series'
 * points joined by lines (clipped to the axis ranges), the x axis title and a legend.
 */
public class LineChart {
    /**
     * Fixed at five here, while the real chart takes its label counts from the renderer.
     */
    private static final int TICKS = 5;
    private static final int GAP = 4;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = renderer;
        int[] m = r.getMargins();
        // Axis ranges not set fit the data.
        double[] range = {r.getXAxisMin(), r.getXAxisMax(), r.getYAxisMin(), r.getYAxisMax()};
        double[] data = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                data[0] = Math.min(data[0], series.getX(i));
                data[1] = Math.max(data[1], series.getX(i));
                data[2] = Math.min(data[2], series.getY(i));
                data[3] = Math.max(data[3], series.getY(i));
            }
        }
        for (int i = 0; i < 4; i++) {
            if (Double.isNaN(range[i])) {
                range[i] = data[0] > data[1] ? 0 : data[i];
            }
        }
        double xSpan = range[1] > range[0] ? range[1] - range[0] : 1;
        double ySpan = range[3] > range[2] ? range[3] - range[2] : 1;

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r.getLabelsTextSize());
        float labelWidth = Math.max(paint.measureText(label(range[2])), paint.measureText(label(range[3])));
        float left = x + m[1] + labelWidth + GAP;
        float right = x + width - m[3];
        float top = y + m[0] + r.getChartTitleTextSize() + GAP + r.getAxisTitleTextSize() + GAP;
        float bottom = y + height - m[2] - r.getLegendTextSize() - GAP - r.getAxisTitleTextSize() - GAP
                - r.getLabelsTextSize() - GAP;

        // titles and legend
        paint.setColor(r.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r.getChartTitleTextSize());
        canvas.drawText(r.getChartTitle(), x + width / 2f, y + m[0] + r.getChartTitleTextSize(), paint);
        paint.setTextSize(r.getAxisTitleTextSize());
        canvas.drawText(r.getXTitle(), (left + right) / 2, bottom + r.getLabelsTextSize() + GAP
                + r.getAxisTitleTextSize() + GAP, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(r.getYTitle(), left, top - GAP - r.getLabelsTextSize() / 2, paint);
        paint.setTextSize(r.getLegendTextSize());
        float legendX = left;
        float legendY = y + height - m[2];
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            paint.setColor(colorOf(s));
            canvas.drawRect(legendX, legendY - r.getLegendTextSize() / 2 - 1, legendX + 20, legendY
                    - r.getLegendTextSize() / 2 + 1, paint);
            canvas.drawText(dataset.getSeriesAt(s).getTitle(), legendX + 20 + GAP, legendY, paint);
            legendX += 20 + GAP * 4 + paint.measureText(dataset.getSeriesAt(s).getTitle());
        }

        // axes with ticks and labels
        paint.setTextSize(r.getLabelsTextSize());
        for (int i = 0; i < TICKS; i++) {
            float px = left + (right - left) * i / (TICKS - 1);
            float py = bottom - (bottom - top) * i / (TICKS - 1);
            paint.setColor(r.getAxesColor());
            canvas.drawLine(px, bottom, px, bottom + GAP, paint);
            canvas.drawLine(left - GAP, py, left, py, paint);
            paint.setColor(r.getLabelsColor());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label(range[0] + xSpan * i / (TICKS - 1)), px,
                    bottom + GAP + r.getLabelsTextSize(), paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(range[2] + ySpan * i / (TICKS - 1)), left - GAP,
                    py + r.getLabelsTextSize() / 3, paint);
        }
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // series
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            paint.setColor(colorOf(s));
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = (float) (left + (series.getX(i) - range[0]) / xSpan * (right - left));
                float py = (float) (bottom - (series.getY(i) - range[2]) / ySpan * (bottom - top));
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                if (s < r.getSeriesRendererCount() && r.getSeriesRendererAt(s) instanceof XYSeriesRenderer
                        && ((XYSeriesRenderer) r.getSeriesRendererAt(s)).getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(px, py, r.getPointSize(), paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            // Fixed at 2 here; the real chart takes the line width from each series renderer.
            paint.setStrokeWidth(2);
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(0);
        }
        canvas.restore();
    }

    private int colorOf(int series) {
        SimpleSeriesRenderer sr = series < renderer.getSeriesRendererCount()
                ? renderer.getSeriesRendererAt(series) : new SimpleSeriesRenderer();
        return sr.getColor();
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }
}
