/*
 * Tracks the device location and keeps the latest fix in UserUtil. After a permission check,
 * startLocation builds the shared geocoder, stores each enabled provider's last known fix, and
 * registers LISTENER on every one. Every later fix goes through saveLocation, which
 * reverse-geocodes it, saves it and posts "refresh_location" on EventBus. stopLocation unregisters
 * LISTENER, and getCarDistance answers at once with a two-point Route.
 */
package com.qf.mika.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoPolyline;
import com.here.sdk.routing.Route;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The device's location for the app: each fix is stored in UserUtil as the last location and
 * announced with "refresh_location". Also the car route between two points for the map.
 */
public class HereLocationUtil {

    /** The map camera's distance in metres. */
    public static double Here_Map_Zoom = 1500;

    /**
     * Receives the route built by getCarDistance, and is called synchronously on the caller's
     * thread.
     */
    public interface RouteCallBack {
        void routeCallBack(Route route);
    }

    /**
     * One static listener is shared by every provider, so the single removeUpdates in stopLocation
     * unregisters it from all of them. Only location changes are acted on.
     */
    private static final LocationListener LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLocation(location);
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

    /** Follows the device's location while the permission is granted; does nothing without it. */
    @SuppressLint("MissingPermission")
    public static void startLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // The geocoder is created before any fix is saved below, and it uses the application
        // context and the default locale for the address text.
        geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
        // Only enabled providers are walked. Each known last fix is saved at once, so a location
        // is stored before the first update arrives.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) saveLocation(last);
            // Requests updates with a 60 000 ms minimum interval and a 50 m minimum distance. They
            // are delivered on the main looper, so the listener runs on the main thread.
            manager.requestLocationUpdates(provider, 60_000, 50, LISTENER, Looper.getMainLooper());
        }
    }

    public static void stopLocation(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(LISTENER);
    }

    private static Geocoder geocoder;

    private static void saveLocation(Location location) {
        double lat = location.getLatitude(), lng = location.getLongitude();
        // Before geocoding, address and route default to the coordinates at five decimals and city
        // to empty; 31.2304, 121.4737 gives "31.23040,121.47370". Locale.US keeps the decimal
        // point a dot.
        String address = String.format(Locale.US, "%.5f,%.5f", lat, lng), route = address, city = "";
        try {
            List<Address> found = geocoder.getFromLocation(lat, lng, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                address = a.getAddressLine(0) == null ? address : a.getAddressLine(0);
                // When no thoroughfare is known, route falls back to the resolved address line,
                // not to the raw coordinates.
                route = a.getThoroughfare() == null ? address : a.getThoroughfare();
                city = a.getLocality() == null ? "" : a.getLocality();
            }
        } catch (Exception e) {
            // no geocoder service: the coordinates stand for the address
        }
        UserUtil.getInstanse().setLastLocation(lat, lng, address, route, city);
        // The event is posted after the save, so listeners that read UserUtil see the new values.
        EventBus.getDefault().post(new MessageEvent("refresh_location"));
    }

    /** The car route from start to end (straight between the two points here). */
    public static void getCarDistance(double startLat, double startLng, double endLat, double endLng, RouteCallBack callBack) {
        // Builds a polyline of just the start and end points and delivers the Route synchronously,
        // without any network call.
        callBack.routeCallBack(new Route(new GeoPolyline(Arrays.asList(new GeoCoordinates(startLat, startLng), new GeoCoordinates(endLat, endLng)))));
    }
}
