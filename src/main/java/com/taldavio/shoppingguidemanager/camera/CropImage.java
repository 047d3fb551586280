/*
 * Activity that lets the user crop an image named by its launching intent and hands back the
 * result. onCreate reads the crop options from the extras and takes the source bitmap from the
 * "data" extra or, failing that, from the image at the intent's data URI; with neither, it
 * finishes. startFaceDetection then shows the bitmap and runs FaceDetectRunnable as a background
 * job on the shared handler. cropImage cuts out the cropHighlight rectangle and either returns it
 * inline or starts SaveRunnable in the background. saveOutput writes the result to outputUri, to
 * the wallpaper, or to a new file beside the source, then finishes.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.camera.image.ImageItem;
import com.taldavio.shoppingguidemanager.camera.image.ImageList;
import com.taldavio.shoppingguidemanager.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CropImage extends MonitoredActivity {

    private static final String TAG = "CropImage";
    // These are various options can be specified in the intent.
    private int outputX;
    private int outputY;
    private ContentResolver contentResolver;
    /**
     * These are read from the extras, with defaults 0xffff8a00 and 0xffef04d6. They are
     * package-visible, so other classes in this package can read them.
     */
    int outlineColor, outlineCircleColor;
    /**
     * scale starts as false but is replaced by the "scale" extra, which defaults to true, whenever
     * any extras exist.
     */
    private boolean scale, scaleUpIfNeeded = true;
    private int outputQuality = 100;
    private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
    private Uri outputUri = null;
    private boolean setWallpaper = false;
    /**
     * cropImage recycles this bitmap once it has been drawn into the result, so it cannot be drawn
     * again after a crop.
     */
    Bitmap sourceBitmap;
    CropHighlight cropHighlight;
    CropImageView cropImageView;
    ImageItem image;
    private ImageList imageList;
    int aspectX, aspectY;

    /**
     * Set at the start of a crop and never cleared here, so a second save press does nothing.
     */
    boolean saving;
    boolean faceDetecting;
    boolean faceDetectionEnabled = true;
    boolean circleCrop = false;
    /**
     * Created along with the activity, so on the thread that builds it. Background jobs receive it
     * so they can post work back.
     */
    final Handler handler = new Handler();
    Runnable faceDetectionJob = new FaceDetectionJob(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        contentResolver = getContentResolver();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropimage);
        cropImageView = (CropImageView) findViewById(R.id.image);
        // The view gets a software layer only on SDK 11 through 15, that is, above GINGERBREAD_MR1
        // (10) and below JELLY_BEAN (16).
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            cropImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.getBoolean("circleCrop", false)) {
                circleCrop = true;
                aspectX = 1;
                aspectY = 1;
                outputFormat = Bitmap.CompressFormat.PNG;
            }
            // With an output URI, outputFormat and outputQuality apply. Without one, setWallpaper
            // chooses between setting the wallpaper and saving beside the source image.
            outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            if (outputUri != null) {
                String s = extras.getString("outputFormat");
                if (s != null) {
                    // valueOf throws IllegalArgumentException for a name that is not a
                    // CompressFormat constant, for example "jpg" instead of "JPEG".
                    outputFormat = Bitmap.CompressFormat.valueOf(s);
                }
                outputQuality = extras.getInt("outputQuality", 100);
            } else {
                setWallpaper = extras.getBoolean("setWallpaper");
            }
            sourceBitmap = extras.getParcelable("data");
            // A missing key reads as 0, and this value replaces the 1:1 set for circleCrop above.
            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            outlineColor = extras.getInt("outlineColor", 0xffff8a00);
            outlineCircleColor = extras.getInt("outlineCircleColor", 0xffef04d6);
            scale = extras.getBoolean("scale", true);
            scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
            // Face detection stays on unless "noFaceDetection" is present and true.
            faceDetectionEnabled = !extras.containsKey("noFaceDetection") || !extras.getBoolean("noFaceDetection");
        }
        // If no "data" bitmap was passed, the image at the intent's data URI is loaded through a
        // one-item image list and the result of getThumbnail(true) is used.
        if (sourceBitmap == null) {
            Uri target = intent.getData();
            LogUtil.log("wh", "target" + target);
            imageList = ImageManager.makeImageList(contentResolver, target, 1);
            image = imageList.getImageByUri(target);
            if (image != null) {
                LogUtil.log("wh", "mImage is not null");
                sourceBitmap = image.getThumbnail(true);
            }

        }
        // Still null means neither source gave a bitmap, so no buttons are wired and the activity
        // finishes.
        if (sourceBitmap == null) {
            LogUtil.log("wh", "mBitmap == null");
            finish();
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.discard).setOnClickListener(
                    new DiscardClickListener(this));
            findViewById(R.id.save).setOnClickListener(
                    new SaveClickListener(this));
            startFaceDetection();
        }
    }

    private void startFaceDetection() {
        // Nothing runs once the activity is finishing.
        if (isFinishing()) return;
        cropImageView.setImageBitmapResetBase(sourceBitmap, true);
        Runnable r = new FaceDetectRunnable(this);
        CropUtils
                .startBackgroundJob(this, null, getResources().getString(
                        R.string.runningFaceDetection), r, handler);
    }

    final void cropImage() {
        if (cropHighlight == null || saving) {
            return;// prevent double click
        }
        saving = true;
        Bitmap bitmap = null;

        if (outputX != 0 && outputY != 0 && !scale) {
            // In this case, the crop rectangle should not be scaled, we must
            // create a
            // bitmap of the exact crop rectangle size.
            bitmap = Bitmap.createBitmap(outputX, outputY,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Rect srcRect = cropHighlight.getCropRect();

            Rect dstRect = new Rect(0, 0, outputX, outputY);
            // dx and dy compare the crop size with the output size. A 300x200 crop into 200x200
            // gives dx = 100 and dy = 0, so srcRect shrinks by 50 on the left and right and its
            // centre 200x200 is copied 1:1. A smaller crop instead insets dstRect, leaving the
            // edges of the output unpainted.
            int dx = srcRect.width() - dstRect.width();
            int dy = srcRect.height() - dstRect.height();

            srcRect.inset(Math.max(0, dx / 2), Math.max(0, dy / 2));
            dstRect.inset(Math.max(0, -dx / 2), Math.max(0, -dy / 2));
            canvas.drawBitmap(sourceBitmap, srcRect, dstRect, null);
            cropImageView.clear();
            sourceBitmap.recycle(); // for android(java) GC, low memory
        } else {
            Rect srcRect = cropHighlight.getCropRect();
            int dstwidth = srcRect.width();
            int dstheight = srcRect.height();
            // Only circle crops use ARGB_8888, because their corners are later cleared to
            // transparent and RGB_565 has no alpha channel.
            bitmap = Bitmap.createBitmap(dstwidth, dstheight, circleCrop ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Rect dstRect = new Rect(0, 0, dstwidth, dstheight);
            canvas.drawBitmap(sourceBitmap, srcRect, dstRect, null);
            cropImageView.clear();
            sourceBitmap.recycle(); // for GC, low memory
            if (circleCrop) {
                Canvas c = new Canvas(bitmap);
                Path p = new Path();
                p.addCircle(dstwidth / 2F, dstheight / 2F, dstwidth / 2F, Path.Direction.CW);
                // DIFFERENCE limits drawing to the area outside the circle, so CLEAR makes only
                // the corners transparent.
                c.clipPath(p, Region.Op.DIFFERENCE);
                c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            }

            // When scale is on and both output sizes are given, CropUtils.transform resizes the
            // cut bitmap to outputX by outputY, passing scaleUpIfNeeded through.
            if (outputX != 0 && outputY != 0 && scale) {
                Matrix m = new Matrix();
                bitmap = CropUtils.transform(m, bitmap, outputX, outputY, scaleUpIfNeeded, true);
            }
        }
        // The view now shows the result, and its highlights are cleared so no crop frame is drawn
        // over it.
        cropImageView.setImageBitmapResetBase(bitmap, true);
        cropImageView.center(true, true);
        cropImageView.highlightViews.clear();

        // Return the cropped image directly or save it to the specified URI.
        Bundle extras = this.getIntent().getExtras();
        // The result is returned inline when the caller passed a "data" bitmap or set
        // "return-data"; the bitmap then travels in the result Intent.
        if (extras != null
                && (extras.getParcelable("data") != null
                || extras.getBoolean("return-data"))) {
            Bundle myExtras = new Bundle();
            myExtras.putParcelable("data", bitmap);
            setResult(RESULT_OK, new Intent().setAction("inline-data")
                    .putExtras(myExtras));
            finish();
        } else {
            // The progress message uses the wallpaper text only when setWallpaper is set.
            int msgid = !setWallpaper ? R.string.savingImage
                    : R.string.wallpaper;
            Runnable r = new SaveRunnable(this, bitmap);
            CropUtils.startBackgroundJob(this, null, getResources().getString(msgid), r, handler);
        }

    }

    /**
     * Picks the first of three outputs that applies: write to outputUri, set the wallpaper, or add
     * a new image beside the source. After any of them it posts ShowCroppedRunnable and finishes.
     */
    void saveOutput(Bitmap bitmap) {
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(outputUri);
                // If the resolver returns a null stream, nothing is compressed, but RESULT_OK is
                // still set below.
                if (outputStream != null) {
                    bitmap.compress(outputFormat, outputQuality, outputStream);
                }
            } catch (IOException ex) {
                Log.e(TAG, "Cannot open file: " + outputUri, ex);
            } finally {
                CropUtils.closeSilently(outputStream);
            }
            Bundle extras = new Bundle();
            // The result Intent's action is the output URI string, and its extras bundle is empty.
            setResult(RESULT_OK, new Intent(outputUri.toString())
                    .putExtras(extras));
        } else if (setWallpaper) {
            try {
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                setResult(RESULT_OK);
            } catch (IOException e) {
                Log.e(TAG, "Failed to set wallpaper.", e);
                setResult(RESULT_CANCELED);
            }
        } else {
            Bundle extras = new Bundle();
            // The crop rectangle is returned in the "rect" extra as its Rect.toString() form.
            extras.putString("rect", cropHighlight.getCropRect().toString());
            File oldPathFile = new File(image.getFilePath());
            File parent = new File(oldPathFile.getParent());
            int i = 0;
            String oldName = oldPathFile.getName();
            // The extension is stripped: "IMG_1.png" becomes "IMG_1", and a name with no dot is
            // kept whole.
            if (oldName.lastIndexOf(".") >= 0) {
                oldName = oldName.substring(0, oldName.lastIndexOf("."));
            }
            String filePath;
            // Find the first "<name>-<n>.jpg" that does not exist yet.
            while (true) {
                i++;
                // If IMG_1-1.jpg already exists, the loop settles on IMG_1-2.jpg. The suffix is
                // .jpg whatever outputFormat is.
                filePath = parent.toString() + "/" + oldName + "-" + i + ".jpg";
                File file = new File(filePath);
                if (!file.exists()) {
                    break;
                }
            }

            try {
                // A one-element int array handed to addImage; nothing here reads it afterwards.
                int[] degree = new int[1];
                Uri newUri = ImageManager.addImage(contentResolver, image
                        .getUriString(), image.getDateTaken(),
                        null, parent.toString(), oldName + "-" + i
                        + ".jpg", bitmap, null, degree);
                setResult(RESULT_OK, new Intent().setAction(newUri.toString())
                        .putExtras(extras));
            } catch (Exception ex) {
                // A failure is only logged. No result is set on this path, and the method still
                // goes on to finish.
                Log.e(TAG, "store image fail, continue anyway", ex);
            }

        }

        // ShowCroppedRunnable runs later on the handler, after finish has already been requested.
        handler.post(new ShowCroppedRunnable(this, bitmap));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // imageList is set only on the data-URI path in onCreate.
        if (imageList != null) {
            imageList.release();
        }
        setResult(RESULT_CANCELED);
        this.finish();
        super.onDestroy();
    }
}
