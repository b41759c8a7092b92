package com.qf.mika.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.eb.baselibrary.util.AppManager;
import com.qf.mika.R;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.IMController;

/**
 * Chats through Tencent IM: opens the one-to-one chat page with a store or with customer service,
 * and hands the user's nickname and portrait to the IM profile.
 */
public class IMUtil {

    /** The IM account of the app's customer service. */
    public static final String SERVICE_IM_ID = "im_service";

    public static void connectServer(FragmentActivity activity) {
        connectStoreIM(SERVICE_IM_ID, activity.getString(R.string.customer_service), "", activity, true);
    }

    /**
     * Opens the chat with imUid. With checkType the backend is asked first whether the account is
     * customer service (IMController stores that in UserUtil for the chat page); the chat opens
     * either way. A null activity means the current one.
     */
    public static void connectStoreIM(String imUid, String name, String faceUrl, FragmentActivity activity, boolean checkType) {
        FragmentActivity from = activity != null ? activity : (FragmentActivity) AppManager.getAppManager().currentActivity();
        if (!checkType) {
            openChat(from, imUid, name, faceUrl);
            return;
        }
        new IMController().getTypeByImId(imUid, from, new IMController.onCallBack() {
            @Override
            public void onSuccess() {
                openChat(from, imUid, name, faceUrl);
            }

            @Override
            public void onFail(String error) {
                openChat(from, imUid, name, faceUrl);
            }
        });
    }

    private static void openChat(FragmentActivity activity, String imUid, String name, String faceUrl) {
        Intent intent = new Intent(activity, TUIC2CChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 1);   //0：群聊  1：C2C单聊
        bundle.putString("chatId", imUid);
        bundle.putString("chatName", name);
        bundle.putBoolean("isTopChat", false);
        bundle.putString("faceUrl", faceUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void notifyMyNickName(String imUserId, String nickName) {
        TUIC2CChatActivity.setSelfNickName(imUserId, nickName);
    }

    public static void notifyMyPortroit(String imUserId, String portraitUrl) {
        TUIC2CChatActivity.setSelfFaceUrl(imUserId, portraitUrl);
    }
}
