/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.routing;

import com.here.sdk.core.GeoPolyline;

public class Route {
    private final GeoPolyline geometry;

    public Route(GeoPolyline geometry) {
        this.geometry = geometry;
    }

    public GeoPolyline getGeometry() {
        return geometry;
    }

    /** The length along the vertices, in metres. */
    public int getLengthInMeters() {
        double length = 0;
        for (int i = 1; i < geometry.vertices.size(); i++) {
            length += geometry.vertices.get(i - 1).distanceTo(geometry.vertices.get(i));
        }
        return (int) Math.round(length);
    }
}
