/*
 * Stand-in for the Tencent IM SDK's message manager: keeps the app's new-message listeners (each
 * once). The chat service's own side is receiveC2CTextMessage: a text message from a partner to
 * the signed-in user reaches this device, and each listener gets it on the main thread.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class V2TIMMessageManager {

    private final Set<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArraySet<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    /** The chat service delivers a one-to-one text message from sender to this device. */
    public void receiveC2CTextMessage(String sender, String nickName, String faceUrl, String text) {
        V2TIMMessage message = new V2TIMMessage(sender, nickName, faceUrl, new V2TIMTextElem(text));
        Handler main = new Handler(Looper.getMainLooper());
        for (V2TIMAdvancedMsgListener listener : listeners) main.post(() -> listener.onRecvNewMessage(message));
    }
}
