/*
 * Holds one crop rectangle in image pixel coordinates, together with the image bounds it must stay
 * inside. The view passes its image matrix to draw and getHit, which map the rectangle into view
 * pixels on each call. handleMotion takes deltas already converted back to image pixels, so the
 * stored rectangle never depends on zoom. The cropRect object belongs to the caller and is changed
 * in place.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * The crop rectangle over the image, kept in image pixels. It is drawn with the outside dimmed and
 * an outline (a circle for circle crops), and can be moved or resized, within the image and at
 * the same aspect when one is kept.
 */
public class CropHighlight {
    /**
     * Bit flags: a touch near a corner combines two edge bits, for example GROW_LEFT | GROW_TOP =
     * 5, while MOVE is used alone.
     */
    static final int GROW_LEFT = 1, GROW_RIGHT = 2, GROW_TOP = 4, GROW_BOTTOM = 8, MOVE = 16;
    private final Rect imageRect;
    private final RectF cropRect;
    private final boolean circle;
    private final boolean keepAspect;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CropHighlight(Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect, int outlineColor) {
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        this.circle = circle;
        this.keepAspect = keepAspect;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setColor(outlineColor);
    }

    public Rect getCropRect() {
        // Truncates each float edge toward zero, so edges at 10.7 and 200.9 give 10 and 200.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    void draw(Canvas canvas, Matrix matrix) {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        Path path = new Path();
        if (circle) {
            path.addCircle(r.centerX(), r.centerY(), r.width() / 2F, Path.Direction.CW);
        } else {
            path.addRect(r, Path.Direction.CW);
        }
        canvas.save();
        // DIFFERENCE clips to everything outside the path, so only the area around the crop is
        // dimmed. The save and restore drop the clip before the outline is drawn.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawColor(0x88000000);
        canvas.restore();
        canvas.drawPath(path, outlinePaint);
    }

    /**
     * Which edges (or the whole rectangle) a touch at view point x, y takes hold of; 0 for none.
     */
    int getHit(float x, float y, Matrix matrix) {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        // Tolerance in view pixels: a touch 20 pixels left of the left edge still takes hold of
        // it.
        float slop = 30F;
        // inX and inY limit edge hits to the edge's own span plus slop, so a touch on the line far
        // beyond the rectangle does not count.
        boolean inX = x > r.left - slop && x < r.right + slop;
        boolean inY = y > r.top - slop && y < r.bottom + slop;
        int edge = 0;
        if (inY && Math.abs(x - r.left) < slop) edge |= GROW_LEFT;
        if (inY && Math.abs(x - r.right) < slop) edge |= GROW_RIGHT;
        if (inX && Math.abs(y - r.top) < slop) edge |= GROW_TOP;
        if (inX && Math.abs(y - r.bottom) < slop) edge |= GROW_BOTTOM;
        // A touch inside the rectangle but away from every edge moves it. A rectangle narrower
        // than 60 view pixels has no such area, so every touch inside it grabs an edge.
        return edge == 0 && r.contains(x, y) ? MOVE : edge;
    }

    /**
     * Moves the rectangle, or grows it on both sides by the pull on the held edges; dx, dy are in
     * image pixels.
     */
    void handleMotion(int edge, float dx, float dy) {
        if (edge == MOVE) {
            // Clamps the offset so the rectangle stops at the image border: with its left at 10
            // and the image left at 0, a dx of -25 moves it only 10.
            cropRect.offset(Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx)),
                    Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy)));
            return;
        }
        // Left wins over right when both are held. Growth goes to both sides through inset, so a
        // dx of 5 on the right edge widens the rectangle by 10.
        float w = (edge & GROW_LEFT) != 0 ? -dx : (edge & GROW_RIGHT) != 0 ? dx : 0;
        float h = (edge & GROW_TOP) != 0 ? -dy : (edge & GROW_BOTTOM) != 0 ? dy : 0;
        if (keepAspect) {
            if (w != 0) {
                // The other dimension follows the first: w 6 on a 200x100 rectangle gives h 3.
                // When w is 0, the height drives the change instead.
                h = w * cropRect.height() / cropRect.width();
            } else {
                w = h * cropRect.width() / cropRect.height();
            }
        }
        RectF r = new RectF(cropRect);
        r.inset(-w, -h);
        // Rejects the whole step if the result would be under 25 image pixels or larger than the
        // image, leaving the rectangle as it was rather than partly resized.
        if (r.width() < 25 || r.height() < 25 || r.width() > imageRect.width() || r.height() > imageRect.height()) {
            return;
        }
        // Shifts the rectangle back inside the image. Each bracket is nonzero only on the side
        // that overflows, so a left edge at -4 gives a shift of +4.
        r.offset(Math.max(0, imageRect.left - r.left) + Math.min(0, imageRect.right - r.right),
                Math.max(0, imageRect.top - r.top) + Math.min(0, imageRect.bottom - r.bottom));
        cropRect.set(r);
    }
}
