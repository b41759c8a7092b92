/*
 * Builds and updates a foreground order-progress notification with custom RemoteViews for one
 * order. create posts the first notification through initNotification and promotes the calling
 * service to foreground. refreshData later edits the same builder and RemoteViews in place and
 * re-posts them under the same id. The state setters write into the three layouts, and most of
 * them also re-register the channel with new importance or vibration. All of them rely on the
 * manager, channel, builder and views made by initNotification, so refreshData must only follow
 * create on the same instance.
 */
package com.qf.mika.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.PushUnpayOrderBean;
import com.qf.mika.bean.RealtimeOrderBean;
import com.qf.mika.http.JsonToMap;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.view.order.OrderDetailLegWorkActivity;

import org.greenrobot.eventbus.EventBus;

public class CreateOrderNotificationUtil {
    /**
     * Set from the order id in create; it is also the PendingIntent request code, and as a string
     * it is the channel id and the group key.
     */
    int NOTIFICATION_ID;//定义的通知标识

    Context context;
    NotificationManager mNotificationManager;
    Intent clickIntent;// 点击通知后要启动的Activity
    PendingIntent contentIntent;

    private NotificationCompat.Builder builder;
    NotificationChannel channel;

    /**
     * Static, so it is shared by every instance; any instance's initNotification sets it to true,
     * and nothing in this class resets it.
     */
    public static boolean isCreate =false;


    /**
     * Expanded layout; remoteViewSmall is the collapsed one and headerView the heads-up one.
     * initNotification recreates all three, and refreshData edits them in place.
     */
    RemoteViews remoteView;
    RemoteViews remoteViewSmall;
    RemoteViews headerView;


    /**
     * Progress floor for the delivering state: the covered fraction 0..1 maps onto 20..100, which
     * is then capped at 95.
     */
    int minProgress = 20;//订单配送中MIN进度

    /**
     * Left inset of the rider icon in px; create replaces it with 35dp converted to px before any
     * layout is drawn.
     */
    int rider_margin_start_min =  0;//起始位置 MIN

    /**
     * String form of the notification id; it is used for the click intent extra and as the key
     * when the order is marked complete.
     */
    String orderId ="";



    public CreateOrderNotificationUtil() {
    }


    /**
     * Needs one of order_content or rider_content to be non-empty; if both are empty, nothing is
     * posted and the service is not put in foreground.
     */
    public void create(Context context, Intent intent, Service service, int notifyID) {
        Log.e("xing", "NotificationService create Notification " + notifyID);
        this.context = context;
        NOTIFICATION_ID = notifyID;
        orderId =notifyID+"";
        // 0：等待商家接单 剩余时间为倒计时 1：商家已接单 2：骑手已接单 3：配送中 4: 已完成

        boolean isComplete = intent.getBooleanExtra("isComplete" , false);

        String orderContent = intent.getStringExtra("order_content");
        String riderContent = intent.getStringExtra("rider_content");


        // Must be set before initNotification, because the delivering state (status 3) computes
        // the icon margin from it.
        rider_margin_start_min = DisplayUtil.dip2px(context.getApplicationContext(),35);


        if (!TextUtils.isEmpty(orderContent) ){

            // Only the presence of a non-null preset_time_txt separates merchant-accepted (status
            // 1) from waiting (status 0); order_content carries no status of its own.
            if (JsonToMap.toMap(orderContent).get("preset_time_txt")!=null){
                //商家已接单
                Notification notification = initNotification(NOTIFICATION_ID + "", 1, orderContent);
                mNotificationManager.notify(NOTIFICATION_ID, notification);//更新通知
                // Uses the same id and notification as notify, so the service's foreground
                // notification is this order's notification.
                service.startForeground(NOTIFICATION_ID, notification);
            }else {
                //等待商家接单
                Notification notification = initNotification(NOTIFICATION_ID + "", 0, orderContent);
                mNotificationManager.notify(NOTIFICATION_ID, notification);//更新通知
                service.startForeground(NOTIFICATION_ID, notification);
            }
        }else if (!TextUtils.isEmpty(riderContent)){
            //实时订单
            Gson gson =new Gson();
            // Rider content carries its own status, which initNotification maps as follows: 0 is
            // payment, 1 or 2 is merchant accepted, 3 is delivering, 4 is complete, and above 4
            // leaves the views unset.
            RealtimeOrderBean.DataBean.InfoBean data = gson.fromJson(riderContent, RealtimeOrderBean.DataBean.InfoBean.class);

            Notification notification = initNotification(NOTIFICATION_ID + "", data.status, riderContent);
            mNotificationManager.notify(NOTIFICATION_ID, notification);//更新通知
            service.startForeground(NOTIFICATION_ID, notification);
        }

    }

