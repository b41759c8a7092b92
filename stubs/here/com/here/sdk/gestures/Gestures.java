/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.gestures;

import java.util.EnumSet;
import java.util.Set;

public class Gestures {
    public final Set<GestureType> disabled = EnumSet.noneOf(GestureType.class);
    public TapListener tapListener;

    public void disableDefaultAction(GestureType type) {
        disabled.add(type);
    }

    public void setTapListener(TapListener listener) {
        tapListener = listener;
    }
}
