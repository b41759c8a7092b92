package com.qf.mika.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.qf.mika.R;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;

/**
 * Posts a chat notification that opens the C2C chat page. The manager is fetched on the first
 * create call per instance; the channel and click intent are built on every call.
 */
public class CreateImNotificationUtil {
    int NOTIFICATION_ID;//定义的通知标识

    Context context;
    NotificationManager mNotificationManager;
    Intent clickIntent;// 点击通知后要启动的Activity
    PendingIntent contentIntent;
    NotificationChannel channel;

    private NotificationCompat.Builder builder;

    public void create(Context context, long notifyID, String title, String content,String sendId,String face_url) {
        // The long id is cast to int, so its high bits are dropped and two ids can land on the
        // same notification. The same number also names the channel.
        NOTIFICATION_ID = (int) notifyID;
        Log.e("xing", "CreateImNotificationUtil create Notification " + NOTIFICATION_ID);
        this.context = context;

        Notification notification = initNotification(NOTIFICATION_ID + "", title, content,sendId,face_url);
        mNotificationManager.notify(NOTIFICATION_ID, notification);//更新通知
    }

    private Notification initNotification(String groupId, String title, String content,String sendId,String face_url) {

        // Only the manager is kept from the first call; the click intent and the channel follow
        // each call's sender and id.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String NOTIFICATION_CHANNEL_NAME = "米卡消息";
        clickIntent = new Intent();
        clickIntent.setClass(context, TUIC2CChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 1);   //0：群聊  1：C2C单聊
        bundle.putString("chatId", sendId);   //跳转会话的 ID
        bundle.putString("chatName", title);
        bundle.putBoolean("isTopChat", false);
        bundle.putString("faceUrl",face_url);
        clickIntent.putExtras(bundle);
        // One request code per notification, and its extras updated: Android matches
        // PendingIntents on component and request code but not on extras.
        contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the notification id as text, so on O and later each distinct
            // id gets its own channel.
            channel = new NotificationChannel(groupId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);//关闭震动
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//设置锁屏显示
            channel.setDescription("米卡消息");
            mNotificationManager.createNotificationChannel(channel);
        }

        // The channel id passed here must be a channel that already exists on O and later, or the
        // post is not shown.
        builder = new NotificationCompat.Builder(context, groupId);
        // On O and later the channel controls vibration and importance. The second setVibrate
        // replaces the first: a one-element pattern is only the initial delay, so it never
        // vibrates.
        builder.setSmallIcon(R.mipmap.icon_logo) // 设置状态栏内的小图标
                .setContentTitle(title)
                .setContentText(content)
                .setVisibility(Notification.VISIBILITY_PUBLIC) //设置锁屏显示
                .setVibrate(null)  //震动开关
                .setVibrate(new long[]{0l})  //震动
                .setContentIntent(contentIntent)
                .setAutoCancel(true)// 点击后让通知将消失
                .setPriority(NotificationCompat.PRIORITY_MAX)
        ;


        Log.e("xing", "initNotification builder ");
        return builder.build();
    }

}
