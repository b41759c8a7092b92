/*
 * Robolectric tests for the order detail screens against a Backend started once per class, with
 * user 1 logged in before each test. Each test opens a screen through its static launch method
 * from a bare Activity, then builds the activity from the intent that launch started and waits for
 * the async load to show lines or a toast.
 */
package com.qf.mika.view.order;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonParser;
import com.qf.mika.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private static Backend backend;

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
        // Every test runs as user 1 with a freshly issued token.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
    }

    @After
    public void tearDown() {
        idle();
    }

    /** The screen a launch started. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Takes the last started intent, checks it targets the expected screen and opens that
        // screen with it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anErrandShowsWhereItIsPickedUpAndDelivered() {
        // Adds an errand order (type 2) for user 1 to the backend's orders list; it stays there
        // for later tests in this class.
        backend.list("orders").add(JsonParser.parseString("{\"id\":\"2001\",\"uid\":\"1\",\"order_no\":\"P1\",\"type\":\"2\","
                + "\"total_price\":\"40.00\",\"add_time\":\"2026-12-16 10:00:00\",\"header\":{\"name\":\"跑腿\",\"status_text\":\"取件中\"},"
                + "\"pick_name\":\"张三\",\"pick_phone\":\"0811\",\"pick_addr\":\"素坤逸路1号\","
                + "\"recip_name\":\"李四\",\"recip_phone\":\"0822\",\"recip_addr\":\"是隆路9号\"}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailLegWorkActivity.launch(from, "2001");
        OrderDetailLegWorkActivity detail = opened(from, OrderDetailLegWorkActivity.class);
        RecyclerView lines = detail.findViewById(R.id.recyclerView);
        // The screen builds seven lines: row 0 holds the pickup name and phone, row 3 the
        // recipient address and row 4 the order number.
        waitUntil(() -> lines.getChildCount() == 7);

        assertEquals("取件中", ((TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("张三 0811", text(lines.getChildAt(0), R.id.tvValue));
        assertEquals("是隆路9号", text(lines.getChildAt(3), R.id.tvValue));
        assertEquals("P1", text(lines.getChildAt(4), R.id.tvValue));
    }

    @Test
    public void anotherUsersOrderIsRefused() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.launch(from, "1003");
        OrderDetailActivity detail = opened(from, OrderDetailActivity.class);
        // The test expects order 1003 not to be user 1's, so the screen shows 订单不存在.
        waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

        // No lines are built for a refused order.
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildCount());
    }
}
