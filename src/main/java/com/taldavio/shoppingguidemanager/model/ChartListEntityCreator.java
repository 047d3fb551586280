/*
 * Supplies ChartListEntity.CREATOR, turning a Parcel back into a ChartListEntity through its
 * protected constructor and sizing arrays for newArray.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChartListEntityCreator implements Parcelable.Creator<ChartListEntity> {
    @Override
    public ChartListEntity createFromParcel(Parcel source) {
        return new ChartListEntity(source);
    }

    @Override
    public ChartListEntity[] newArray(int size) {
        return new ChartListEntity[size];
    }
}
