/*
 * Holds eight summary values, all as strings: four sum price values and four sum order values,
 * each for today, week, month and total. It parcels them as eight strings. Because every field is
 * a String, swapping two reads would still load without error but put values in the wrong fields.
 * So writeToParcel and the constructor must keep the same order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreNumEntity implements Parcelable{

    public String sumTodayPrice;
    public String sumWeekPrice;
    public String sumMonthPrice;
    public String sumTotalPrice;
    public String sumTodayOrder;
    public String sumWeekOrder;
    public String sumMonthOrder;
    public String sumTotalOrder;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Prices come first, then orders, each group in today, week, month, total order.
        dest.writeString(this.sumTodayPrice);
        dest.writeString(this.sumWeekPrice);
        dest.writeString(this.sumMonthPrice);
        dest.writeString(this.sumTotalPrice);
        dest.writeString(this.sumTodayOrder);
        dest.writeString(this.sumWeekOrder);
        dest.writeString(this.sumMonthOrder);
        dest.writeString(this.sumTotalOrder);
    }

    public StoreNumEntity() {
    }

    protected StoreNumEntity(Parcel in) {
        this.sumTodayPrice = in.readString();
        this.sumWeekPrice = in.readString();
        this.sumMonthPrice = in.readString();
        this.sumTotalPrice = in.readString();
        this.sumTodayOrder = in.readString();
        this.sumWeekOrder = in.readString();
        this.sumMonthOrder = in.readString();
        this.sumTotalOrder = in.readString();
    }

    public static final Creator<StoreNumEntity> CREATOR = new StoreNumEntityCreator();
}
