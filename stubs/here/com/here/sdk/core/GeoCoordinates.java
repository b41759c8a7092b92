/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.core;

public class GeoCoordinates {
    public double latitude;
    public double longitude;

    public GeoCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Great-circle distance in metres. */
    public double distanceTo(GeoCoordinates other) {
        double r = 6371000, dLat = Math.toRadians(other.latitude - latitude), dLng = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(other.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
