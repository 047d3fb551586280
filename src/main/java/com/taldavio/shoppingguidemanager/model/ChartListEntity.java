/*
 * Wraps a success flag and a list of ChartItemEntity points and copies them through an Android
 * Parcel, flag first and list second.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChartListEntity implements Parcelable {
    public boolean issuccess;
    public List<ChartItemEntity> List;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.List);
    }

    public ChartListEntity() {
    }

    protected ChartListEntity(Parcel in) {
        this.issuccess = in.readByte() != 0;
        // Each element is rebuilt by ChartItemEntity.CREATOR; a list written as null comes back as
        // null, not as an empty list.
        this.List = in.createTypedArrayList(ChartItemEntity.CREATOR);
    }

    public static final Parcelable.Creator<ChartListEntity> CREATOR = new ChartListEntityCreator();

}
