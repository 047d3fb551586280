/*
 * Makes one review Parcelable. writeToParcel writes user_name, star, content and AddTime in that
 * order, and the Parcel constructor, reached through ApiStoretReviewEntityCreator, reads them back
 * the same way.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条评价：顾客、星级（1-5）、内容和时间。
 */
public class ApiStoretReviewEntity implements Parcelable {
    public String user_name;
    public int star;
    public String content;
    public String AddTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_name);
        dest.writeInt(this.star);
        dest.writeString(this.content);
        dest.writeString(this.AddTime);
    }

    public ApiStoretReviewEntity() {
    }

    /**
     * Reads in exactly the order and types writeToParcel wrote, with star as an int; a reordered
     * or added field would shift every later value.
     */
    protected ApiStoretReviewEntity(Parcel in) {
        this.user_name = in.readString();
        this.star = in.readInt();
        this.content = in.readString();
        this.AddTime = in.readString();
    }

    public static final Parcelable.Creator<ApiStoretReviewEntity> CREATOR = new ApiStoretReviewEntityCreator();
}
