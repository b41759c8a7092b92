/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.mapview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MapScene {
    public interface LoadSceneCallback {
        void onLoadScene(MapError mapError);
    }

    public MapScheme scheme;
    public final List<MapMarker> markers = new ArrayList<>();
    public final List<MapPolyline> polylines = new ArrayList<>();

    /** Loads at once, without error, on the main thread. */
    public void loadScene(MapScheme scheme, LoadSceneCallback callback) {
        this.scheme = scheme;
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoadScene(null));
    }

    public void addMapMarker(MapMarker marker) {
        markers.add(marker);
    }

    public void removeMapMarker(MapMarker marker) {
        markers.remove(marker);
    }

    public void addMapPolyline(MapPolyline polyline) {
        if (polyline != null) polylines.add(polyline);
    }

    public void removeMapPolyline(MapPolyline polyline) {
        polylines.remove(polyline);
    }
}
