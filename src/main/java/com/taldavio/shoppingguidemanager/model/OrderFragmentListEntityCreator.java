/*
 * Rebuilds OrderFragmentListEntity objects from a Parcel for the CREATOR field, including each
 * element when OrderFragmentEntity restores its line list.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderFragmentListEntityCreator implements Parcelable.Creator<OrderFragmentListEntity> {
    @Override
    public OrderFragmentListEntity createFromParcel(Parcel source) {
        return new OrderFragmentListEntity(source);
    }

    @Override
    public OrderFragmentListEntity[] newArray(int size) {
        return new OrderFragmentListEntity[size];
    }
}
