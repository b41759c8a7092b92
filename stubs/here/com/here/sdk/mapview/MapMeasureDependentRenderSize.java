/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.mapview;

public class MapMeasureDependentRenderSize {
    public static class InstantiationException extends Exception {
        public final MapPolyline.Representation.Error error = MapPolyline.Representation.Error.ILLEGAL_ARGUMENT;
    }

    public final RenderSize.Unit unit;
    public final double size;

    public MapMeasureDependentRenderSize(RenderSize.Unit unit, double size) throws InstantiationException {
        this.unit = unit;
        this.size = size;
    }
}
