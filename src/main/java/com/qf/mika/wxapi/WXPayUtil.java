/*
 * Builds a WeChat PayReq from the order fields the server returned, registers the app id, and
 * sends the request. The response callback maps the error code to the success or failure method of
 * the stored listener. A send that returns false reports failure at once.
 */
package com.qf.mika.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order that the app's server prepared for WeChat; the answer comes back on the main
 * thread. errCode 0 is paid, anything else failed.
 */
public class WXPayUtil {

    private IWXAPI api;
    private weChatPayRespond respond;

    public interface weChatPayRespond {
        void weChatPaySuccess();

        void weChatPayFail();
    }

    public void pay(Activity activity, String appid, String sign, String partnerid, String prepayid,
                    String noncestr, String timestamp, weChatPayRespond respond) {
        this.respond = respond;
        api = WXAPIFactory.createWXAPI(activity, appid);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        // This is the fixed package value that WeChat's app-pay request uses.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        boolean sent = api.sendReq(req, resp -> {
            // The listener is null once onDestroy has run, so a response that arrives after the
            // screen is gone calls nothing.
            if (this.respond == null) return;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) this.respond.weChatPaySuccess();
            else this.respond.weChatPayFail();
        });
        if (!sent) respond.weChatPayFail();
    }

    public void onDestroy() {
        respond = null;
        // Detaching releases the API created by the last pay call. The null check covers a screen
        // that never paid.
        if (api != null) api.detach();
    }
}
