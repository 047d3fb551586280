/*
 * A lazily created singleton handles bounds decoding and media store thumbnails. Static helpers
 * wrap one Uri in a SingleImageList and save a bitmap or raw JPEG bytes to a file registered with
 * MediaStore. CropUtils.decodeBitmap goes through decodeBounds, and addImage closes its stream
 * with CropUtils.closeSilently.
 */
package com.taldavio.shoppingguidemanager.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import com.taldavio.shoppingguidemanager.camera.image.ImageList;
import com.taldavio.shoppingguidemanager.camera.image.SingleImageList;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Access to image files and the media store.
 */
public class ImageManager {
    private static ImageManager instance;

    /**
     * Created on first use; the instance keeps no state.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * A list holding the one image at uri.
     */
    public static ImageList makeImageList(ContentResolver cr, Uri uri, int sort) {
        return new SingleImageList(cr, uri);
    }

    /**
     * Writes source (or, without it, jpegData) as a JPEG file directory/filename and adds it to
     * the media store; degree[0] receives its rotation, 0 as it is written upright.
     */
    public static Uri addImage(ContentResolver cr, String title, long dateTaken, Location location, String directory,
                               String filename, Bitmap source, byte[] jpegData, int[] degree) throws IOException {
        File file = new File(directory, filename);
        // Throws IOException here if the file cannot be created, before anything is written or
        // inserted.
        OutputStream out = new FileOutputStream(file);
        try {
            if (source != null) {
                // Uses JPEG quality 75 of 100; jpegData is ignored whenever source is given.
                source.compress(Bitmap.CompressFormat.JPEG, 75, out);
            } else {
                out.write(jpegData);
            }
        } finally {
            // In finally, so a failed write still releases the file; a failure to close is
            // swallowed.
            CropUtils.closeSilently(out);
        }
        degree[0] = 0;
        ContentValues values = new ContentValues();
        values.put(Images.Media.TITLE, title);
        values.put(Images.Media.DISPLAY_NAME, filename);
        values.put(Images.Media.DATE_TAKEN, dateTaken);
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        values.put(Images.Media.ORIENTATION, degree[0]);
        // DATA holds the absolute path, so the media store row points at the file just written.
        values.put(Images.Media.DATA, file.getAbsolutePath());
        // The location columns are left out entirely when no location is given.
        if (location != null) {
            values.put(Images.Media.LATITUDE, location.getLatitude());
            values.put(Images.Media.LONGITUDE, location.getLongitude());
        }
        // Returns the new row's content Uri, or null if the provider rejects the insert.
        return cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void decodeBounds(FileDescriptor fd, BitmapFactory.Options options) {
        // With inJustDecodeBounds set by the caller, this only fills the size fields of options.
        BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    public Bitmap getThumbnail(ContentResolver cr, long id, int kind, BitmapFactory.Options options, boolean isVideo) {
        // kind picks the thumbnail size, such as MINI_KIND or MICRO_KIND.
        return isVideo ? MediaStore.Video.Thumbnails.getThumbnail(cr, id, kind, options)
                : Images.Thumbnails.getThumbnail(cr, id, kind, options);
    }
}
