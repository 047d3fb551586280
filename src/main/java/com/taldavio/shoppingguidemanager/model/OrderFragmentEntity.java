/*
 * Holds one order: ids, an order number, payment and status strings, a float amount, contact and
 * address text, a time string, user fields, a success flag, a text field and a list of
 * OrderFragmentListEntity lines. writeToParcel and the Parcel constructor must keep the same field
 * order, with the list last. OrderFramentListMainEntity nests a list of these, so each order is
 * written and read inside that parent's Parcel stream.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentEntity implements Parcelable {
    public int id;
    public String order_no;
    public int payment_id;
    public String paymentName;
    public String status;
    public String payment_status;
    public String express_status;
    public float order_amount;
    public String accept_name;
    public String mobile;
    public String address;
    public String AddTime;
    public int user_id;
    public String user_name;
    public boolean issuccess;
    public String context;
    /**
     * The list starts empty only for objects made with the no-argument constructor; the Parcel
     * constructor replaces it with whatever was read.
     */
    public List<OrderFragmentListEntity> List=new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.order_no);
        dest.writeInt(this.payment_id);
        dest.writeString(this.paymentName);
        dest.writeString(this.status);
        dest.writeString(this.payment_status);
        dest.writeString(this.express_status);
        dest.writeFloat(this.order_amount);
        dest.writeString(this.accept_name);
        dest.writeString(this.mobile);
        dest.writeString(this.address);
        dest.writeString(this.AddTime);
        dest.writeInt(this.user_id);
        dest.writeString(this.user_name);
        // The success flag goes as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.context);
        dest.writeTypedList(this.List);
    }

    public OrderFragmentEntity() {
    }

    protected OrderFragmentEntity(Parcel in) {
        this.id = in.readInt();
        this.order_no = in.readString();
        this.payment_id = in.readInt();
        this.paymentName = in.readString();
        this.status = in.readString();
        this.payment_status = in.readString();
        this.express_status = in.readString();
        this.order_amount = in.readFloat();
        this.accept_name = in.readString();
        this.mobile = in.readString();
        this.address = in.readString();
        this.AddTime = in.readString();
        this.user_id = in.readInt();
        this.user_name = in.readString();
        this.issuccess = in.readByte() != 0;
        this.context = in.readString();
        // Each line item is rebuilt by OrderFragmentListEntity.CREATOR; a list written as null
        // comes back as null.
        this.List = in.createTypedArrayList(OrderFragmentListEntity.CREATOR);
    }

    public static final Parcelable.Creator<OrderFragmentEntity> CREATOR = new OrderFragmentEntityCreator();

}
