/*
 * Holds one city record, made of an id, a level, a name and an upid, and writes and reads it
 * through an Android Parcel.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CityEntity implements Parcelable{
    public int id;
    public int level;
    public String name;
    public int upid;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.level);
        dest.writeString(this.name);
        dest.writeInt(this.upid);
    }

    public CityEntity() {
    }

    /**
     * Reads follow writeToParcel exactly as int, int, string, int, so moving the name read changes
     * which values land in level and upid.
     */
    protected CityEntity(Parcel in) {
        this.id = in.readInt();
        this.level = in.readInt();
        this.name = in.readString();
        this.upid = in.readInt();
    }

    public static final Parcelable.Creator<CityEntity> CREATOR = new CityEntityCreator();

}
