/*
 * Drives push and chat notifications end to end against the test backend. Messages pushed to the
 * user's tag reach the app, which posts a tip notification or starts NotificationService for
 * orders and riders. The test then runs that service by hand and inflates its RemoteViews to read
 * what a user would see. EventBus messages the app posts are gathered in events so tests can see
 * side effects. Chat tests feed messages into the IM manager with the launcher set as the top
 * task, so the app believes it is in the background.
 */
package com.qf.mika.push;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.qf.mika.MainActivity;
import com.qf.mika.R;
import com.qf.mika.view.order.OrderDetailActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Backend backend;
    /**
     * Collects the message of every MessageEvent posted while this test is registered.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        backend.connectApp();
        app = RuntimeEnvironment.getApplication();
        // Registers here and unregisters in tearDown, so each test instance sees only the events
        // of its own test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        idle();
    }

    @Subscribe
    public void on(MessageEvent event) {
        events.add(event.getMessage());
    }

    private void startLoggedIn() {
        // The token and user id are set before MainActivity is built, so the home screen starts as
        // a logged-in user.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    /** The push service delivers a pass-through message to the user's tag. */
    private void push(String content) {
        // Fails at once if the backend has no device bound to the tag "1".
        assertTrue(XGPushManager.pushToTag(app, "1", "", content));
        idle();
    }

    /** The system runs the service the app started. */
    private ServiceController<NotificationService> runService(ServiceController<NotificationService> service) {
        return runService(service, "order_content");
    }

    /** Runs the next start with that content; the home's live order float starts rider ones of its own. */
    private ServiceController<NotificationService> runService(ServiceController<NotificationService> service, String content) {
        Intent started;
        // Skips queued service starts that lack the wanted extra key, such as rider updates the
        // home screen starts on its own. It stops at the first intent that carries the key.
        do started = shadowOf(app).getNextStartedService(); while (!started.hasExtra(content));
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // A null controller means the first run, so the service is created once here. Later runs
        // pass the same controller back, and the service keeps its state between pushes.
        if (service == null) service = Robolectric.buildService(NotificationService.class, started).create();
        // Delivers the intent as a start command with flags 0 and start id 1.
        service.withIntent(started).startCommand(0, 1);
        return service;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private View shown(RemoteViews views) {
        // Inflates the RemoteViews into real views under a throwaway parent, so their texts and
        // visibilities can be read.
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theDeviceRegistersAndTakesTheUsersTagAfterLogin() {
        ShadowLog.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Before login the device has no user tag, so a push to user 1's tag is not delivered.
        assertFalse(XGPushManager.pushToTag(app, "1", "", "{}"));
        // Registration itself succeeds at startup; the log line under tag "xing" reports result 0.
        assertTrue(ShadowLog.getLogsForTag("xing").stream().anyMatch(l -> l.msg.startsWith("TPush onRegisterResult 0")));

        UserUtil.getInstanse().setUserId("1");
        // The login_success event makes the app bind the device to the user id set just above.
        // After that the same push succeeds.
        EventBus.getDefault().post(new MessageEvent("login_success"));
        idle();
        assertTrue(XGPushManager.pushToTag(app, "1", "", "{\"text\":\"欢迎\"}"));
        assertTrue(main.findViewById(R.id.llTabBar).isShown());
    }

    @Test
    public void aPlainMessageShowsATipThatOpensTheOrders() {
        startLoggedIn();
        push("{\"text\":\"您的订单已取消\"}");

        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("订单通知", all.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的订单已取消", all.get(0).extras.getString(Notification.EXTRA_TEXT));
        // A plain message also asks open screens to refresh the live order through this event.
        assertTrue(events.contains("refresh_realTime_order"));

        Intent tap = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping the tip opens the home screen with a flag that makes it switch to the orders
        // tab.
        assertTrue(tap.getBooleanExtra("isJumpOrder", false));
    }

    @Test
    public void anOrderMessageShowsItsProgressAndOpensTheOrder() {
        startLoggedIn();
        push("{\"text\":\"支付成功，等待商家接单\",\"order_info\":{\"id\":1002}}");
        // A message with order_info starts NotificationService, and the order id 1002 becomes the
        // notification id.
        ServiceController<NotificationService> service = runService(null);
        View big = shown(notification(1002).bigContentView);
        assertEquals("支付成功，等待商家接单", text(big, R.id.tvTitle));
        assertEquals(View.VISIBLE, big.findViewById(R.id.tvOrderDetail).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.rlRider).getVisibility());
        assertEquals("支付成功，等待商家接单", text(shown(notification(1002).contentView), R.id.tvDesc));

        // This time the id is the string "1002", and it still updates the same notification. The
        // preset time becomes the title and the text moves into the description.
        push("{\"text\":\"商家已接单\",\"preset_time_txt\":\"预计12:30送达\",\"order_info\":{\"id\":\"1002\"}}");
        runService(service);
        big = shown(notification(1002).bigContentView);
        assertEquals("预计12:30送达", text(big, R.id.tvTitle));
        assertEquals("商家已接单", text(big, R.id.tvDesc));
        assertEquals(View.VISIBLE, big.findViewById(R.id.rlRider).getVisibility());

        Intent tap = shadowOf(notification(1002).contentIntent).getSavedIntent();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, tap).setup().get();
        RecyclerView lines = detail.findViewById(R.id.recyclerView);
        // The order detail loads from the backend asynchronously, so the test waits until the list
        // has rows before reading them.
        waitUntil(() -> lines.getChildCount() > 0);
        assertEquals("清迈咖啡", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("配送中", ((TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("泰式奶茶", text(lines.getChildAt(0), R.id.tvKey));
        assertEquals("฿65.00", text(lines.getChildAt(lines.getChildCount() - 1), R.id.tvValue));
    }

    @Test
    public void theRiderMovesAlongUntilTheOrderIsDelivered() {
        // Rider update template; the %d is filled with the status, 3 while delivering and 4 once
        // delivered. The field names, including "localion", are the keys the service reads.
        String rider = "{\"id\":\"1002\",\"status\":%d,\"type\":\"6\",\"localion\":{\"distance\":299.5,\"distance_text\":\"0.3km\","
                + "\"duration\":299.5,\"duration_text\":\"5分钟\"},\"order_localion\":{\"distance\":1000},\"weather\":{\"is_good\":0}}";
        PushUtil.showRiderNotification(app, String.format(rider, 3), "1002");
        // Rider updates carry their data under "rider_content" rather than "order_content".
        ServiceController<NotificationService> service = runService(null, "rider_content");
        View big = shown(notification(1002).bigContentView);
        assertEquals("骑手配送中", text(big, R.id.tvTitle));
        assertEquals("距您0.3km，预计5分钟送达", text(big, R.id.tvDesc));
        // 76 is the progress the service derives from these location fields.
        assertEquals(76, ((ProgressBar) big.findViewById(R.id.progressBar)).getProgress());
        // is_good 0 makes the bad weather row visible, and the title is then drawn in opaque
        // white.
        assertEquals(View.VISIBLE, big.findViewById(R.id.llBadWeater).getVisibility());
        assertEquals(0xFFFFFFFF, ((TextView) big.findViewById(R.id.tvTitle)).getCurrentTextColor());
        // Until a delivered status arrives, the order is not yet stored as complete.
        assertFalse(UserUtil.getInstanse().getOrderComplete("1002"));

        // Status 4 passed to the same running service switches the view to delivered, hides the
        // rider row and marks order 1002 complete.
        PushUtil.showRiderNotification(app, String.format(rider, 4), "1002");
        runService(service, "rider_content");
        big = shown(notification(1002).bigContentView);
        assertEquals("商品已送达", text(big, R.id.tvTitle));
        assertEquals(View.GONE, big.findViewById(R.id.rlRider).getVisibility());
        assertTrue(UserUtil.getInstanse().getOrderComplete("1002"));
    }

    @Test
    public void aNotifierUsedTwicePostsEachToItsOwnChannelAndChat() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same notifier instance is used for two chats, and each call creates a channel whose
        // id is its notification id as a string.
        CreateImNotificationUtil im = new CreateImNotificationUtil();
        im.create(app, 11, "清迈咖啡", "你好", "store_2", "face.png");
        im.create(app, 12, "Mika客服", "在吗", "im_service", "");
        assertNotNull(nm.getNotificationChannel("12"));
        // The tap for notification 12 carries its own chat id, so the second call has not reused
        // the first call's settings.
        assertEquals("im_service", shadowOf(notification(12).contentIntent).getSavedIntent().getStringExtra("chatId"));

        CreateTipNotificationUtil tip = new CreateTipNotificationUtil();
        tip.create(app, 21, "订单通知", "已接单", "");
        tip.create(app, 22, "订单通知", "已送达", "");
        assertNotNull(nm.getNotificationChannel("22"));
    }

    /** The device shows the launcher: the app is in the background. */
    private void launcherOnTop() {
        // A single running task whose top activity is the launcher, so the app's foreground check
        // finds none of its own screens on top.
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(launcher));
    }

    @Test
    public void aCustomerServiceMessageWithNoScreenAliveIsCountedAndNotifies() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Finishing and destroying the home screen leaves no app screen alive when the chat
        // message arrives.
        home.get().finish();
        home.pause().stop().destroy();
        launcherOnTop();
        V2TIMManager.getMessageManager().receiveC2CTextMessage("im_service", "Mika客服", "", "您的订单已送达");
        // The app posts onRecvNewMessage once it has handled the incoming message, so the counter
        // and notification can be checked after this.
        waitUntil(() -> events.contains("onRecvNewMessage"));

        assertEquals(1, UserUtil.getInstanse().getCustomerServiceMsgCount());
        // Chat notifications use the hash code of the sender's chat id as their id.
        Intent tap = shadowOf(notification("im_service".hashCode()).contentIntent).getSavedIntent();
        assertEquals("im_service", tap.getStringExtra("chatId"));
    }

    @Test
    public void chatMessagesInTheBackgroundNotifyAndEachOpensItsSendersChat() {
        startLoggedIn();
        launcherOnTop();
        V2TIMManager.getMessageManager().receiveC2CTextMessage("store_2", "清迈咖啡", "face.png", "你好，在吗");
        V2TIMManager.getMessageManager().receiveC2CTextMessage("im_service", "Mika客服", "", "您的订单已送达");
        // Two senders give two notifications, one per chat id hash, so the second message has not
        // replaced the first.
        waitUntil(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size() == 2);

        Notification n = notification("im_service".hashCode());
        assertEquals("Mika客服", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的订单已送达", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TUIC2CChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("im_service", tap.getStringExtra("chatId"));
        tap = shadowOf(notification("store_2".hashCode()).contentIntent).getSavedIntent();
        assertEquals("store_2", tap.getStringExtra("chatId"));
        // Only the store chat passes a face URL, and it is carried through to the chat screen.
        assertEquals("face.png", tap.getStringExtra("faceUrl"));
    }
}
