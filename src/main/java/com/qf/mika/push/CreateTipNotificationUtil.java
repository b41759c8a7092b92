/*
 * Each call uses its id three ways: as the notify id, as the PendingIntent request code, and as a
 * string for the channel id. As a result, every distinct id registers its own channel.
 */
package com.qf.mika.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.qf.mika.MainActivity;
import com.qf.mika.R;

/**
 * Posts a plain tip that opens MainActivity with isJumpOrder set. The manager is fetched on the
 * first call per instance; the channel and click intent are built on every call.
 */
public class CreateTipNotificationUtil {
    int NOTIFICATION_ID;//定义的通知标识

    Context context;
    NotificationManager mNotificationManager;
    Intent clickIntent;// 点击通知后要启动的Activity
    PendingIntent contentIntent;
    NotificationChannel channel;

    private NotificationCompat.Builder builder;

    /**
     * The long id is cast to int, keeping only its low 32 bits. For example, 4294967297 becomes 1,
     * so ids that differ only above bit 31 replace each other's notification. The context must be
     * stored before initNotification runs, because it reads it.
     */
    public void create(Context context, long notifyID, String title, String content,String extra) {
        NOTIFICATION_ID = (int) notifyID;
        Log.e("xing", "CreateTipNotificationUtil create Notification " + NOTIFICATION_ID);
        this.context = context;

        Notification notification = initNotification(NOTIFICATION_ID + "", title, content,extra);
        // The manager is non-null here because initNotification fetched it first.
        mNotificationManager.notify(NOTIFICATION_ID, notification);//更新通知
    }

    private Notification initNotification(String groupId, String title, String content,String extra) {

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String NOTIFICATION_CHANNEL_NAME = "米卡消息";
        clickIntent = new Intent(context, MainActivity.class).putExtra("isJumpOrder", true);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//注意
        // Without FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and
        // component keeps its old extras. Here the only extra is always true, so the reused intent
        // carries the same data.
        contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, clickIntent, PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(groupId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);//关闭震动
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//设置锁屏显示
            channel.setDescription("米卡消息");
            mNotificationManager.createNotificationChannel(channel);
        }

        builder = new NotificationCompat.Builder(context, groupId);
        // The setVibrate(null) call is overridden by the next call. The final pattern {0} has one
        // zero-length delay and no vibration segment.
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
