/*
 * Backs StorageEntity.CREATOR by turning a Parcel back into a StorageEntity through its protected
 * constructor; newArray allocates arrays of nulls.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StorageEntityCreator implements Parcelable.Creator<StorageEntity> {


    @Override
    public StorageEntity createFromParcel(Parcel source) {
        return new StorageEntity(source);
    }

    @Override
    public StorageEntity[] newArray(int size) {
        return new StorageEntity[size];
    }
}
