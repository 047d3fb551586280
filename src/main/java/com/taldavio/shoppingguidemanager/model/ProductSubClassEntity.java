/*
 * Holds one product record as public fields and moves it through an Android Parcel. A Parcel
 * stores values without field names, so writeToParcel and the protected Parcel constructor must
 * handle the same fields in the same order and with the same types. That order is not the
 * declaration order. The attr list is rebuilt through AttrEntity.CREATOR, and
 * ProductSubClassEntityCreator calls the Parcel constructor.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductSubClassEntity implements Parcelable{

		public String CategoryName;

		public int IsFree;

		public int id;

		public int categoryId;

		public float salePrice;

		public int stock;

		public String sku;

		public int BuyNum;

		public int FreeNum;

		public String imgUrl;

		/**
		 * Starts as an empty list so a new instance has a list to add to; unparcelling replaces it
		 * with the list the Parcel constructor creates.
		 */
		public List<AttrEntity> attr = new ArrayList<AttrEntity>();

		public int section;

		public String shortDesc;

		public float costPrice;

		public String categoryName;

		public String Specifications;

		public float marketPrice;

		public String productName;

		public ProductSubClassEntity() {
		}

	    @Override
	    public int describeContents() {
	        // Returns 0 because none of the parcelled fields is a file descriptor.
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {

			// The write order is the format. For example, id is the second value written and must
			// be the second one read. Adding a field here without the same change in the
			// constructor shifts every later read.
			dest.writeString(CategoryName);
			dest.writeInt(id);
			dest.writeString(productName);
			dest.writeInt(categoryId);
			dest.writeFloat(salePrice);
			dest.writeFloat(costPrice);
			dest.writeFloat(marketPrice);
			dest.writeInt(stock);
			dest.writeInt(IsFree);
			dest.writeString(sku);
			dest.writeInt(BuyNum);
			dest.writeInt(FreeNum);
			dest.writeInt(section);
			dest.writeString(imgUrl);
			dest.writeString(shortDesc);
			dest.writeString(categoryName);
			dest.writeString(Specifications);
			dest.writeTypedList(attr);

	    }

	    public static final Creator<ProductSubClassEntity> CREATOR = new ProductSubClassEntityCreator();

	    protected ProductSubClassEntity(Parcel in){
			CategoryName=in.readString();
			 id=in.readInt();
			 productName=in.readString();
			categoryId =in.readInt();
			salePrice=in.readFloat();
			costPrice=in.readFloat();
			marketPrice=in.readFloat();
			stock=in.readInt();
			IsFree=in.readInt();
			sku=in.readString();
			BuyNum=in.readInt();
			FreeNum=in.readInt();
			section=in.readInt();
			imgUrl=in.readString();
			shortDesc=in.readString();
			categoryName=in.readString();
			Specifications=in.readString();
			attr=in.createTypedArrayList(AttrEntity.CREATOR);
		}
	}
