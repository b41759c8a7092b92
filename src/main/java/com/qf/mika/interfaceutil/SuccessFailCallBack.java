/*
 * Callback interface with two no-argument methods, one for success and one for failure.
 */
package com.qf.mika.interfaceutil;

public interface SuccessFailCallBack {

    void onSuccess();
    void onFail();
}
