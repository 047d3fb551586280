/*
 * Holds one BDLocation, given at construction and only read through a getter.
 */
package com.taldavio.shoppingguidemanager.c;

import com.baidu.location.BDLocation;

public class LocationHolder {

    private BDLocation location;

    public LocationHolder(BDLocation location) {
        this.location = location;
    }

    public BDLocation getLocation() {
        return location;
    }
}
