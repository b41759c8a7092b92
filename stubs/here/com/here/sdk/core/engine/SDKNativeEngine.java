/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.core.engine;

import android.content.Context;

import com.here.sdk.core.errors.InstantiationErrorException;

public class SDKNativeEngine {
    private static SDKNativeEngine shared;

    public static void makeSharedInstance(Context context, SDKOptions options) throws InstantiationErrorException {
        shared = new SDKNativeEngine();
    }

    public static SDKNativeEngine getSharedInstance() {
        return shared;
    }

    public static void setSharedInstance(SDKNativeEngine engine) {
        shared = engine;
    }

    public void dispose() {
    }
}
