/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.core.engine;

public class SDKOptions {
    public String accessKeyId;
    public String accessKeySecret;

    public SDKOptions(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
