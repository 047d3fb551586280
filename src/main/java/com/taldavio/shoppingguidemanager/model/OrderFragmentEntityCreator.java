/*
 * Parcel factory for OrderFragmentEntity; OrderFramentListMainEntity also hands it to
 * createTypedArrayList to rebuild each order in its list.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderFragmentEntityCreator implements Parcelable.Creator<OrderFragmentEntity> {
    @Override
    public OrderFragmentEntity createFromParcel(Parcel source) {
        return new OrderFragmentEntity(source);
    }

    @Override
    public OrderFragmentEntity[] newArray(int size) {
        return new OrderFragmentEntity[size];
    }
}
