/*
 * Holds one page of orders with a success flag and a page count, and copies it through an Android
 * Parcel: the flag, then the order list, then the page count.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderFramentListMainEntity implements Parcelable {

    public boolean issuccess;
    public List<OrderFragmentEntity> List=new ArrayList<>();
    public int pageCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.List);
        dest.writeInt(this.pageCount);
    }

    public OrderFramentListMainEntity() {
    }

    protected OrderFramentListMainEntity(Parcel in) {
        this.issuccess = in.readByte() != 0;
        // The list must be read before pageCount because writeToParcel puts it before the int;
        // this call also reads every nested order and its lines.
        this.List = in.createTypedArrayList(OrderFragmentEntity.CREATOR);
        this.pageCount = in.readInt();
    }

    public static final Parcelable.Creator<OrderFramentListMainEntity> CREATOR = new OrderFramentListMainEntityCreator();
}
