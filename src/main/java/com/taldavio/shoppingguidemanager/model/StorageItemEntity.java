/*
 * Pairs a storageName string with an int storageValue and parcels them name first, then value; the
 * Parcel constructor must read them in that same order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StorageItemEntity implements Parcelable{

    public String storageName;
    public int storageValue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storageName);
        dest.writeInt(this.storageValue);
    }

    public StorageItemEntity() {
    }

    /**
     * Reached through StorageItemEntity.CREATOR, which StorageEntity also uses to rebuild its
     * list.
     */
    protected StorageItemEntity(Parcel in) {
        this.storageName = in.readString();
        this.storageValue = in.readInt();
    }

    public static final Creator<StorageItemEntity> CREATOR = new StorageItemEntityCreator();
}
