/*
 * Base for media store items. It fixes the identity fields at construction and answers the simple
 * ImageItem getters from them, leaving decoding and size to subclasses. getThumbnail(width,
 * height) forwards to decodeBitmap with centre crop on and slimDown off, and getDateTaken returns
 * the dateAdded value.
 */
package com.taldavio.shoppingguidemanager.camera.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An item of the media store, known by its row id, Uri and file path.
 */
public abstract class BaseImage implements ImageItem {
    protected final ImageBucket parentBucket;
    protected final ContentResolver resolver;
    protected final long id;
    protected final int orientation;
    protected final Uri uri;
    protected final String filePath;
    protected final String mimeType;
    protected final long dateAdded;

    protected BaseImage(ImageBucket parentBucket, ContentResolver resolver, long id, int orientation, Uri uri,
                        String filePath, String mimeType, long dateAdded, String bucketName) {
        this.parentBucket = parentBucket;
        this.resolver = resolver;
        this.id = id;
        this.orientation = orientation;
        this.uri = uri;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
    }

    @Override
    public ImageList getParentList() {
        // The bucket given at construction serves as the parent list.
        return parentBucket;
    }

    @Override
    public Bitmap getThumbnail(int width, int height) {
        return decodeBitmap(width, height, true, false);
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public long getDateTaken() {
        return dateAdded;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public int getRotation() {
        return orientation;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getUriString() {
        // Throws if uri is null, since toString is called on it.
        return uri.toString();
    }
}
