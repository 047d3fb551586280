/*
 * Holds a title, an int selection value and a tag, and copies them through an Android Parcel in
 * that order.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalTextEntity implements Parcelable{
    public String title;
    public int isSelected;
    public String tag;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // isSelected is an int, so it goes through writeInt whole rather than as a 1 or 0 byte.
        dest.writeInt(this.isSelected);
        dest.writeString(this.tag);
    }

    public NormalTextEntity() {
    }

    protected NormalTextEntity(Parcel in) {
        this.title = in.readString();
        this.isSelected = in.readInt();
        this.tag = in.readString();
    }

    public static final Parcelable.Creator<NormalTextEntity> CREATOR = new NormalTextEntityCreator();

}
