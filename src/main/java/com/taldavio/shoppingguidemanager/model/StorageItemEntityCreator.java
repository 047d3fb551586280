/*
 * Implements StorageItemEntity.CREATOR: createFromParcel delegates to the protected constructor,
 * and newArray returns an array of the given size filled with nulls.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StorageItemEntityCreator implements Parcelable.Creator<StorageItemEntity> {


    @Override
    public StorageItemEntity createFromParcel(Parcel source) {
        return new StorageItemEntity(source);
    }

    @Override
    public StorageItemEntity[] newArray(int size) {
        return new StorageItemEntity[size];
    }
}
