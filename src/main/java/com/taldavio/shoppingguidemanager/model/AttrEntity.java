/*
 * Holds one attribute entry, made of three int ids plus a name string and a value string, and
 * writes it to or reads it from an Android Parcel in one fixed field order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttrEntity implements Parcelable {

    public int attributeId;
    public int id;
    public int productId;
    public String paName;
    public String paValue;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If these writes are reordered without reordering the reads in the Parcel constructor,
        // every value shifts into the wrong field.
        dest.writeInt(this.attributeId);
        dest.writeInt(this.id);
        dest.writeInt(this.productId);
        dest.writeString(this.paName);
        dest.writeString(this.paValue);
    }

    public AttrEntity() {
    }

    protected AttrEntity(Parcel in) {
        this.attributeId = in.readInt();
        this.id = in.readInt();
        this.productId = in.readInt();
        this.paName = in.readString();
        this.paValue = in.readString();
    }

    public static final Parcelable.Creator<AttrEntity> CREATOR = new AttrEntityCreator();
}
