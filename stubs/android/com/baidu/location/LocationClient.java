package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client: the device's location. Between start and stop it
 * delivers the platform LocationManager's fixes (network, and GPS when the option opens it; the
 * last known one first) as BDLocations on the main thread, naming city and place with the
 * platform Geocoder when it can.
 */
public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener platformListener = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getAllProviders()) {
                if (LocationManager.NETWORK_PROVIDER.equals(provider)
                        || (option.openGps && LocationManager.GPS_PROVIDER.equals(provider))) {
                    // scanSpan is passed to the platform as the minimum interval. In the Baidu SDK
                    // a span under 1000 ms means a single fix, but here updates keep coming until
                    // stop.
                    manager.requestLocationUpdates(provider, option.scanSpan, 0, platformListener, Looper.getMainLooper());
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (last != null) {
            final Location first = last;
            handler.post(() -> deliver(first));
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
    }

    private void deliver(Location location) {
        String city = null;
        String describe = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                describe = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
            }
        } catch (Exception e) {
            // no geocoder or no network: the fix goes out without names
        }
        // The stub passes on the platform's WGS-84 coordinates, while the Baidu SDK reports them
        // in the coordinate type set in its option, GCJ-02 by default.
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), city, describe);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
