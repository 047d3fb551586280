/*
 * Holds five string fields for a manager role entry and copies them through an Android Parcel.
 */
package com.taldavio.shoppingguidemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ManagerRoleEntity implements Parcelable {

    public String _action_type;
    public String _id;
    public String _nav_name;
    public String _role_id;
    public String _type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All five fields are strings, so the Parcel cannot catch a swapped order by type; writes
        // and reads must list them in the same sequence, or values land silently in the wrong
        // field.
        dest.writeString(this._action_type);
        dest.writeString(this._id);
        dest.writeString(this._nav_name);
        dest.writeString(this._role_id);
        dest.writeString(this._type);
    }

    public ManagerRoleEntity() {
    }

    protected ManagerRoleEntity(Parcel in) {
        this._action_type = in.readString();
        this._id = in.readString();
        this._nav_name = in.readString();
        this._role_id = in.readString();
        this._type = in.readString();
    }

    public static final Parcelable.Creator<ManagerRoleEntity> CREATOR = new ManagerRoleEntityCreator();

}
