/*
 * Holds one store record as public fields, including two double coordinates, three region ids and
 * an isSelected value that starts at 0, and moves it through an Android Parcel. writeToParcel
 * writes all seventeen fields in an order unlike the declaration order. The protected constructor
 * must read them back in exactly that order, with matching types. StoreEntityCreator calls that
 * constructor when Android unparcels an instance.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreEntity implements Parcelable{

	public String pick_up_distance;
	public int AreaId;
	public int CityId;
	public int ProvinceId;
	public String pickJuli;
	public int viewType;
	/**
	 * isSelected is an int parcelled with writeInt, so any value, not only 0 or 1, survives the
	 * round trip.
	 */
	public int isSelected=0;
	public String Fendianname;
	    public String addr;
	    public String area;
	    public int id;
	    public String tel;
	    public double xPoint;
	    public double yPoint;
	    public String telephone;
	    public String user_name;
	    public String pick_up_time;

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(this.Fendianname);
	        dest.writeString(this.addr);
	        dest.writeString(this.area);
	        dest.writeInt(this.id);
	        dest.writeString(this.tel);
	        // Each double takes eight bytes. Reading either one with readInt or readFloat would
	        // misalign every later value, starting with telephone.
	        dest.writeDouble(this.xPoint);
	        dest.writeDouble(this.yPoint);
	        dest.writeString(this.telephone);
	        dest.writeString(this.user_name);
	        dest.writeString(this.pick_up_time);
	        dest.writeString(this.pick_up_distance);
	        dest.writeInt(this.isSelected);
	        dest.writeInt(this.viewType);
	        dest.writeString(this.pickJuli);
	        // The three region ids come last, in ProvinceId, CityId, AreaId order, which is the
	        // reverse of their declaration order.
	        dest.writeInt(this.ProvinceId);
	        dest.writeInt(this.CityId);
	        dest.writeInt(this.AreaId);
	    }

	    public StoreEntity() {
	    }

	    protected StoreEntity(Parcel in) {
	        this.Fendianname = in.readString();
	        this.addr = in.readString();
	        this.area = in.readString();
	        this.id = in.readInt();
	        this.tel = in.readString();
	        this.xPoint = in.readDouble();
	        this.yPoint = in.readDouble();
	        this.telephone = in.readString();
	        this.user_name = in.readString();
	        this.pick_up_time = in.readString();
	        this.pick_up_distance = in.readString();
	        this.isSelected = in.readInt();
	        this.viewType = in.readInt();
	        this.pickJuli = in.readString();
	        this.ProvinceId = in.readInt();
	        this.CityId = in.readInt();
	        this.AreaId = in.readInt();
	    }

	    public static final Creator<StoreEntity> CREATOR = new StoreEntityCreator();
}
