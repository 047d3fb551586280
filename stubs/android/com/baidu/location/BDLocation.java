package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location fix: one position as the device reported it,
 * with the city and a readable description of the place when the platform could name them.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final String locationDescribe;

    public BDLocation(double latitude, double longitude, float radius, String city, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
