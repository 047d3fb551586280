/*
 * Represents a video entry built on BaseImage, which holds the resolver, media id and file path
 * used here. Two entries are equal exactly when their Uris are, and the hash follows the Uri
 * string. The larger frame is taken from the file on disk with ThumbnailUtils, the micro thumbnail
 * is asked of ImageManager by media id, and the stream comes from the ContentResolver. It reports
 * itself as a video with zero width and height.
 */
package com.taldavio.shoppingguidemanager.camera.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.Log;

import com.taldavio.shoppingguidemanager.camera.ImageManager;

import java.io.IOException;
import java.io.InputStream;

public class VideoObject extends BaseImage implements ImageItem {
    private static final String TAG = "VideoObject";

    protected VideoObject(ImageBucket parentBucket, ContentResolver resolver, long id, int orientation, Uri uri,
                          String filePath, String mimeType, long dateAdded, String bucketName) {
        super(parentBucket, resolver, id, orientation, uri, filePath, mimeType, dateAdded, bucketName);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof VideoObject)) {
            return false;
        }
        // Android's Uri.equals compares string forms, so hashCode, built from toString, agrees
        // with it.
        return getUri().equals(((VideoObject) obj).getUri());
    }

    @Override
    public int hashCode() {
        return getUri().toString().hashCode();
    }

    @Override
    public Bitmap decodeBitmap(int w, int h, boolean centerCrop, boolean slimDown) {
        // The requested size, crop and slimming play no part; ThumbnailUtils returns null when the
        // file cannot be read.
        return ThumbnailUtils.createVideoThumbnail(filePath, Images.Thumbnails.MINI_KIND);
    }

    @Override
    public InputStream getInputStream() {
        InputStream result = null;
        try {
            result = resolver.openInputStream(getUri());
        } catch (IOException e) {
            // A missing or unreadable source gives null rather than an exception.
            result = null;
        }
        return result;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public boolean isImage() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    @Override
    public boolean isFlipped(int rotation) {
        return false;
    }

    @Override
    public Bitmap getThumbnail(boolean wantCenterCrop) {
        // wantCenterCrop is not passed on; the two-argument getThumbnail called here comes from
        // BaseImage.
        return getThumbnail(320, 196608);
    }

    @Override
    public Bitmap getMiniThumbnail() {
        Bitmap bitmap = null;
        try {
            // Any Throwable, errors included, is logged and leaves the result null.
            bitmap = ImageManager.getInstance().getThumbnail(resolver, id, Video.Thumbnails.MICRO_KIND, null, true);
        } catch (Throwable t) {
            Log.e(TAG, "miniThumbBitmap got exception", t);
        }
        return bitmap;
    }

    @Override
    public String toString() {
        // The id follows the prefix with no separator; for example, id 42 gives "VideoObject42".
        return "VideoObject" + id;
    }
}
