/*
 * Stand-in for the WeChat open SDK's API object (a payment service: not rebuilt). WeChat would
 * hand its answer to the app through an entry page; here it goes to the handler given.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends the request; the answer comes to the handler on the main thread. */
    boolean sendReq(PayReq req, IWXAPIEventHandler handler);

    void detach();
}
