/*
 * Creates ManagerRoleEntity instances and arrays from a Parcel for the entity's CREATOR, using the
 * protected constructor that is reachable within the package.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ManagerRoleEntityCreator implements Parcelable.Creator<ManagerRoleEntity> {
    @Override
    public ManagerRoleEntity createFromParcel(Parcel source) {
        return new ManagerRoleEntity(source);
    }

    @Override
    public ManagerRoleEntity[] newArray(int size) {
        return new ManagerRoleEntity[size];
    }
}
