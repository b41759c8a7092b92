/*
 * Stand-in for the WeChat open SDK's answer to a request (a payment service: not rebuilt).
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
