/*
 * Stand-in for TUIKit's one-to-one chat page (not served by a registry; the chat service itself is
 * not rebuilt). It shows whom the chat is with, from the extras chatName, chatId and faceUrl, and
 * the signed-in user's IM profile as the app last reported it.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TUIC2CChatActivity extends Activity {

    private static String selfId = "";
    private static String selfNickName = "";
    private static String selfFaceUrl = "";

    public static void setSelfNickName(String imId, String nickName) {
        selfId = imId;
        selfNickName = nickName;
    }

    public static void setSelfFaceUrl(String imId, String faceUrl) {
        selfId = imId;
        selfFaceUrl = faceUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        addLine(layout, extras.getString("chatName", ""));
        addLine(layout, "ID: " + extras.getString("chatId", ""));
        addLine(layout, extras.getString("faceUrl", ""));
        if (!TextUtils.isEmpty(selfId)) addLine(layout, selfNickName + " (" + selfId + ") " + selfFaceUrl);
        setContentView(layout);
    }

    private void addLine(LinearLayout layout, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        layout.addView(tv);
    }
}
