// Stand-in for the location SDK's com.baidu.location.LocationClient (not served by any registry).
// It takes its fixes from Android's LocationManager and the address parts from android.location.Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device and reports to the registered listeners on the main thread: the first fix
 * as soon as there is one, then, with a scan span of 1000 ms or more, the latest fix every span
 * until {@link #stop()}. With a shorter span a single fix is reported and the client stops.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;
    private boolean reported = false;
    private Location latest = null;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (latest == null || location.getTime() >= latest.getTime()) {
                latest = location;
            }
            if (started && !reported) {
                report();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (latest == null) {
                latest = lastKnownLocation();
            }
            if (latest != null) {
                report();
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(context.getApplicationContext());
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * Asks the providers for updates and reports the last known fix, if any, right away.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        reported = false;
        latest = null;
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0,
                        providerListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                Log.e(TAG, "no location permission for " + provider + ": " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "provider " + provider + ": " + e.getMessage());
            }
        }
        handler.post(tick);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(providerListener);
    }

    /** GPS when the option opens it, and the network provider, as far as the device has them. */
    private List<String> providers() {
        List<String> result = new ArrayList<String>();
        List<String> all = locationManager.getAllProviders();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            result.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            result.add(LocationManager.NETWORK_PROVIDER);
        }
        return result;
    }

    private Location lastKnownLocation() {
        Location best = null;
        for (String provider : providers()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.e(TAG, "no location permission for " + provider + ": " + e.getMessage());
            }
        }
        return best;
    }

    private void report() {
        reported = true;
        BDLocation location = toBDLocation(latest);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan < 1000) {
            stop();
        }
    }

    /** Province, city and district from the geocoder's admin area, locality and sub-locality. */
    private BDLocation toBDLocation(Location location) {
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    return new BDLocation(address.getAdminArea(), address.getLocality(),
                            address.getSubLocality());
                }
            } catch (IOException e) {
                Log.e(TAG, "geocoder: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "geocoder: " + e.getMessage());
            }
        }
        return new BDLocation("", "", "");
    }
}
