/*
 * Parcelable.Creator for ApiRefund: createFromParcel passes the Parcel to ApiRefund's Parcel
 * constructor, and newArray makes arrays whose slots are all null.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiRefundCreator implements Parcelable.Creator<ApiRefund> {
    @Override
    public ApiRefund createFromParcel(Parcel source) {
        return new ApiRefund(source);
    }

    @Override
    public ApiRefund[] newArray(int size) {
        return new ApiRefund[size];
    }
}
