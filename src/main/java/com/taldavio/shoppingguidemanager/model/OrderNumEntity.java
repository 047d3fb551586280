/*
 * Holds six order counts, a text field and a success flag, and copies them through an Android
 * Parcel in declaration order: the six ints, then the string, then the flag byte.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderNumEntity implements Parcelable {

    public int CancelCount;
    public int CompleteCount;
    public int EvaluateCount;
    public int NoPaymentCount;
    public int NoPickupCount;
    public int NoStockingCount;
    public String context;
    public boolean issuccess;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six counts are all ints, so swapping two of them in either method would not fail;
        // the values would just land in the wrong count.
        dest.writeInt(this.CancelCount);
        dest.writeInt(this.CompleteCount);
        dest.writeInt(this.EvaluateCount);
        dest.writeInt(this.NoPaymentCount);
        dest.writeInt(this.NoPickupCount);
        dest.writeInt(this.NoStockingCount);
        dest.writeString(this.context);
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
    }

    public OrderNumEntity() {
    }

    protected OrderNumEntity(Parcel in) {
        this.CancelCount = in.readInt();
        this.CompleteCount = in.readInt();
        this.EvaluateCount = in.readInt();
        this.NoPaymentCount = in.readInt();
        this.NoPickupCount = in.readInt();
        this.NoStockingCount = in.readInt();
        this.context = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        this.issuccess = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrderNumEntity> CREATOR = new OrderNumEntityCreator();

}
