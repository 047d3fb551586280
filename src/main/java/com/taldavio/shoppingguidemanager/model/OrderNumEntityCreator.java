/*
 * Parcel factory for OrderNumEntity.CREATOR: it builds one entity from the Parcel, or an array of
 * the given size with null slots.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderNumEntityCreator implements Parcelable.Creator<OrderNumEntity> {
    @Override
    public OrderNumEntity createFromParcel(Parcel source) {
        return new OrderNumEntity(source);
    }

    @Override
    public OrderNumEntity[] newArray(int size) {
        return new OrderNumEntity[size];
    }
}
