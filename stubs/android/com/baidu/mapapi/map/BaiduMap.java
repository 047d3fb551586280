package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller: keeps the map state it is given.
 */
public class BaiduMap {

    private LatLng target;
    private float zoom;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom > 0) {
            zoom = update.zoom;
        }
    }

    /** Applied at once: there is nothing to animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    /** Removes every overlay (marker) added so far. */
    public void clear() {
        overlays.clear();
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public List<MarkerOptions> getOverlays() {
        return overlays;
    }
}
