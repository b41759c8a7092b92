/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.mapview;

import com.here.sdk.core.GeoCoordinates;

public class MapCamera {
    public GeoCoordinates target;
    public MapMeasure zoom;

    public void lookAt(GeoCoordinates target, MapMeasure zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public void removeListeners() {
    }
}
