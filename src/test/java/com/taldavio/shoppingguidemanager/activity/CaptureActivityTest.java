/*
 * Tests the order-code scanner. A code is either fed as a synthetic camera frame through the
 * shadow camera's preview callback, which exercises decoding, or passed straight to
 * handleDecodeResult. A valid code opens PickProductActivity with the order as a parcelable extra.
 * Foreign, malformed and unknown codes show a toast or start nothing, and scanning stays open for
 * the next code.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.scan.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private CaptureActivity activity;

    @Before
    public void setUp() {
        TestServer.fresh();
        TestServer.login("shop01", "123456");
        activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
    }

    /**
     * A camera frame (landscape, luminance first) showing a small code upright in the middle of
     * the portrait screen, inside the crop box.
     */
    private static byte[] frame(String text, int width, int height) throws WriterException {
        int side = 120;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // Size of a YUV 4:2:0 frame. Only the first width*height luminance bytes are written; the
        // chroma bytes stay zero.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Centres the code and turns it a quarter: code row follows frame x, and code
                // column runs up frame y. With height 480 and side 120, column = 299 - y, so rows
                // y = 180..299 carry the code's columns 119..0.
                int column = height - 1 - y - (height - side) / 2;
                int row = x - (width - side) / 2;
                boolean dark = column >= 0 && column < side && row >= 0 && row < side && code.get(column, row);
                // Dark modules become 0 and light ones 255, the full luminance range.
                data[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    private Intent nextScreen() {
        // The started screen is awaited on the looper, because it appears only after the order
        // lookup replies.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCodeBeforeTheCameraOpensItsOrder() throws WriterException {
        // Runs the activity's surface callback, so CameraManager has a camera and a preview
        // resolution to read.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
        Point size = CameraManager.get().getCameraResolution();
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        // The frame is built at the camera's own preview size, so the decoder reads it with the
        // dimensions it expects.
        shadowOf(camera).invokePreviewCallback(frame("1_D20261201001_1", size.x, size.y));

        Intent detail = nextScreen();
        assertEquals(PickProductActivity.class.getName(), detail.getComponent().getClassName());
        OrderFragmentEntity order = detail.getParcelableExtra("orderFragmentEntity");
        // The seed gives this code's order id 1001 and two items.
        assertEquals(1001, order.id);
        assertEquals(2, order.List.size());
    }

    @Test
    public void afterAForeignMalformedOrUnknownCodeTheNextScanIsTaken() {
        activity.handleDecodeResult("5_D20261202001_2");
        TestServer.waitFor(() -> "非本商家订单".equals(ShadowToast.getTextOfLatestToast()));
        // No toast is awaited here; one second of looper time passes before the next code is
        // tried.
        activity.handleDecodeResult("not-an-order");
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.handleDecodeResult("1_D29991231999_1");
        TestServer.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three rejected codes started a screen.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // A later valid code still opens its order, so scanning continues after rejections.
        activity.handleDecodeResult("2_D20261201002_1");
        assertEquals(PickProductActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
