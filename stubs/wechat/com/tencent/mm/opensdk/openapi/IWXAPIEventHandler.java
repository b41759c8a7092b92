/*
 * Stand-in for the WeChat open SDK's handler of WeChat's answers (a payment service: not rebuilt).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
