/*
 * A foreground service that keeps one order-progress notification per order id. Each start command
 * reads the orderID extra. For an id not seen before, it makes a new CreateOrderNotificationUtil,
 * which posts the notification and promotes this service; later commands for that id refresh the
 * stored instance. The map lives as long as the service, and entries are never removed from it.
 */
package com.qf.mika.push;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class NotificationService extends Service {
    private int NOTIFICATION_ID =(int) System.currentTimeMillis();

    CreateOrderNotificationUtil createOrderNotificationUtil;
    Map<String,CreateOrderNotificationUtil> map =new HashMap<>();


    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("xing", "NotificationService onCreate " );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null){
            String orderId = intent.getStringExtra("orderID");
            Log.e("xing", "NotificationService onStartCommand orderID " + orderId );

            // HashMap accepts a null key, so a missing orderID reaches create, where
            // Integer.valueOf(null) throws NumberFormatException. A non-numeric id throws the same
            // way.
            if (map.get(orderId)==null){
                createOrderNotificationUtil =new CreateOrderNotificationUtil();
                createOrderNotificationUtil.create(getApplicationContext(),intent,this, Integer.valueOf(orderId));
                map.put(orderId ,createOrderNotificationUtil);
            }else {
                map.get(orderId).refreshData(getApplicationContext(),intent,this);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }



    @Override
    public IBinder onBind(Intent intent) {
        Log.e("xing", "NotificationService onBind " );
        return new Binder();
    }

    @Override
    public void onRebind(Intent intent) {

        Log.e("xing", "NotificationService onRebind " );
        super.onRebind(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }
}
