/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.mapview;

import com.here.sdk.core.GeoCoordinates;

public class MapMarker {
    public final GeoCoordinates coordinates;
    public final MapImage image;

    public MapMarker(GeoCoordinates coordinates, MapImage image) {
        this.coordinates = coordinates;
        this.image = image;
    }
}
