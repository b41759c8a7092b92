/*
 * Stand-in for the Tencent IM SDK's entry point (not served by a registry; the chat service itself
 * is not rebuilt): it hands out the message manager, where the app adds its new-message listener.
 */
package com.tencent.imsdk.v2;

public class V2TIMManager {

    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }
}
