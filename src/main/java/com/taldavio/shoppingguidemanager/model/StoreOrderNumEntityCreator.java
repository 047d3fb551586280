/*
 * Backs StoreOrderNumEntity.CREATOR: createFromParcel calls the protected Parcel constructor, and
 * newArray returns an array of nulls of the given size.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreOrderNumEntityCreator implements Parcelable.Creator<StoreOrderNumEntity> {


    @Override
    public StoreOrderNumEntity createFromParcel(Parcel source) {
        return new StoreOrderNumEntity(source);
    }

    @Override
    public StoreOrderNumEntity[] newArray(int size) {
        return new StoreOrderNumEntity[size];
    }
}
