/*
 * Treats a single Uri as an image item. file: Uris are opened straight from their path, and any
 * other scheme goes through the ContentResolver, both as a stream and as a read-only descriptor.
 * Width, height and MIME type each come from a fresh bounds-only decode of that descriptor through
 * ImageManager. Bitmaps and thumbnails all end in decodeBitmap, which hands the descriptor to
 * CropUtils. Rotation, date taken and flip state are fixed values.
 */
package com.taldavio.shoppingguidemanager.camera.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.taldavio.shoppingguidemanager.camera.CropUtils;
import com.taldavio.shoppingguidemanager.camera.ImageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * UriImage represents an image whose Uri is known.
 */
class UriImage implements ImageItem {
    private static final String TAG = "UriImage";
    private final ContentResolver resolver;
    private final Uri uri;
    /**
     * The list that created this item; SingleImageList passes itself here.
     */
    private final ImageList parentList;

    UriImage(ImageList parentList, ContentResolver resolver, Uri uri) {
        this.parentList = parentList;
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public ImageList getParentList() {
        return parentList;
    }

    /**
     * Returns null rather than throwing when the file or content is missing; a stream it does
     * return is left open for the caller to close.
     */
    private InputStream openStream() {
        InputStream result = null;
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                result = new FileInputStream(uri.getPath());
            } else {
                result = resolver.openInputStream(uri);
            }
        } catch (final FileNotFoundException e) {
            result = null;
        }
        return result;
    }

    // Returns a read-only file descriptor for this image, or null if it cannot be opened.
    private ParcelFileDescriptor openFileDescriptor() {
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                File f = new File(uri.getPath());
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                return resolver.openFileDescriptor(uri, "r");
            }
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Bitmap getThumbnail(int width, int height) {
        // Goes straight to decodeBitmap with the given width and height, center crop on and no
        // slimming.
        return decodeBitmap(width, height, true, false);
    }

    @Override
    public Bitmap getThumbnail(boolean wantCenterCrop) {
        // The two numbers become the width and maxPixels of the three-argument overload below.
        return getThumbnail(320, 196608, wantCenterCrop);
    }

    @Override
    public Bitmap getMiniThumbnail() {
        // Same as getThumbnail(true), so it ends in decodeBitmap(320, 196608, true, false).
        return getThumbnail(true);
    }

    public Bitmap getThumbnail(int width, int maxPixels, boolean wantCenterCrop) {
        // maxPixels is passed in decodeBitmap's second position, the h parameter.
        return decodeBitmap(width, maxPixels, wantCenterCrop, false);
    }

    private BitmapFactory.Options decodeBounds() {
        ParcelFileDescriptor pfdInput = openFileDescriptor();
        // A missing file or content gives null here, which the dimension getters below turn into 0
        // and the MIME getter into an empty string.
        if (pfdInput == null) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth, outHeight and outMimeType are filled and
            // no pixel memory is allocated.
            opts.inJustDecodeBounds = true;
            ImageManager.getInstance().decodeBounds(pfdInput.getFileDescriptor(), opts);
            return opts;
        } finally {
            // The finally block closes the descriptor whether the bounds decode returns or throws.
            CropUtils.closeSilently(pfdInput);
        }
    }

    @Override
    public int getHeight() {
        // Each of getHeight, getWidth and getMimeType opens and decodes the source anew, so asking
        // for all three reads the header three times.
        BitmapFactory.Options opts = decodeBounds();
        return opts != null ? opts.outHeight : 0;
    }

    @Override
    public int getWidth() {
        BitmapFactory.Options opts = decodeBounds();
        return opts != null ? opts.outWidth : 0;
    }

    @Override
    public String getMimeType() {
        BitmapFactory.Options opts = decodeBounds();
        // An unknown type gives an empty string, never null.
        return opts != null && opts.outMimeType != null ? opts.outMimeType : "";
    }

    @Override
    public Bitmap decodeBitmap(int w, int h, boolean centerCrop, boolean slimDown) {
        Bitmap b = null;
        try {
            ParcelFileDescriptor pfdInput = openFileDescriptor();
            // Whatever CropUtils returns is passed back; the descriptor can be null here when the
            // source cannot be opened.
            b = CropUtils.decodeBitmap(w, h, pfdInput, slimDown);
        } catch (Exception e) {
            // Any exception from opening or decoding is logged and turns into a null result
            // instead of reaching the caller.
            Log.e(TAG, "got exception decoding bitmap ", e);
        }
        return b;
    }

    @Override
    public boolean isImage() {
        return true;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public long getDateTaken() {
        return 0;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public InputStream getInputStream() {
        return openStream();
    }

    @Override
    public int getRotation() {
        return 0;
    }

    @Override
    public boolean isFlipped(int rotation) {
        return false;
    }

    @Override
    public String getFilePath() {
        // For a content Uri this is the path part of the Uri, not a location on the file system.
        return uri.getPath();
    }

    @Override
    public String getUriString() {
        return uri.toString();
    }
}
