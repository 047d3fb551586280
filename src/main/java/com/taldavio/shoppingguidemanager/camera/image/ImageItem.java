/*
 * Contract for one media item of an ImageList. It covers bitmap access through thumbnails and
 * decodeBitmap, file, Uri and MIME identity, and rotation. BaseImage supplies the identity
 * getters, and decoding is left to implementers.
 */
package com.taldavio.shoppingguidemanager.camera.image;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

/**
 * One image or video of an ImageList.
 */
public interface ImageItem {
    ImageList getParentList();

    Bitmap getThumbnail(int width, int height);

    Bitmap getThumbnail(boolean wantCenterCrop);

    Bitmap getMiniThumbnail();

    Bitmap decodeBitmap(int w, int h, boolean centerCrop, boolean slimDown);

    int getHeight();

    int getWidth();

    String getMimeType();

    boolean isImage();

    boolean isVideo();

    long getDateTaken();

    Uri getUri();

    InputStream getInputStream();

    int getRotation();

    boolean isFlipped(int rotation);

    String getFilePath();

    String getUriString();
}
