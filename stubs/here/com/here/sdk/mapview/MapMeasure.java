/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.mapview;

public class MapMeasure {
    public enum Kind { DISTANCE, ZOOM_LEVEL, SCALE }

    public final Kind kind;
    public final double value;

    public MapMeasure(Kind kind, double value) {
        this.kind = kind;
        this.value = value;
    }
}
