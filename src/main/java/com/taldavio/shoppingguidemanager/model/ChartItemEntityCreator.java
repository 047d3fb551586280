/*
 * Parcel factory for ChartItemEntity; ChartListEntity also passes it to createTypedArrayList to
 * rebuild each list element.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChartItemEntityCreator implements Parcelable.Creator<ChartItemEntity> {
    @Override
    public ChartItemEntity createFromParcel(Parcel source) {
        return new ChartItemEntity(source);
    }

    @Override
    public ChartItemEntity[] newArray(int size) {
        return new ChartItemEntity[size];
    }
}
