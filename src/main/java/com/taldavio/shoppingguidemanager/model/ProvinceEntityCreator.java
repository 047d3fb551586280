/*
 * Supplies ProvinceEntity.CREATOR: createFromParcel delegates to the protected Parcel constructor,
 * and newArray allocates an array of nulls.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProvinceEntityCreator implements Parcelable.Creator<ProvinceEntity> {


    @Override
    public ProvinceEntity[] newArray(int size) {
        return new ProvinceEntity[size];
    }

    @Override
    public ProvinceEntity createFromParcel(Parcel source) {
        return new ProvinceEntity(source);
    }
}
