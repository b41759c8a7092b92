/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (a payment service: not rebuilt). Its API never
 * reaches WeChat and answers unpaid (errCode -2, cancelled by the user); only a test's own call to
 * setPaidForTest(true) makes it answer paid (errCode 0).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {

    private static volatile boolean paid;

    private WXAPIFactory() {
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        Handler handler = new Handler(Looper.getMainLooper());
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && id.equals(appId);
            }

            @Override
            public boolean sendReq(PayReq req, IWXAPIEventHandler eventHandler) {
                BaseResp resp = new BaseResp();
                resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.errStr = paid ? "" : "用户取消";
                handler.post(() -> eventHandler.onResp(resp));
                return true;
            }

            @Override
            public void detach() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }
}
