/*
 * Parcel factory behind AttrEntity.CREATOR; newArray returns an array of the given size whose
 * slots are all null.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AttrEntityCreator implements Parcelable.Creator<AttrEntity> {
    @Override
    public AttrEntity createFromParcel(Parcel source) {
        return new AttrEntity(source);
    }

    @Override
    public AttrEntity[] newArray(int size) {
        return new AttrEntity[size];
    }
}
