/*
 * Contract for a media collection addressed by index, item or Uri, with removal methods alongside
 * isEditable, and a release method.
 */
package com.taldavio.shoppingguidemanager.camera.image;

import android.net.Uri;

import java.util.HashMap;

/**
 * A collection of images, looked up by position or by Uri.
 */
public interface ImageList {
    int getCount();

    int indexOf(ImageItem image);

    ImageItem getImage(int i);

    boolean isEditable();

    boolean removeAt(int which);

    boolean remove(ImageItem image);

    void release();

    HashMap<String, String> getIdMap();

    ImageItem getImageByUri(Uri uri);
}
