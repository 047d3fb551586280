/*
 * Rebuilds ProductSubClassEntity from a Parcel through its protected constructor, which is
 * reachable from this package; newArray returns an array of nulls of the given size.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductSubClassEntityCreator implements Parcelable.Creator<ProductSubClassEntity> {

	@Override
	public ProductSubClassEntity [] newArray(int size) {
		return new ProductSubClassEntity[size];
	}

	@Override
	public ProductSubClassEntity createFromParcel(Parcel source) {
		return new ProductSubClassEntity(source);
	}

}
