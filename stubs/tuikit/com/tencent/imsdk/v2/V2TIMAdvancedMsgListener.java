/*
 * Stand-in for the Tencent IM SDK's message listener: the new-message callback the app overrides.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
