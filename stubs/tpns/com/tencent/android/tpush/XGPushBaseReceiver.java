/*
 * Stand-in for Tencent push (TPNS, not served): the app's push receiver, declared in the manifest
 * for the PUSH_MESSAGE and FEEDBACK actions. The push service's broadcasts arrive here and are
 * handed to the callbacks: a pass-through message, and the results of registration and tags.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive routes by action: PUSH_MESSAGE becomes onTextMessage built from the title and content
 * extras. FEEDBACK with operation register becomes onRegisterResult with the token, and any other
 * operation becomes onSetTagResult with tagName, with the code defaulting to 0. No other callback
 * is called from this stub.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int code = intent.getIntExtra("code", 0);
            if ("register".equals(intent.getStringExtra("operation"))) {
                onRegisterResult(context, code, new XGPushRegisterResult(intent.getStringExtra("token")));
            } else {
                onSetTagResult(context, code, intent.getStringExtra("tagName"));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int code, XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int code);

    public abstract void onSetTagResult(Context context, int code, String tagName);

    public abstract void onDeleteTagResult(Context context, int code, String tagName);

    public abstract void onQueryTagsResult(Context context, int code, String tagName, String toDetail);

    public abstract void onSetAttributeResult(Context context, int code, String attributes);

    public abstract void onDeleteAttributeResult(Context context, int code, String attributes);

    public abstract void onSetAccountResult(Context context, int code, String account);

    public abstract void onDeleteAccountResult(Context context, int code, String account);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
