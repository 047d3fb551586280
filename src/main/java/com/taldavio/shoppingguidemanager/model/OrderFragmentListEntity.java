/*
 * Holds one order line, made of a goods id, a title, two float prices, a quantity, a point count,
 * a catalog name, a thumbnailsUrll string, and weight, unit and specification strings. It is
 * copied through an Android Parcel field by field, and OrderFragmentEntity reads a list of these
 * through the CREATOR.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderFragmentListEntity implements Parcelable {
    public int goods_id;
    public String goods_title;
    public float goods_price;
    public int quantity;
    public int point;
    public String CatalogName;
    public String thumbnailsUrll;
    public float real_price;
    public String weight;
    public String unit;
    public String Specifications;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints, floats and strings alternate here, so the Parcel constructor must use the matching
        // read call at each position, because a Parcel keeps neither types nor names.
        dest.writeInt(this.goods_id);
        dest.writeString(this.goods_title);
        dest.writeFloat(this.goods_price);
        dest.writeInt(this.quantity);
        dest.writeInt(this.point);
        dest.writeString(this.CatalogName);
        dest.writeString(this.thumbnailsUrll);
        dest.writeFloat(this.real_price);
        dest.writeString(this.weight);
        dest.writeString(this.unit);
        dest.writeString(this.Specifications);
    }

    public OrderFragmentListEntity() {
    }

    protected OrderFragmentListEntity(Parcel in) {
        this.goods_id = in.readInt();
        this.goods_title = in.readString();
        this.goods_price = in.readFloat();
        this.quantity = in.readInt();
        this.point = in.readInt();
        this.CatalogName = in.readString();
        this.thumbnailsUrll = in.readString();
        this.real_price = in.readFloat();
        this.weight = in.readString();
        this.unit = in.readString();
        this.Specifications = in.readString();
    }

    public static final Parcelable.Creator<OrderFragmentListEntity> CREATOR = new OrderFragmentListEntityCreator();

}
