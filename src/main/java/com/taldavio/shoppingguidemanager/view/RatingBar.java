/*
 * Draws five stars. onMeasure asks for a default size from the density, onDraw fits the stars into
 * the space it gets, and buildStar rebuilds the one shared Path before each star is painted. Each
 * star is painted grey in full, then its lit fraction is painted over it in the on colour under a
 * clip.
 */
package com.taldavio.shoppingguidemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五角星评分条：setStar(n) 点亮前 n 颗星（小数部分点亮下一颗星的相应部分），其余为灰色。
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int STAR_ON_COLOR = 0xFFFFB400;
    private static final int STAR_OFF_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float star;

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置点亮的星数，限制在 0 到 5 之间
     */
    public void setStar(float star) {
        // For example 7 becomes 5 and -1 becomes 0; invalidate redraws with the new value.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed size each star is 18dp, with a 4dp gap after it.
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this is 5 x 22 x 2 = 220 px wide and 36 px tall before padding; resolveSize
        // lets an exact or smaller parent size win.
        int width = (int) (STAR_COUNT * 22 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (18 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star gets a square cell, the smaller of the content height and a fifth of the
        // width, and 82% of it is star. At 220 x 36 px, cell = min(36, 44) = 36 and size is about
        // 29.5.
        float cell = Math.min(height, (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT);
        float size = cell * 0.82f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * cell;
            float top = getPaddingTop() + (height - size) / 2;
            buildStar(left, top, size);
            paint.setColor(STAR_OFF_COLOR);
            canvas.drawPath(starPath, paint);
            // With star 3.5, stars 0-2 get 1, star 3 gets 0.5, and star 4 gets -0.5, which skips
            // the lit paint.
            float lit = Math.min(1f, star - i);
            if (lit > 0) {
                // Only the lit part of the star, from its left edge, is painted in the "on" colour.
                canvas.save();
                canvas.clipRect(left, top, left + size * lit, top + size);
                paint.setColor(STAR_ON_COLOR);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * 五角星的十个顶点，外圈和内圈交替
     */
    private void buildStar(float left, float top, float size) {
        // The lowest points lie about 0.81 of the radius below the centre while the top point is a
        // full radius above, so moving the centre down by 5% of size nearly evens the space above
        // and below.
        float cx = left + size / 2, cy = top + size / 2 + size * 0.05f;
        float outer = size / 2, inner = outer * 0.4f;
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            float r = k % 2 == 0 ? outer : inner;
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
