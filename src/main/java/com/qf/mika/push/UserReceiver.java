/*
 * Receives Tencent push callbacks, most of which only log or do nothing. onTextMessage does the
 * real work: it pulls order_info.id out of the JSON content and passes content and id to
 * PushUtil.showNotification, which chooses between a tip and an order notification. It then posts
 * a refresh_realTime_order event on the default EventBus.
 */
package com.qf.mika.push;

import android.content.Context;
import android.util.Log;

import com.eb.baselibrary.bean.MessageEvent;
import com.qf.mika.http.JsonToMap;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserReceiver  extends XGPushBaseReceiver {


    @Override
    public void onRegisterResult(Context context, int code, XGPushRegisterResult registerResult) {
        Log.e("xing", "TPush onRegisterResult " + code + "   " + registerResult.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int code) {
    }

    @Override
    public void onSetTagResult(Context context, int code, String tagName) {
        Log.e("xing", "TPush onSetTagResult " + code + "   " + tagName);
    }

    @Override
    public void onDeleteTagResult(Context context, int code, String tagName) {
    }

    @Override
    public void onQueryTagsResult(Context context, int code, String tagName, String toDetail) {
        Log.e("xing", "TPush onQueryTagsResult " + code + "   " + tagName + "   " + toDetail);

    }

    @Override
    public void onDeleteAttributeResult(Context context, int code, String attributes) {
        Log.e("xing", "TPush onDeleteAttributeResult " + code + "   " + attributes + "   " + attributes);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.e("xing", "TPush onTextMessage " + message.toString());
        String content = message.getContent();
        // The empty-string start value is always replaced: a missing order_info or a missing id
        // sets null, which showNotification treats like empty and shows as a tip.
        String orderId = "";
        Object order_info = JsonToMap.toMap(content).get("order_info");
        if (order_info != null) {
            // Parses the content a second time instead of reusing order_info; the cast assumes
            // order_info is a JSON object, and any other value throws ClassCastException.
            Map<String, Object> info = (Map<String, Object>) JsonToMap.toMap(content).get("order_info");
            if (info.get("id") != null) {
                // Strips every double quote from the id's string form, so "42" with quotes becomes
                // 42.
                orderId = info.get("id").toString().replace("\"", "");
            } else {
                orderId = null;
            }
        } else {
            orderId = null;
        }
        PushUtil.showNotification(context, content, orderId);
        // Posted after every text message, including one whose content was empty and produced no
        // notification.
        EventBus.getDefault().post(new MessageEvent("refresh_realTime_order"));

    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        Log.e("xing", "TPush onNotificationShowedResult " + notifiShowedRlt.toString());
    }

    @Override
    public void onSetAttributeResult(Context context, int code, String attributes) {
    }

    @Override
    public void onDeleteAccountResult(Context context, int code, String account) {
    }

    @Override
    public void onSetAccountResult(Context context, int code, String account) {
    }
}
