/*
 * Holds one record with an id, a level, a name and the id of its upper record, plus a list of
 * CityEntity values, and moves it through an Android Parcel. writeToParcel and the protected
 * constructor share one field order, with the city list last, and ProvinceEntityCreator calls that
 * constructor.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 仅表示一条简单记录
 */
public class ProvinceEntity implements Parcelable{
    /**
     * 记录ID
     */
    public int id;
    /**
     * 级别
     */
    public int level;
    /**
     * 名称
     */
    public String name;
    /**
     * 上级记录ID
     */
    public int upid;
    /**
     * 城市列表
     */
    public ArrayList<CityEntity> cityList = new ArrayList<CityEntity>();

    public ProvinceEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeInt(level);
        dest.writeString(name);
        dest.writeInt(upid);
        // A null list is written as a length of -1 and read back as null, not as an empty list.
        dest.writeTypedList(cityList);

    }

    public static final Creator<ProvinceEntity> CREATOR = new ProvinceEntityCreator();

    protected ProvinceEntity(Parcel in){
        id=in.readInt();
        level=in.readInt();
        name=in.readString();
        upid=in.readInt();
        cityList=in.createTypedArrayList(CityEntity.CREATOR);
    }
}
