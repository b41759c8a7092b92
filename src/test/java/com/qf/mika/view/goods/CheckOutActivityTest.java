/*
 * Robolectric tests of the checkout screen against a Backend that holds the user's cart rows,
 * coupons and orders. setUp starts it, sets user 1's token and id, and seeds two cart rows.
 * checkout() drives the real cart screen until it is priced, with a coupon if one is given, and
 * builds the checkout screen from the intent its Next starts. pay() picks a payment row and places
 * the order. The tests then read the result from the backend's orders list, from toasts, and from
 * MessageEvent messages collected by the EventBus subscriber.
 */
package com.qf.mika.view.goods;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.settle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qf.mika.R;
import com.qf.mika.view.order.OrderDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Checkout of store 1's food cart (冬阴功汤 ×2 and a large 绿咖喱鸡, delivered 0.1 km away), from the
 * cart's Next as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {

    private Backend backend;
    private GoodsCarActivity cart;
    /**
     * Holds the message of each MessageEvent posted while the test runs, filled by onEvent; tests
     * look for pay_success, refresh_coupon and refresh_cart_num.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.connectApp();
        // The token is issued by the backend for user 1, and the same id is stored, so the
        // screens' requests go out as that user.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        // Two of product 1 with no attribute (318.00 together, 159 each) and one of product 3 with
        // attribute 32, the large size, make the 507.00 subtotal.
        put("1", "", 2);
        put("3", "32", 1);
        // Unregistered again in tearDown, so a finished test instance gets no events from later
        // tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        idle();
        backend.stop();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    /**
     * Appends a cart row straight into the backend's carts list for user 1 at store 1, with its id
     * taken from the backend's counter.
     */
    private void put(String productId, String attrId, int num) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(backend.nextId("carts")));
        row.addProperty("uid", "1");
        row.addProperty("store_id", "1");
        row.addProperty("product_id", productId);
        row.addProperty("product_attr_id", attrId);
        row.addProperty("cart_num", num);
        backend.list("carts").add(row);
    }

    /** The cart priced, with the coupon of that id when one is given, then its Next. */
    private CheckOutActivity checkout(String couponId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsCarActivity.launchByFood(from, "1", "曼谷泰式厨房", true, true, 100.5347, 13.7462);
        cart = Robolectric.buildActivity(GoodsCarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Next becoming enabled is the sign that the cart has been priced.
        waitUntil(() -> cart.tvNext.isEnabled());
        if (couponId != null) {
            settle();
            // The coupon id is set on the cart directly, and a tap on the default shipping type
            // asks for a new price with it; the wait ends once the coupon line is non-zero and
            // Next is enabled again.
            cart.coupon_id = couponId;
            cart.shippingServerTypeView.findViewById(R.id.llDef).performClick();
            waitUntil(() -> !text(cart.tvCouponPrice).equals("-฿0.00") && cart.tvNext.isEnabled());
        }
        settle();
        cart.tvNext.performClick();
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // The screen is ready once its three payment methods have loaded; the tests pick them by
        // index 0 to 2.
        waitUntil(() -> checkout.listPay.size() == 3);
        return checkout;
    }

    private static String text(TextView tv) {
        return tv.getText().toString();
    }

    private static View row(RecyclerView list, int i) {
        // A RecyclerView attaches no child views until it is measured and laid out, so it is given
        // 480 px of width and up to 4000 px of height before row i is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonObject order() {
        JsonArray orders = backend.list("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /**
     * Selects the payment row at index method, taps tvTakeOrder and lets the resulting work run.
     */
    private void pay(CheckOutActivity checkout, int method) {
        row(checkout.recyclerViewPay, method).performClick();
        checkout.tvTakeOrder.performClick();
        idle();
    }

    @Test
    public void checkoutShowsTheLinesTheAmountsAndThePayMethods() {
        CheckOutActivity checkout = checkout(null);

        // Row 0 is product 1: 2 × 159 = 318.00, with no size line. With no coupon, the 507.00
        // subtotal plus 15.00 delivery gives 522.00.
        assertEquals("2x", text(row(checkout.recyclerViewGoods, 0), R.id.tvNum));
        assertEquals("冬阴功汤", text(row(checkout.recyclerViewGoods, 0), R.id.tvName));
        assertEquals("318.00", text(row(checkout.recyclerViewGoods, 0), R.id.tvPrice));
        assertEquals(View.GONE, row(checkout.recyclerViewGoods, 0).findViewById(R.id.tvSize).getVisibility());
        assertEquals("大份", text(row(checkout.recyclerViewGoods, 1), R.id.tvSize));
        assertEquals("小计 507.00", text(row(checkout.recyclerViewOrderInfo, 0), R.id.tvKey) + " " + text(row(checkout.recyclerViewOrderInfo, 0), R.id.tvValue));
        assertEquals("配送费 15.00", text(row(checkout.recyclerViewOrderInfo, 1), R.id.tvKey) + " " + text(row(checkout.recyclerViewOrderInfo, 1), R.id.tvValue));
        assertEquals("-฿0.00", text(row(checkout.recyclerViewOrderInfo, 2), R.id.tvValue));
        assertEquals("522.00", text(checkout.tvTotalPrice));
        assertEquals("曼谷泰式厨房", text(checkout.tvStoreName));

        // The first method starts selected; tapping row 2 moves the single selection and its tick
        // icon there.
        assertTrue(checkout.listPay.get(0).isSelected);
        row(checkout.recyclerViewPay, 2).performClick();
        assertTrue(checkout.listPay.get(2).isSelected);
        assertEquals(1, checkout.listPay.stream().filter(p -> p.isSelected).count());
        assertEquals(R.drawable.icon_success, shadowOf(((ImageView) row(checkout.recyclerViewPay, 2).findViewById(R.id.ivSelect)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void payType99PaysAtOnceRecordsTheOrderAndOpensItsDetail() {
        CheckOutActivity checkout = checkout("2");
        // Coupon 2 takes off 50.00: 507.00 + 15.00 − 50.00 = 472.00, the total the order later
        // records.
        assertEquals("472.00", text(checkout.tvTotalPrice));

        // Payment row 2 is recorded as pay_type 99 and is paid at once.
        pay(checkout, 2);
        waitUntil(() -> events.contains("pay_success"));
        JsonObject order = order();
        assertEquals("1", order.get("uid").getAsString());
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("已支付", order.getAsJsonObject("header").get("status_text").getAsString());
        assertEquals("99", order.get("pay_type").getAsString());
        assertEquals("507.00", order.get("product_price").getAsString());
        assertEquals("15.00", order.get("take_out_price").getAsString());
        assertEquals("50.00", order.get("coupon_price").getAsString());
        assertEquals("472.00", order.get("total_price").getAsString());
        assertEquals("3", order.get("total_num").getAsString());
        assertEquals(2, order.getAsJsonArray("product").size());
        // Paying empties the cart rows and marks the user's second coupon as used.
        assertEquals(0, backend.list("carts").size());
        assertEquals(1, backend.state.getAsJsonObject("personal").getAsJsonArray("coupons").get(1).getAsJsonObject().get("used").getAsInt());
        assertTrue(events.contains("refresh_coupon") && events.contains("refresh_cart_num"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cart.isFinishing());

        // The order detail is started after a delay, so the looper is moved on 600 ms before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent detail = shadowOf(checkout).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("id").getAsString(), detail.getStringExtra("order_id"));
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void alipayAndWeChatLeaveTheOrderUnpaidAndTheScreenSaysSo() {
        CheckOutActivity checkout = checkout(null);
        int orders = backend.list("orders").size();

        // Row 1 and then row 0 both fail and leave the order in status 0.
        pay(checkout, 1);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order().get("status").getAsInt());
        assertEquals("待支付", order().getAsJsonObject("header").get("status_text").getAsString());
        // The reset makes the second wait see a new failure toast, not the first one.
        ShadowToast.reset();
        pay(checkout, 0);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // Both tries add only one order between them, and it keeps the pay type of the last try
        // (2, from row 0).
        assertEquals("2", order().get("pay_type").getAsString());
        assertEquals(0, order().get("status").getAsInt());
        assertEquals(orders + 1, backend.list("orders").size());
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertTrue(!events.contains("pay_success"));
    }

    @Test
    public void aCartChangedSinceItWasPricedIsNotOrdered() {
        CheckOutActivity checkout = checkout(null);
        int orders = backend.list("orders").size();
        // The first cart row is raised to 5 after checkout was priced. The order placed now no
        // longer matches the cart, so it is refused with a toast and no order is added.
        backend.list("carts").get(0).getAsJsonObject().addProperty("cart_num", 5);

        pay(checkout, 2);
        waitUntil(() -> "购物车已变化，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, backend.list("orders").size());
    }
}
