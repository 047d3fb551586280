package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu place search's detail answer (one place's position). The app starts no
 * detail search, so the stand-in never makes one.
 */
public class PoiDetailResult extends SearchResult {

    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
