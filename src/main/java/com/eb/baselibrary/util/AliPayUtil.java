package com.eb.baselibrary.util;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order string through Alipay on a worker thread; the result comes back on the main
 * thread. Status "9000" is paid, anything else failed.
 */
public class AliPayUtil {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private aliPayCallBack callBack;

    public interface aliPayCallBack {
        void onSuccess();

        void onFail();
    }

    public void startPay(String orderInfo, aliPayCallBack callBack) {
        this.callBack = callBack;
        PayTask payTask = new PayTask(AppManager.getAppManager().currentActivity());
        new Thread(() -> {
            Map<String, String> result = payTask.payV2(orderInfo, true);
            boolean paid = "9000".equals(result.get("resultStatus"));
            handler.post(() -> {
                if (this.callBack == null) return;
                if (paid) this.callBack.onSuccess();
                else this.callBack.onFail();
            });
        }).start();
    }

    public void onDestroy() {
        callBack = null;
        handler.removeCallbacksAndMessages(null);
    }
}
