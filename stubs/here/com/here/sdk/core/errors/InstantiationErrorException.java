/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.core.errors;

public class InstantiationErrorException extends Exception {
    public enum InstantiationErrorCode { FAILED }

    public final InstantiationErrorCode error = InstantiationErrorCode.FAILED;
}
