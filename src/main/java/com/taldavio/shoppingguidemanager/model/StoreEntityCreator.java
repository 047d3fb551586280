/*
 * Provides StoreEntity.CREATOR, which rebuilds a StoreEntity through its protected Parcel
 * constructor and sizes arrays of nulls.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreEntityCreator implements Parcelable.Creator<StoreEntity> {

    @Override
	public StoreEntity [] newArray(int size) {
		return new StoreEntity[size];
	}

    @Override
	public StoreEntity createFromParcel(Parcel source) {
		return new StoreEntity(source);
	}

}
