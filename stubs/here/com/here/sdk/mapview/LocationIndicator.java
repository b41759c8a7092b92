/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.mapview;

import com.here.sdk.core.Location;

public class LocationIndicator {
    public enum IndicatorStyle { PEDESTRIAN, NAVIGATION }

    public IndicatorStyle style;
    public Location location;

    public void setLocationIndicatorStyle(IndicatorStyle style) {
        this.style = style;
    }

    public void updateLocation(Location location) {
        this.location = location;
    }
}
