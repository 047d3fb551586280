/*
 * Builds NormalTextEntity objects from a Parcel for its CREATOR field and allocates typed arrays
 * when Android asks newArray for them.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NormalTextEntityCreator implements Parcelable.Creator<NormalTextEntity> {
    @Override
    public NormalTextEntity createFromParcel(Parcel source) {
        return new NormalTextEntity(source);
    }

    @Override
    public NormalTextEntity[] newArray(int size) {
        return new NormalTextEntity[size];
    }
}
