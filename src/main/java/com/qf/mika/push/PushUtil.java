/*
 * Registers the device with the Tencent push service and turns incoming payloads into
 * notifications. On a successful registration, init replaces the device's tags with the current
 * user id. showNotification and showRiderNotification send order payloads to NotificationService
 * through the shared static intent, which onDestroy later stops. A payload without an order id
 * becomes a tip notification instead, and showImNotification builds chat notifications directly.
 */
package com.qf.mika.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.qf.mika.bean.TipBean;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PushUtil {

    /**
     * Holds the intent from the last service start by either show method. Each call overwrites it,
     * so onDestroy can stop only the most recent one, and it stays null until a show method
     * reaches the service branch.
     */
    static Intent intent;

    /**
     * Needs AppManager to hold a current activity, because the register call and the later tag
     * call both take their application context from it.
     */
    public static void init() {
        Log.e("TPush","init");
        XGPushConfig.setAutoInit(true);
        XGPushManager.registerPush(AppManager.getAppManager().currentActivity().getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TPush", "注册成功，设备token为：" + data);
                // Wraps the single user id in a set because clearAndAppendTags takes a set; a null
                // id still yields a one-element set.
                List arrayList = new ArrayList();
                arrayList.add(UserUtil.getInstanse().getUserId());
                HashSet hashSet =new HashSet<String>(arrayList);
                // 清掉原有标签，再把用户ID设为标签
                Log.e("TPush", "appendTags " + arrayList);
                // The operation name carries the current time, so each call is labelled
                // differently.
                XGPushManager.clearAndAppendTags(AppManager.getAppManager().currentActivity().getApplicationContext(),"clearAndAppendTags :" + System.currentTimeMillis(),hashSet,new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.e("TPush", "appendTags onSuccess " + flag);

                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.e("TPush", "appendTags onFail " + errCode + "   s = " + msg);

                    }
                });

            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    /**
     * An empty payload does nothing. An empty order id means a tip, which is parsed as TipBean so
     * that only its text field is shown. Otherwise the payload and the id go to
     * NotificationService.
     */
    public static void showNotification(Context context, String payload, String orderId) {


        Log.e("xing", "showNotification content = " + payload + "   is Background " + PushUtil.isApplicationBroughtToBackground(context));
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            TipBean bean = new Gson().fromJson(payload, TipBean.class);
            new CreateTipNotificationUtil().create(context, System.currentTimeMillis(), "订单通知", bean.text, System.currentTimeMillis() + "");
            return;
        }
        intent = new Intent(context, NotificationService.class);
        intent.putExtra("order_content", payload);
        intent.putExtra("orderID", orderId);
        // A push may come while the app is in the background, where O and later refuse a plain
        // startService; NotificationService calls startForeground for each order it creates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }
    /**
     * Unlike showNotification there is no tip branch: any non-empty payload goes to
     * NotificationService under the rider_content key, even when the order id is empty.
     */
    public static void showRiderNotification(Context context, String payload, String orderId) {


        Log.e("xing", "showRiderNotification content = " + payload + "   is Background " + PushUtil.isApplicationBroughtToBackground(context));
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        intent = new Intent(context, NotificationService.class);
        intent.putExtra("rider_content", payload);
        intent.putExtra("orderID", orderId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }
    public static void showImNotification(Context context, String id, String content, String title, String senderId ,String faceUrl) {
        // Long.valueOf needs id to be a decimal number; anything else, or null, throws
        // NumberFormatException before the notification is built.
        new CreateImNotificationUtil().create(context, Long.valueOf(id), title, content, senderId,faceUrl);

    }
    //当前activity销毁时调用
    public void onDestroy(Activity context) {
        // This is an instance method, yet it stops the static intent shared by all callers; if no
        // service was started earlier it does nothing.
        if (intent!=null){
            context.stopService(intent);
        }
    }

    //判断应用在前台还是后台
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the topmost task. The result is true when that task's top activity belongs
        // to another package, and false for an empty list or for this app's own package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
