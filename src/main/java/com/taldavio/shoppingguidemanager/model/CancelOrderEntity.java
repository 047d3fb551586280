/*
 * Holds a result text and a success flag and copies them through an Android Parcel, writing the
 * text first and the flag second.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelOrderEntity implements Parcelable {

    public String context;
    public boolean issuccess;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.context);
        // The boolean travels as one byte, 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
    }

    public CancelOrderEntity() {
    }

    protected CancelOrderEntity(Parcel in) {
        this.context = in.readString();
        this.issuccess = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CancelOrderEntity> CREATOR = new CancelOrderEntityCreator();

}
