/*
 * Displays one bitmap, scaled to fit and centred by its own Matrix, which is recomputed on every
 * layout. It draws each CropHighlight in highlightViews over the bitmap using that same matrix. A
 * touch-down picks a highlight, moves feed it deltas converted to image pixels, and up or cancel
 * releases it.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows a bitmap fitted into the view with its crop highlights on top; dragging moves or resizes
 * the highlight under the finger.
 */
public class CropImageView extends ImageView {
    /**
     * Package-visible so the crop screen can add highlights. Highlights are hit-tested in list
     * order, so the first one hit takes the touch.
     */
    final ArrayList<CropHighlight> highlightViews = new ArrayList<CropHighlight>();
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * The highlight being dragged and its held edges; null between gestures.
     */
    private CropHighlight motionHighlight;
    private int motionEdge;
    /**
     * The last touch position in view pixels, updated after every event so each move applies only
     * the step since the previous one.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap; resetSupp fits it into the view again, otherwise the placement stays.
     */
    void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (resetSupp) {
            fit();
        }
    }

    void clear() {
        setImageBitmapResetBase(null, true);
    }

    private void fit() {
        matrix.reset();
        // Skipped until the view has a size, so the matrix stays identity until onLayout calls fit
        // again.
        if (bitmap != null && getWidth() > 0) {
            // The smaller ratio makes the whole bitmap fit: a 1000x500 bitmap in a 500x500 view
            // gets 0.5 and becomes 500x250.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.setScale(scale, scale);
        }
        center(true, true);
    }

    void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        // Translates by the gap between the mapped bitmap and a centred one; in the 500x250
        // example the vertical shift is 125.
        matrix.postTranslate(horizontal ? (getWidth() - rect.width()) / 2F - rect.left : 0,
                vertical ? (getHeight() - rect.height()) / 2F - rect.top : 0);
        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refitting on every layout replaces any placement kept by a call with resetSupp false.
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlight highlight : highlightViews) {
            highlight.draw(canvas, matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Takes the first highlight under the finger; motionEdge holds that highlight's
                // hit bits.
                for (CropHighlight highlight : highlightViews) {
                    motionEdge = highlight.getHit(event.getX(), event.getY(), matrix);
                    if (motionEdge != 0) {
                        motionHighlight = highlight;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    // View pixels to image pixels.
                    float scale = matrix.mapRadius(1F);
                    // mapRadius(1) is the uniform scale, so at 0.5 a 10 pixel finger move becomes
                    // 20 image pixels.
                    motionHighlight.handleMotion(motionEdge, (event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                    invalidate();
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                motionHighlight = null;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        // Consumes every event so that the gesture's later move and up events keep arriving.
        return true;
    }
}
