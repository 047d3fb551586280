package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client options. The coordinates are passed on as the
 * platform gives them, so the coordinate type is not used.
 */
public class LocationClientOption {

    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    /** Wished time between two fixes, in milliseconds. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
