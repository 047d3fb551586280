/*
 * Holds a name and value pair and copies it through an Android Parcel, name first and then value;
 * the public no-argument constructor leaves both null.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAddAttrEntity implements Parcelable{
    public String paName;
    public String paValue;

    public NewAddAttrEntity(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written and read back as null.
        dest.writeString(this.paName);
        dest.writeString(this.paValue);
    }

    protected NewAddAttrEntity(Parcel in) {
        this.paName = in.readString();
        this.paValue = in.readString();
    }

    public static final Parcelable.Creator<NewAddAttrEntity> CREATOR = new NewAddAttrEntityCreator();
}
