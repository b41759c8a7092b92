/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.gestures;

import android.graphics.Point;

public interface TapListener {
    void onTap(Point origin);
}
