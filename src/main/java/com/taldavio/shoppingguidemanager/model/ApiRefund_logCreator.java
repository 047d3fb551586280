/*
 * Rebuilds ApiRefund_log objects from a Parcel through the entity's protected Parcel constructor,
 * which this same-package class may call, and backs ApiRefund_log.CREATOR.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiRefund_logCreator implements Parcelable.Creator<ApiRefund_log> {
    @Override
    public ApiRefund_log createFromParcel(Parcel source) {
        return new ApiRefund_log(source);
    }

    @Override
    public ApiRefund_log[] newArray(int size) {
        return new ApiRefund_log[size];
    }
}
