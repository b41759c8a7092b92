/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.mapview;

import com.here.sdk.core.Color;
import com.here.sdk.core.GeoPolyline;

public class MapPolyline {
    public static class Representation {
        public enum Error { ILLEGAL_ARGUMENT }

        public static class InstantiationException extends Exception {
            public final Error error = Error.ILLEGAL_ARGUMENT;
        }
    }

    public static class SolidRepresentation extends Representation {
        public final MapMeasureDependentRenderSize width;
        public final Color color;
        public final LineCap cap;

        public SolidRepresentation(MapMeasureDependentRenderSize width, Color color, LineCap cap) throws Representation.InstantiationException {
            this.width = width;
            this.color = color;
            this.cap = cap;
        }
    }

    public final GeoPolyline geometry;
    public final Representation representation;

    public MapPolyline(GeoPolyline geometry, Representation representation) {
        this.geometry = geometry;
        this.representation = representation;
    }
}
