package com.qf.mika.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.eb.baselibrary.BaseApplication;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.UserUtil;
import com.qf.mika.R;
import com.qf.mika.push.PushUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.IMController;

import org.greenrobot.eventbus.EventBus;

/**
 * Chats through Tencent IM: opens the one-to-one chat page with a store or with customer service,
 * hands the user's nickname and portrait to the IM profile, and takes the messages that arrive.
 */
public class IMUtil {

    /** The IM account of the app's customer service. */
    public static final String SERVICE_IM_ID = "im_service";
    /** The IM account type of customer service, as App.User.GetTypeByImId answers it. */
    public static final int TYPE_CUSTOMER_SERVICE = 1;

    private static final V2TIMAdvancedMsgListener newMessageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // The app's process owns the request: a message also arrives when none of the app's screens is alive.
            Context context = BaseApplication.baseApplication;
            new IMController().getTypeByImId(msg.getSender(), ProcessLifecycleOwner.get(), new IMController.onCallBack() {
                @Override
                public void onSuccess() {
                    if (UserUtil.getInstanse().getIMuserType(msg.getSender()) == TYPE_CUSTOMER_SERVICE) {
                        UserUtil.getInstanse().setCustomerServiceMsgCount(UserUtil.getInstanse().getCustomerServiceMsgCount() + 1);
                    }
                    onNewMessage(context, msg);
                }

                @Override
                public void onFail(String error) {
                    onNewMessage(context, msg);
                }
            });
        }
    };

    /** Listens for the chat messages that arrive; called at the app's start. */
    public static void listenNewMessages() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessageListener);
    }

    /** Tells the screens (the "me" tab's unread count) and, while the app is in the background, notifies. */
    private static void onNewMessage(Context context, V2TIMMessage msg) {
        EventBus.getDefault().post(new MessageEvent("onRecvNewMessage"));
        if (PushUtil.isApplicationBroughtToBackground(context)) {
            String title = TextUtils.isEmpty(msg.getNickName()) ? msg.getSender() : msg.getNickName();
            PushUtil.showImNotification(context, String.valueOf(msg.getSender().hashCode()), msg.getTextElem().getText(), title,
                    msg.getSender(), msg.getFaceUrl());
        }
    }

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

    public static void notifyMyPortrait(String imUserId, String portraitUrl) {
        TUIC2CChatActivity.setSelfFaceUrl(imUserId, portraitUrl);
    }
}
