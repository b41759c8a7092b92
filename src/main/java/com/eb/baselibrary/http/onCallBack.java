/*
 * Generic result callback: onSuccess with typed data, or onFail with a message.
 */
package com.eb.baselibrary.http;

public interface onCallBack<T> {
    void onSuccess(T data);
    void onFail(String errorMsg);
}