    /**
     * Uses only the intent. The manager, builder, channel and views all come from this instance's
     * earlier create; called first, they are null and the first notify throws. isComplete takes
     * priority over both content extras.
     */
    public void refreshData(Context context, Intent intent, Service service) {
        Log.e("xing", "NotificationService refreshData Notification " + NOTIFICATION_ID);
        boolean isComplete = intent.getBooleanExtra("isComplete" , false);

        String orderContent = intent.getStringExtra("order_content");
        String riderContent = intent.getStringExtra("rider_content");

        if (isComplete){
            setRemoteViewComplete();

            // Rebuilding the same builder picks up the edited RemoteViews it already holds. notify
            // with the unchanged id then replaces the posted notification instead of adding a new
            // one.
            mNotificationManager.notify(NOTIFICATION_ID, builder.build());//更新通知
            Log.e("xing", "onStartCommand notify " );
        }else {

            if (!TextUtils.isEmpty(orderContent)) {

                if (JsonToMap.toMap(orderContent).get("preset_time_txt") != null) {
                    //商家接单
                    Gson gson =new Gson();
                    // This path parses PushContentBean, as initNotification does for statuses 1
                    // and 2.
                    PushContentBean data = gson.fromJson(orderContent, PushContentBean.class);
                    setOrderMerchantReceiveRemoteView(data.preset_time_txt,data.text,false);

                    mNotificationManager.notify(NOTIFICATION_ID, builder.build());//更新通知
                    Log.e("xing", "onStartCommand notify " );
                } else {
                    //用户支付成功
                    Gson gson =new Gson();
                    // The waiting branch here parses PushReceiveOrderBean, while
                    // initNotification's status 0 path parses PushUnpayOrderBean; both read a text
                    // field.
                    PushReceiveOrderBean data = gson.fromJson(orderContent, PushReceiveOrderBean.class);
                    setOrderPayRemoteView(data.text,"",true);

                    mNotificationManager.notify(NOTIFICATION_ID, builder.build());//更新通知
                    Log.e("xing", "onStartCommand notify " );
                }
            } else if (!TextUtils.isEmpty(riderContent)) {
                //骑士配送中
                Gson gson =new Gson();


                RealtimeOrderBean.DataBean.InfoBean data = gson.fromJson(riderContent, RealtimeOrderBean.DataBean.InfoBean.class);
                // Status 4 or higher switches to the completed layout. Statuses 3 and below,
                // including 0 to 2, all render delivery progress.
                if (data.status>3){
                    setRemoteViewComplete();
                }else {
                    // A null localion, weather or order_localion in the JSON throws here. is_good
                    // equal to 1 selects the good-weather palette.
                    setRiderRemoteView(data.localion.duration_text,data.localion.distance_text,data.localion.distance,data.weather.is_good==1 ,data.order_localion.distance);
                }


                mNotificationManager.notify(NOTIFICATION_ID, builder.build());//更新通知
                Log.e("xing", "onStartCommand notify " );
            }
        }
    }

