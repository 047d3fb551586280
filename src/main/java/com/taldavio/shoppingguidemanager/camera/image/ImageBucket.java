package com.taldavio.shoppingguidemanager.camera.image;

/**
 * A list of media store items that share one folder (bucket); the owner of its BaseImages.
 */
public abstract class ImageBucket implements ImageList {
}
