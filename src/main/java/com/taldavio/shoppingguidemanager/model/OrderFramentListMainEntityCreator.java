/*
 * Parcel factory behind OrderFramentListMainEntity.CREATOR; createFromParcel defers to the
 * protected constructor, which in turn reads the whole nested order list.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderFramentListMainEntityCreator implements Parcelable.Creator<OrderFramentListMainEntity> {
    @Override
    public OrderFramentListMainEntity createFromParcel(Parcel source) {
        return new OrderFramentListMainEntity(source);
    }

    @Override
    public OrderFramentListMainEntity[] newArray(int size) {
        return new OrderFramentListMainEntity[size];
    }
}
