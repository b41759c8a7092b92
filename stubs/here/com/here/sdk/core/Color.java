/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.core;

public class Color {
    public final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    public static Color valueOf(int argb) {
        return new Color(argb);
    }
}
