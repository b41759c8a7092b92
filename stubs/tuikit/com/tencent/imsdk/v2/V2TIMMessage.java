/*
 * Stand-in for the Tencent IM SDK's message: who sent it, with the sender's nickname and portrait,
 * and its text.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    private final String sender;
    private final String nickName;
    private final String faceUrl;
    private final V2TIMTextElem textElem;

    V2TIMMessage(String sender, String nickName, String faceUrl, V2TIMTextElem textElem) {
        this.sender = sender;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.textElem = textElem;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
