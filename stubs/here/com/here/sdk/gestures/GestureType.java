/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.gestures;

public enum GestureType { TAP, DOUBLE_TAP, TWO_FINGER_TAP, PAN, PINCH_ROTATE }
