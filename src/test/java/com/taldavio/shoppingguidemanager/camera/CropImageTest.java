/*
 * Exercises the crop screen on a blank 300x200 bitmap passed in the intent with a 3:2 aspect
 * ratio. setUp waits until the image view holds one highlight. Both tests then read
 * cropHighlight's rectangle in bitmap coordinates and leave through the save or discard button,
 * whose result code and data are checked.
 */
package com.taldavio.shoppingguidemanager.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    private CropImage crop;

    /** The crop screen on a 300x200 picture, kept at 3:2, once its highlight shows. */
    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
                .putExtra("aspectX", 3).putExtra("aspectY", 2);
        crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        // The highlight appears after setup returns, so the tests wait for it before reading
        // cropHighlight.
        TestServer.waitFor(() -> crop.cropImageView.highlightViews.size() == 1);
    }

    @Test
    public void savingReturnsTheCropRectangle() {
        Rect rect = crop.cropHighlight.getCropRect();
        // The default highlight is 160x106 and centred: left 70 = (300 - 160) / 2 and top 47 =
        // (200 - 106) / 2.
        assertEquals(new Rect(70, 47, 230, 153), rect);
        crop.findViewById(R.id.save).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = shadowOf(crop).getResultIntent().getParcelableExtra("data");
        // The returned bitmap has exactly the rectangle's size, 160 by 106.
        assertEquals(rect.width(), result.getWidth());
        assertEquals(rect.height(), result.getHeight());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the view's onTouchEvent, with the same down time and event
        // time.
        crop.cropImageView.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingAnEdgeGrowsTheHighlightAtItsAspectAndDiscardReturnsNothing() {
        // The crop rectangle is in bitmap coordinates; mapping it through the image matrix gives
        // its position on screen.
        RectF shown = new RectF(crop.cropHighlight.getCropRect());
        crop.cropImageView.getImageMatrix().mapRect(shown);
        // mapRadius(1) gives the number of screen pixels per bitmap pixel, so the drag below moves
        // 30 bitmap pixels.
        float scale = crop.cropImageView.getImageMatrix().mapRadius(1F);
        // The touch grabs the right edge at its vertical middle.
        touch(MotionEvent.ACTION_DOWN, shown.right, shown.centerY());
        touch(MotionEvent.ACTION_MOVE, shown.right + 30 * scale, shown.centerY());
        touch(MotionEvent.ACTION_UP, shown.right + 30 * scale, shown.centerY());
        // Dragging the right edge 30 pixels widens the rectangle by 30 on each side, from 160 to
        // 220 around the same centre. The height follows the 3:2 ratio to 145, from 27 to 172.
        assertEquals(new Rect(40, 27, 260, 172), crop.cropHighlight.getCropRect());

        crop.findViewById(R.id.discard).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
