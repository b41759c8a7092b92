/*
 * The listener NetWorkModel reports to; its onFail calls always pass type -1.
 */
package com.eb.baselibrary.http;

public interface onNetWorkListener<T > {
    void onSuccess(T data );
    void onFail(int type, String errorMsg);
}
