/*
 * Stand-in for XUpdate (not served): an update error with its code (4000: the download failed).
 */
package com.xuexiang.xupdate.entity;

public class UpdateError {

    public static final int DOWNLOAD_FAILED = 4000;

    private final int code;
    private final String message;

    public UpdateError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + message + "}";
    }
}
