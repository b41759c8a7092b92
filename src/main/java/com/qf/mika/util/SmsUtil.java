/*
 * Listens for incoming SMS broadcasts and asks for the SMS permissions through PermissionX. The
 * smsReceiver field is the only state. registerReceiver creates and registers it once, and
 * unregisterReceiver releases it and sets it back to null, so the pair can be repeated.
 * getsmsPermission is static, independent of the receiver, and reports the outcome as allow or
 * refuse through the caller's callback.
 */
package com.qf.mika.util;

import android.Manifest;
import android.app.Activity;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import com.eb.baselibrary.view.BaseActivity;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信相关工具类
 */
public class SmsUtil {
    /**
     * A null value means nothing is registered. A non-null value is the receiver registered by
     * this instance.
     */
    SMSReceiver smsReceiver;

    /**
     * 注册广播
     */
    public void registerReceiver(Activity activity, SMSReceiver.CallBack callBack){
        // Repeated calls are no-ops, so the activity and callback from the first call stay in
        // effect until unregisterReceiver runs.
        if(smsReceiver==null){
            // 实例化过滤器并设置要过滤的广播
            smsReceiver = new SMSReceiver(activity,callBack);
            IntentFilter filter = new IntentFilter();
            // This is the system broadcast action delivered for each incoming SMS.
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // Android ties the registration to this activity, so unregisterReceiver must be given
            // the same activity.
            activity.registerReceiver(smsReceiver, filter);
        }

    }

    /**
     * 反注册广播
     */
    public void unregisterReceiver(BaseActivity activity){
        // Calling this when nothing is registered returns without touching the activity.
        if(smsReceiver==null){
            return;
        }
        activity.unregisterReceiver(smsReceiver);
        // Clearing the field lets a later registerReceiver call register a new receiver.
        smsReceiver = null;
    }

    public static void getsmsPermission(FragmentActivity activity, PermissionUtil.PermissionCallBack permissionCallBack){
        List<String> list=new ArrayList<>();
        list.add(Manifest.permission.READ_SMS);
        list.add(Manifest.permission.RECEIVE_SMS);
        PermissionX.init(activity)
                .permissions(list)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope explainScope, List<String> list, boolean beforeRequest) {
                    }

                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope forwardScope, List<String> list) {
                        // This runs for permissions denied permanently and shows a dialog that
                        // lists them and leads to the app settings page.
                        forwardScope.showForwardToSettingsDialog(list,"您需要去应用程序设置当中手动开启"+list.toString()+"权限","我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // A null callback is allowed, and the result is then dropped.
                        if(permissionCallBack==null)
                            return;
                        // Both permissions must be granted; if either is denied, refuse() is
                        // called.
                        if(allGranted){
                            permissionCallBack.allow();
                        }else{
                            permissionCallBack.refuse();
                        }
                    }
                });

    }
}
