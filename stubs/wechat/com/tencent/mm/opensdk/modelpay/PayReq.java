/*
 * Stand-in for the WeChat open SDK's pay request (a payment service: not rebuilt): the order the
 * app's server prepared and signed.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
