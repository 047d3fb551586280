/*
 * Parcel factory used by NewAddAttrEntity.CREATOR to rebuild single entries or to allocate arrays
 * of a requested size.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewAddAttrEntityCreator implements Parcelable.Creator<NewAddAttrEntity> {
    @Override
    public NewAddAttrEntity createFromParcel(Parcel source) {
        return new NewAddAttrEntity(source);
    }

    @Override
    public NewAddAttrEntity[] newArray(int size) {
        return new NewAddAttrEntity[size];
    }
}
