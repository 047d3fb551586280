/*
 * Holds one chart point, made of an int count, a float price and a time string, and copies it
 * through an Android Parcel in that order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartItemEntity implements Parcelable {
    public int num;
    public float price;
    public String time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
        // The price goes as a float, so the readFloat call on the reading side must sit at the
        // same position.
        dest.writeFloat(this.price);
        dest.writeString(this.time);
    }

    public ChartItemEntity() {
    }

    protected ChartItemEntity(Parcel in) {
        this.num = in.readInt();
        this.price = in.readFloat();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<ChartItemEntity> CREATOR = new ChartItemEntityCreator();

}
