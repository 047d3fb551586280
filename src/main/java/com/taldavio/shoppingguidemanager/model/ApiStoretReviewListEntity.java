/*
 * Carries a page of review entries with a count string, a success flag, a page count and a text
 * field, and moves them through an Android Parcel. Writing and reading walk the fields in one
 * fixed order, because a Parcel keeps values without names.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ApiStoretReviewListEntity implements Parcelable {
    public String goodNum;
    public boolean issuccess;
    public List<ApiStoretReviewEntity> List;
    public int pageCount;
    public String context;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodNum);
        dest.writeByte(this.issuccess ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and read back as null, not as an empty list.
        dest.writeTypedList(this.List);
        dest.writeInt(this.pageCount);
        dest.writeString(this.context);
    }

    public ApiStoretReviewListEntity() {
    }

    protected ApiStoretReviewListEntity(Parcel in) {
        this.goodNum = in.readString();
        this.issuccess = in.readByte() != 0;
        this.List = in.createTypedArrayList(ApiStoretReviewEntity.CREATOR);
        this.pageCount = in.readInt();
        this.context = in.readString();
    }

    public static final Creator<ApiStoretReviewListEntity> CREATOR = new ApiStoretReviewListEntityCreator();
}
