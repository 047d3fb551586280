/*
 * Carries a success flag, three text strings and a double StoreTotalPrice through an Android
 * Parcel, writing and reading them in that order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreOrderNumEntity implements Parcelable{

    public boolean issuccess;
    public String firstText;
    public String secondText;
    public String thirdText;
    public double StoreTotalPrice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 for true and 0 for false; readByte() != 0 turns it
        // back, so any non-zero byte reads as true.
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.firstText);
        dest.writeString(this.secondText);
        dest.writeString(this.thirdText);
        dest.writeDouble(this.StoreTotalPrice);
    }

    public StoreOrderNumEntity() {
    }

    protected StoreOrderNumEntity(Parcel in) {
        this.issuccess = in.readByte() != 0;
        this.firstText = in.readString();
        this.secondText = in.readString();
        this.thirdText = in.readString();
        this.StoreTotalPrice = in.readDouble();
    }

    public static final Creator<StoreOrderNumEntity> CREATOR = new StoreOrderNumEntityCreator();
}
