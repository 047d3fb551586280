/*
 * Presents one image, reached by a Uri, through the ImageList interface as a list of exactly one
 * item. The constructor builds a UriImage owned by this list, lookups by index, identity or Uri
 * find only that item, and every edit is refused with false.
 */
package com.taldavio.shoppingguidemanager.camera.image;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.HashMap;

/**
 * SingleImageList represents a list only of one image, with the same interface
 * as other image lists.
 */
public class SingleImageList implements ImageList {
    private static final String TAG = "BaseImageList";
    private ImageItem image;
    private Uri uri;

    public SingleImageList(ContentResolver resolver, Uri uri) {
        this.uri = uri;
        image = new UriImage(this, resolver, uri);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int indexOf(final ImageItem image) {
        // The test is by reference, so only the UriImage built in the constructor gives 0; another
        // item for the same Uri gives -1.
        return image == this.image ? 0 : -1;
    }

    @Override
    public ImageItem getImage(int i) {
        return i == 0 ? image : null;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean removeAt(int which) {
        return false;
    }

    @Override
    public boolean remove(ImageItem image) {
        return false;
    }

    @Override
    public void release() {
        // After this, getImage(0) and getImageByUri both return null.
        image = null;
        uri = null;
    }

    @Override
    public HashMap<String, String> getIdMap() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImageItem getImageByUri(Uri uri) {
        return uri.equals(this.uri) ? image : null;
    }
}
