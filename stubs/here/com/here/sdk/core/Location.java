/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.core;

import java.util.Date;

public class Location {
    public GeoCoordinates coordinates;
    public Date time;

    public Location(GeoCoordinates coordinates) {
        this.coordinates = coordinates;
    }
}
