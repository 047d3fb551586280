/*
 * Reply holder that can pass through a Parcel. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of GetStoreRefund_log: the store's balance and one page of its fund log. totalCount is
 * the number of log entries in all pages.
 */
public class ApiRefund implements Parcelable {
    public boolean issuccess;
    public String context;
    public int totalCount;
    public double StoreTotalPrice;
    public List<ApiRefund_log> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0.
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.context);
        dest.writeInt(this.totalCount);
        dest.writeDouble(this.StoreTotalPrice);
        // A null list is written as -1 and comes back as null.
        dest.writeTypedList(this.list);
    }

    public ApiRefund() {
    }

    /**
     * Reads must follow the write order exactly; a field added in only one place shifts every
     * later value.
     */
    protected ApiRefund(Parcel in) {
        this.issuccess = in.readByte() != 0;
        this.context = in.readString();
        this.totalCount = in.readInt();
        this.StoreTotalPrice = in.readDouble();
        this.list = in.createTypedArrayList(ApiRefund_log.CREATOR);
    }

    public static final Creator<ApiRefund> CREATOR = new ApiRefundCreator();
}
