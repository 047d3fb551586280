package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's location layer settings; the app only names a display mode.
 */
public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }
}
