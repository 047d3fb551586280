/*
 * Builds CancelOrderEntity objects and arrays from a Parcel on behalf of the CREATOR field, which
 * Android looks up by that name.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CancelOrderEntityCreator implements Parcelable.Creator<CancelOrderEntity> {
    @Override
    public CancelOrderEntity createFromParcel(Parcel source) {
        return new CancelOrderEntity(source);
    }

    @Override
    public CancelOrderEntity[] newArray(int size) {
        return new CancelOrderEntity[size];
    }
}
