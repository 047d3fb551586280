/*
 * Implements StoreNumEntity.CREATOR: createFromParcel delegates to the protected constructor, and
 * newArray allocates an array of nulls.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreNumEntityCreator implements Parcelable.Creator<StoreNumEntity> {


    @Override
    public StoreNumEntity createFromParcel(Parcel source) {
        return new StoreNumEntity(source);
    }

    @Override
    public StoreNumEntity[] newArray(int size) {
        return new StoreNumEntity[size];
    }
}
