/*
 * Carries a success flag, a context string and a list of StorageItemEntity values through an
 * Android Parcel, writing and reading them in that order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StorageEntity implements Parcelable{

    public boolean issuccess;
    public String context;
    public List<StorageItemEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.context);
        dest.writeTypedList(this.list);
    }

    public StorageEntity() {
    }

    protected StorageEntity(Parcel in) {
        this.issuccess = in.readByte() != 0;
        this.context = in.readString();
        this.list = in.createTypedArrayList(StorageItemEntity.CREATOR);
    }

    public static final Creator<StorageEntity> CREATOR = new StorageEntityCreator();
}
