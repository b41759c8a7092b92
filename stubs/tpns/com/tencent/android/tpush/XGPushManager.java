/*
 * Stand-in for Tencent push (TPNS, not served; a push service is not rebuilt). Registration
 * answers with a device token, tags are kept for the device, and each result is also broadcast to
 * the app's receiver as the service does. The service's own side is pushToTag: it delivers a
 * pass-through message to the app's receiver when this device is registered and holds the tag.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private static String token;
    private static final Set<String> tags = new HashSet<>();

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        String registered = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registered, 0));
        context.sendBroadcast(feedback(context, "register").putExtra("token", registered));
    }

    /** Replaces the device's tags with the given ones. */
    public static void clearAndAppendTags(Context context, String operateName, Set<String> newTags, XGIOperateCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (token == null) {
            main.post(() -> callback.onFail(operateName, -101, "not registered"));
            return;
        }
        synchronized (tags) {
            tags.clear();
            tags.addAll(newTags);
        }
        main.post(() -> callback.onSuccess(operateName, 0));
        context.sendBroadcast(feedback(context, "tag").putExtra("tagName", operateName));
    }

    /** The push service sends a pass-through message to the devices holding the tag. */
    public static boolean pushToTag(Context context, String tag, String title, String content) {
        synchronized (tags) {
            if (token == null || !tags.contains(tag)) return false;
        }
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("content", content));
        return true;
    }

    private static Intent feedback(Context context, String operation) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra("operation", operation).putExtra("code", 0);
    }
}