    /**
     * 订单完成
     */
    private void setRemoteViewComplete() {
        // Records completion in UserUtil under orderId before the texts change.
        UserUtil.getInstanse().setOrderComplete(orderId,true);

        remoteView.setTextViewText(R.id.tvTitle,"商品已送达");
        remoteView.setTextViewText(R.id.tvDesc,"如有问题，可联系骑手或者商家");

        remoteViewSmall.setTextViewText(R.id.tvDesc,"商品已送达");
        headerView.setTextViewText(R.id.tvDesc,"商品已送达");


        // Hides the rider progress row and shows the order-detail entry.
        remoteView.setViewVisibility(R.id.rlRider, View.GONE);
        remoteView.setViewVisibility(R.id.tvOrderDetail, View.VISIBLE);
    }

    /**
     * 配送中
     * @param minTime
     * @param mile
     * @param leftMiles
     */
    private void setRiderRemoteView(String minTime,String mile,double leftMiles ,boolean isGoodWeather,double distance) {

        String desc = "距您"+mile + "，预计" + minTime + "送达";

        // The screen width in px serves as the track width for the rider icon offset.
        float maxWidth = DisplayUtil.getScreenWidth(context.getApplicationContext());

        // Fraction of the route covered. For example, distance 1000 with leftMiles 250 gives 0.75.
        // A leftMiles above distance gives a negative value, which is clamped to 0. When both are
        // 0 the division gives NaN, which passes the clamp, and the int casts below turn both
        // progress and margin into 0.
        float testP =  1 - ((float)leftMiles/(float)distance);
        if (testP<0){
            testP = 0;
        }

        // Continuing the example, 0.75 becomes (int)(0.75*80+20) = 80. A full route would give
        // 100, so the cap keeps the bar short of full; the range is 20..95.
        int rider_progress = (int) (testP*80f+minProgress);//最大max进度
        if (rider_progress>95){
            rider_progress = 95;
        }


        int rider_margin_start;
        // The offset is half the screen width times the fraction, with the fraction capped at 0.8.
        // On a 1080px screen, 0.75 gives 405 plus the inset, and anything above 0.8 stays at 432
        // plus the inset.
        if (testP>0.8f){
            rider_margin_start = (int) (maxWidth * 0.8f / 2f + rider_margin_start_min);
        }else {
            rider_margin_start = (int) (maxWidth * testP / 2f + rider_margin_start_min);
        }


        Log.e("xing", "http testP = " + testP+"   rider_progress = " + rider_progress+"   rider_margin_start = " + rider_margin_start);
        Log.e("xing", "http Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT );

        remoteView.setProgressBar(R.id.progressBar, 100,rider_progress, false);/*此方法改变进度条的样子*/

        // setViewLayoutMargin exists only from API 31, so on older systems the icon keeps its
        // layout position and only the bar moves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            remoteView.setViewLayoutMargin(R.id.ivRider, RemoteViews.MARGIN_LEFT, rider_margin_start, 0);//设置 骑手 Icon 位置
        }



        remoteView.setViewVisibility(R.id.tvOrderDetail, View.GONE);
        remoteView.setViewVisibility(R.id.rlRider, View.VISIBLE);
        remoteView.setViewVisibility(R.id.tvMika, View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // While delivering, the channel is re-registered at minimum importance with vibration
            // and pattern cleared, so each position update posts without alerting.
            channel.setImportance(NotificationManager.IMPORTANCE_MIN);  //重点
            channel.enableVibration(false);  //重点
            channel.setVibrationPattern(null);
            builder.setVibrate(null);
            mNotificationManager.createNotificationChannel(channel);
        }


        // Good weather hides the star and warning views and uses dark text; bad weather shows them
        // and switches to white and light-grey text.
        if (isGoodWeather) {
            remoteView.setViewVisibility(R.id.ivWeater, View.GONE);//隐藏 3 颗星
            remoteView.setViewVisibility(R.id.llBadWeater, View.GONE);//隐藏 右边天气预警
            remoteView.setTextColor(R.id.tvTitle, Color.parseColor("#383838"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvMika, Color.parseColor("#7900B2"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvDesc, Color.parseColor("#6f6f6f"));//米卡 文字颜色
        }else {
            remoteView.setViewVisibility(R.id.ivWeater, View.VISIBLE);//显示 3 颗星
            remoteView.setViewVisibility(R.id.llBadWeater, View.VISIBLE);//显示 右边天气预警
            //0：恶劣天气 显示3颗星 1：好天气
            remoteView.setTextColor(R.id.tvTitle, Color.parseColor("#FFFFFF"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvMika, Color.parseColor("#FFFFFF"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvDesc, Color.parseColor("#D6D6D6"));//米卡 文字颜色
        }

        // Icons are set again here because the merchant and completed states clear them to
        // resource 0.
        remoteView.setImageViewResource(R.id.ivRider, R.mipmap.icon_notification_rider);
        remoteView.setImageViewResource(R.id.ivLocation, R.mipmap.icon_notification_location);

        remoteView.setTextViewText(R.id.tvTitle,"骑手配送中");
        remoteView.setTextViewText(R.id.tvDesc,desc);

        // The collapsed and heads-up views show only the state title; the distance and time text
        // appear only in the expanded view.
        remoteViewSmall.setTextViewText(R.id.tvDesc,"骑手配送中");
        headerView.setTextViewText(R.id.tvDesc,"骑手配送中");

    }


    /**
     * 订单支付成功 待接单
     * @param title
     * @param desc
     * @param isFirst
     */
    private void setOrderPayRemoteView(String title, String desc, boolean isFirst) {
        //设置高优先级 才能显示 Heads-up

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Puts the channel back to high importance with vibration for the payment state.
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);  //重点
            mNotificationManager.createNotificationChannel(channel);
        }


        // isFirst picks the same two palettes as the weather flag: true gives dark text with the
        // warning views hidden, false gives white text with them shown.
        if (isFirst) {
            remoteView.setViewVisibility(R.id.ivWeater, View.GONE);//隐藏 3 颗星
            remoteView.setViewVisibility(R.id.llBadWeater, View.GONE);//隐藏 右边天气预警
            remoteView.setTextColor(R.id.tvTitle, Color.parseColor("#383838"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvMika, Color.parseColor("#7900B2"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvDesc, Color.parseColor("#6f6f6f"));//米卡 文字颜色
        }else {
            remoteView.setViewVisibility(R.id.ivWeater, View.VISIBLE);//显示 3 颗星
            remoteView.setViewVisibility(R.id.llBadWeater, View.VISIBLE);//显示 右边天气预警
            //0：恶劣天气 显示3颗星 1：好天气
            remoteView.setTextColor(R.id.tvTitle, Color.parseColor("#FFFFFF"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvMika, Color.parseColor("#FFFFFF"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvDesc, Color.parseColor("#D6D6D6"));//米卡 文字颜色
        }

        // The payment state has no rider track; tvMika is also hidden in all three layouts.
        remoteView.setViewVisibility(R.id.rlRider, View.GONE);
        remoteView.setViewVisibility(R.id.tvOrderDetail, View.VISIBLE);
        remoteView.setViewVisibility(R.id.tvMika, View.GONE);

        remoteViewSmall.setViewVisibility(R.id.tvMika, View.GONE);
        headerView.setViewVisibility(R.id.tvMika, View.GONE);

        remoteView.setTextViewText(R.id.tvTitle,title);
        remoteView.setTextViewText(R.id.tvDesc,desc);

        // The collapsed and heads-up views show the title, while the expanded view shows title and
        // desc.
        remoteViewSmall.setTextViewText(R.id.tvDesc,title);
        headerView.setTextViewText(R.id.tvDesc,title);
    }

    /**
     * 商家接单
     * @param title
     * @param desc
     */
    private void setOrderMerchantReceiveRemoteView(String title, String desc,boolean isFirst) {

        // Re-registers the channel with high importance and vibration for the merchant-accepted
        // state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);  //重点
            mNotificationManager.createNotificationChannel(channel);
        }


        // isFirst picks the same palettes as in setOrderPayRemoteView: true gives dark text with
        // the warning views hidden, false gives white text with them shown.
        if (isFirst) {
            remoteView.setViewVisibility(R.id.ivWeater, View.GONE);//隐藏 3 颗星
            remoteView.setViewVisibility(R.id.llBadWeater, View.GONE);//隐藏 右边天气预警
            remoteView.setTextColor(R.id.tvTitle, Color.parseColor("#383838"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvMika, Color.parseColor("#7900B2"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvDesc, Color.parseColor("#6f6f6f"));//米卡 文字颜色
        }else {
            remoteView.setViewVisibility(R.id.ivWeater, View.VISIBLE);//显示 3 颗星
            remoteView.setViewVisibility(R.id.llBadWeater, View.VISIBLE);//显示 右边天气预警
            //0：恶劣天气 显示3颗星 1：好天气
            remoteView.setTextColor(R.id.tvTitle, Color.parseColor("#FFFFFF"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvMika, Color.parseColor("#FFFFFF"));//米卡 title颜色
            remoteView.setTextColor(R.id.tvDesc, Color.parseColor("#D6D6D6"));//米卡 文字颜色
        }

        // Shows the rider row, but the icon clearing and the progress of 1 of 100 below leave an
        // empty track.
        remoteView.setViewVisibility(R.id.rlRider, View.VISIBLE);
        remoteView.setViewVisibility(R.id.tvMika, View.VISIBLE);
        remoteView.setViewVisibility(R.id.tvOrderDetail, View.GONE);

        remoteViewSmall.setViewVisibility(R.id.tvMika, View.VISIBLE);
        headerView.setViewVisibility(R.id.tvMika, View.VISIBLE);

        remoteView.setTextViewText(R.id.tvTitle,title);
        remoteView.setTextViewText(R.id.tvDesc,desc);


        // Unlike the payment state, the collapsed and heads-up views show desc here, not the
        // title.
        remoteViewSmall.setTextViewText(R.id.tvDesc,desc);
        headerView.setTextViewText(R.id.tvDesc,desc);

        // Resource id 0 clears the image.
        remoteView.setImageViewResource(R.id.ivRider,0);
        remoteView.setImageViewResource(R.id.ivLocation,0);
        remoteView.setProgressBar(R.id.progressBar, 100,1, false);/*此方法改变进度条的样子*/

        //通知刷新实时订单
        EventBus.getDefault().post(new MessageEvent("refresh_realTime_order"));
    }

    /**
     * 订单完成
     */
    private void setOrderCompleteRemoteView() {

        // Reached only from initNotification with status 4. Unlike setRemoteViewComplete, it
        // neither records completion in UserUtil nor toggles the rider row or order-detail
        // visibility, so those keep the freshly inflated layout's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);  //重点
            mNotificationManager.createNotificationChannel(channel);
        }

        remoteView.setImageViewResource(R.id.ivRider,0);
        remoteView.setImageViewResource(R.id.ivLocation,0);
        remoteView.setProgressBar(R.id.progressBar, 100,1, false);/*此方法改变进度条的样子*/

        remoteView.setTextViewText(R.id.tvTitle,"商品已送达");
        remoteView.setTextViewText(R.id.tvDesc,"如有问题，可联系骑手或者商家");
        remoteViewSmall.setTextViewText(R.id.tvDesc,"商品已送达");
        headerView.setTextViewText(R.id.tvDesc,"商品已送达");
    }



    /**
     * Builds the views and the builder first, then renders the state chosen by status, then
     * attaches the views to the builder. The setters need the builder, channel and views to exist
     * before they run.
     */
    private Notification initNotification(String groupId, int status, String content) {
        // Any instance's call sets this static flag to true.
        isCreate = true;

        // Runs only on the first call per instance, so the click intent, PendingIntent and channel
        // keep the orderId and id from that call.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_NAME= "订单进度";
            clickIntent = new Intent(context, OrderDetailActivity.class).putExtra("order_id" , orderId);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//注意
            Log.e("xing", "http initNotification put order_id " + orderId);

            // Its request code is the order id, so each order gets its own PendingIntent.
            contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, clickIntent, PendingIntent.FLAG_IMMUTABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is the order id, so each order gets its own channel, which the
                // state setters later re-register with other settings.
                channel = new NotificationChannel(groupId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(false);//关闭震动
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//设置锁屏显示
                channel.setDescription("订单进度");
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        // Created before the status dispatch because setRiderRemoteView writes vibration settings
        // into it.
        builder = new NotificationCompat.Builder(context, groupId);

        // API 31 and above get layout_notify_order; older systems get layout_notify_order_55.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_notify_order);
        } else {
            remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_notify_order_55);
        }
        // The collapsed and heads-up views are two separate objects inflated from the same small
        // layout.
        remoteViewSmall = new RemoteViews(context.getPackageName(), R.layout.layout_notify_order_small);
        headerView = new RemoteViews(context.getPackageName(), R.layout.layout_notify_order_small);

        // A negative status falls into the merchant branch. A status above 4 matches nothing and
        // leaves the inflated layouts unfilled.
        if (status ==0){
            //等待商家接单
            Log.e("xing", "initNotification content " + content);
            Gson gson =new Gson();
            PushUnpayOrderBean data = gson.fromJson(content, PushUnpayOrderBean.class);
            setOrderPayRemoteView(data.text,"",true);

        }else if (status<3){
            //商家接单
            Gson gson =new Gson();
            PushContentBean data = gson.fromJson(content, PushContentBean.class);
            setOrderMerchantReceiveRemoteView(data.preset_time_txt,data.text,false);

        }else if (status==3){
            //实时订单
            Gson gson =new Gson();
            RealtimeOrderBean.DataBean.InfoBean data = gson.fromJson(content, RealtimeOrderBean.DataBean.InfoBean.class);
            setRiderRemoteView(data.localion.duration_text,data.localion.distance_text,data.localion.distance,data.weather.is_good==1 ,data.order_localion.distance);

        }else if (status ==4){
            //订单完成
            setOrderCompleteRemoteView();
        }


        // The builder keeps these RemoteViews objects, which is what lets refreshData edit them
        // and rebuild.
        builder.setSmallIcon(R.mipmap.icon_logo) // 设置状态栏内的小图标
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())//设置自定义通知栏
                .setCustomBigContentView(remoteView) //设置下拉高度
                .setCustomContentView(remoteViewSmall) //设置上拉回弹高度
                .setCustomHeadsUpContentView(headerView)  //<  ------重点
                .setContent(remoteView)
                .setVisibility(Notification.VISIBILITY_PUBLIC) //设置锁屏显示
                .setVibrate(null)  //震动开关
                .setVibrate(new long[]{0l})  //震动
                .setGroup("" + NOTIFICATION_ID)
                .setContentIntent(contentIntent)
                .setAutoCancel(false)// 点击后通知不消失
                .setPriority(NotificationCompat.PRIORITY_MAX)
        ;
        // Below API 31, the heads-up view is the full expanded layout instead of headerView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            builder.setCustomHeadsUpContentView(remoteView);  //<  ------重点
        }


        Log.e("xing", "initNotification builder ");
        return builder.build();
    }


    /**
     * "2" selects OrderDetailLegWorkActivity and any other value selects OrderDetailActivity. A
     * null isAliPay throws, and clickIntent must already exist from initNotification.
     */
    private void setClickIntentData(String isAliPay,String order_id) {
        if (isAliPay.equals("2")){
            clickIntent.setClass(context, OrderDetailLegWorkActivity.class);
        }else {
            clickIntent.setClass(context, OrderDetailActivity.class);

        }
        clickIntent.putExtra("order_id" , order_id);
        Log.e("xing", "http initNotification put order_id " + order_id);
    }


}
