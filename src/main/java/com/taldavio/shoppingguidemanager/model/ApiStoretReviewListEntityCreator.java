/*
 * Rebuilds ApiStoretReviewListEntity objects from a Parcel for its CREATOR field by calling the
 * protected constructor, which this class can reach because it is in the same package.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ApiStoretReviewListEntityCreator implements Parcelable.Creator<ApiStoretReviewListEntity> {
    @Override
    public ApiStoretReviewListEntity createFromParcel(Parcel source) {
        return new ApiStoretReviewListEntity(source);
    }

    @Override
    public ApiStoretReviewListEntity[] newArray(int size) {
        return new ApiStoretReviewListEntity[size];
    }
}
