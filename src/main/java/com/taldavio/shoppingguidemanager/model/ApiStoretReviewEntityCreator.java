/*
 * Rebuilds ApiStoretReviewEntity objects from a Parcel by calling the entity's protected Parcel
 * constructor, which this same-package class may reach, and allocates typed arrays for them.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs ApiStoretReviewEntity.CREATOR; also used for the reviews nested in ApiStoretReviewListEntity.
 */
final class ApiStoretReviewEntityCreator implements Parcelable.Creator<ApiStoretReviewEntity> {
    @Override
    public ApiStoretReviewEntity createFromParcel(Parcel source) {
        return new ApiStoretReviewEntity(source);
    }

    @Override
    public ApiStoretReviewEntity[] newArray(int size) {
        // The slots all start null for the caller to fill.
        return new ApiStoretReviewEntity[size];
    }
}
