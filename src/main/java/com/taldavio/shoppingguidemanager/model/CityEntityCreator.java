/*
 * Parcel factory behind CityEntity.CREATOR: createFromParcel delegates to the protected Parcel
 * constructor, and newArray returns an array of empty slots.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CityEntityCreator implements Parcelable.Creator<CityEntity> {
    @Override
    public CityEntity createFromParcel(Parcel source) {
        return new CityEntity(source);
    }

    @Override
    public CityEntity[] newArray(int size) {
        return new CityEntity[size];
    }
}
