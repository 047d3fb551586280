/*
 * Makes one fund log entry Parcelable. writeToParcel writes price, type, addtime and state in that
 * order, and the Parcel constructor, reached through ApiRefund_logCreator, reads them back in the
 * same order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fund log entry: the amount (negative for money paid out), its kind (e.g. 订单收入, 提现),
 * the time it was booked and its state (e.g. 已到账).
 */
public class ApiRefund_log implements Parcelable {
    public double price;
    public String type;
    public String addtime;
    public String state;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.price);
        dest.writeString(this.type);
        dest.writeString(this.addtime);
        dest.writeString(this.state);
    }

    public ApiRefund_log() {
    }

    /**
     * Must read the same fields, with the same types, in the same order as writeToParcel; a
     * mismatch shifts every later value read back.
     */
    protected ApiRefund_log(Parcel in) {
        this.price = in.readDouble();
        this.type = in.readString();
        this.addtime = in.readString();
        this.state = in.readString();
    }

    public static final Creator<ApiRefund_log> CREATOR = new ApiRefund_logCreator();
}
