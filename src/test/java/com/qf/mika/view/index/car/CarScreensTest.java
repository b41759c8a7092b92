/*
 * Robolectric tests for car rental: the car store screen, the pre-order screen it opens, and
 * payment, all against a Backend started once per class. store(id) opens the store with an int id
 * and waits until cars are listed and Next is enabled. preOrder() builds on it: it adds two of the
 * first added service and two extra days, presses Next and builds CarPreOrderActivity from the
 * intent the store started. Orders the app creates are checked in the backend state through
 * orders(uid), comparing counts taken before and after paying. WXAPIFactory.setPaidForTest
 * switches the WeChat payment outcome, and tearDown resets it.
 */
package com.qf.mika.view.index.car;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qf.mika.R;
import com.qf.mika.bean.CarDetailBean;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.login.LoginActivity;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

    /**
     * One day in milliseconds, 86,400,000; the booking's start and end extras are compared in
     * these units.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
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
    }

    @After
    public void tearDown() {
        // Resets the payment result flag after every test; it is static, so a test that set it
        // true would otherwise pass it on to the next.
        WXAPIFactory.setPaidForTest(false);
        idle();
    }

    /**
     * Stores a token the backend issues for uid together with that uid; user "1" has saved
     * addresses, while user "100" gets no contact filled in.
     */
    private static void login(String uid) {
        UserUtil.getInstanse().setToken(backend.issueToken(uid));
        UserUtil.getInstanse().setUserId(uid);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row of a key/value list as "key=value". */
    private static List<String> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        // Only attached children are read; a row with an empty value reads as "key=".
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.tvKey) + "=" + text(list.getChildAt(i), R.id.tvValue));
        }
        return rows;
    }

    private static List<JsonObject> orders(String uid) {
        List<JsonObject> mine = new ArrayList<>();
        // Keeps the state's orders whose uid matches, in stored order, so get(before) is the first
        // order added after before was counted.
        for (JsonElement e : backend.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    private static CarStoreDetailActivity store(int id) {
        CarStoreDetailActivity store = Robolectric.buildActivity(CarStoreDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // Waits for both conditions so that the cars and their data have loaded before a test
        // presses anything.
        waitUntil(() -> store.recyclerViewCar.getChildCount() > 0 && store.btnNext.isEnabled());
        return store;
    }

    /** The Camry from the store with 2 child seats, none of the insurance, for 3 days. */
    private static CarPreOrderActivity preOrder() {
        CarStoreDetailActivity store = store(301);
        // Child 0 of the added-service list is the child seat; two taps on its add button give a
        // count of 2.
        ViewGroup seat = (ViewGroup) store.recyclerViewAddValueServer.getChildAt(0);
        seat.findViewById(R.id.tvAdd).performClick();
        seat.findViewById(R.id.tvAdd).performClick();
        // The period starts at one day, so two taps make three days, the 共3天 row checked later.
        store.findViewById(R.id.tvDayAdd).performClick();
        store.findViewById(R.id.tvDayAdd).performClick();
        store.btnNext.performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        CarPreOrderActivity preOrder = Robolectric.buildActivity(CarPreOrderActivity.class, intent).setup().get();
        // Waits until payment methods and price rows have loaded, then idles so that their lists
        // are laid out.
        waitUntil(() -> preOrder.listPay.size() > 0 && preOrder.listPriceInfo.size() > 0);
        idle();
        return preOrder;
    }

    @Test
    public void theStoreListsItsCarsAndBooksTheChosenOneWithItsServicesAndPeriod() {
        CarStoreDetailActivity store = store(301);
        assertEquals("曼谷自驾租车", text(store.getWindow().getDecorView(), com.eb.baselibrary.R.id.tv_title));
        // Two cars, the first priced at 1200 a day.
        assertEquals(2, store.recyclerViewCar.getChildCount());
        assertEquals("฿1200/天", text(store.recyclerViewCar.getChildAt(0), R.id.tvPrice));
        // Choosing the second car switches the added-service list to that car's services, the
        // first being 车载导航; one of it is added, along with one extra day.
        store.recyclerViewCar.getChildAt(1).performClick();
        idle();
        assertEquals("车载导航", text(store.recyclerViewAddValueServer.getChildAt(0), R.id.tvName));
        store.recyclerViewAddValueServer.getChildAt(0).findViewById(R.id.tvAdd).performClick();
        store.findViewById(R.id.tvDayAdd).performClick();

        store.btnNext.performClick();
        // Signed out, Next opens login; after signing in and letting the looper run for half a
        // second, Next opens the pre-order screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        login("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        store.btnNext.performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(CarPreOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry car id 2, the car's info with an added-service count of 1, and start
        // and end times two days apart: the default day plus the one added.
        assertEquals(2, intent.getIntExtra("carId", 0));
        CarDetailBean.DataBean.InfoBean car = (CarDetailBean.DataBean.InfoBean) intent.getSerializableExtra("info");
        assertEquals(1, car.added_service.get(0).price.count);
        assertEquals(2 * DAY, intent.getLongExtra("endTime", 0) - intent.getLongExtra("startTime", 0));
    }

    @Test
    public void thePreOrderShowsTheCarOnlyTheChosenServicesAndThePrice() {
        login("1");
        CarPreOrderActivity preOrder = preOrder();
        assertEquals("丰田 凯美瑞", preOrder.tvName.getText().toString());
        assertEquals("5座", preOrder.tvSeatNum.getText().toString());
        assertEquals("自动挡", preOrder.tvDriverType.getText().toString());
        assertEquals(View.VISIBLE, preOrder.llAddValueService.getVisibility());
        // Only the service with a count is shown, here the seat with x2.
        assertEquals(1, preOrder.recyclerViewAddValueServer.getChildCount());
        assertEquals("x2", text(preOrder.recyclerViewAddValueServer.getChildAt(0), R.id.tvNum));
        assertEquals("店铺名称=曼谷自驾租车", rows(preOrder, R.id.recyclerViewOrderInfo).get(0));
        // Price rows as key=value: two seats at 150 make 300, three days at 1200 make 3600, and
        // the total is 300 + 3600 = 3900.
        assertEquals(List.of("增值服务费用明细=", "儿童安全座椅=฿ 300.00", "租车时间费用明细(฿1200.00/天)=",
                "共3天=฿ 3600.00", "=总价：฿ 3900.00"), rows(preOrder, R.id.recyclerViewPriceInfo));
    }

    @Test
    public void theContactComesFromTheDefaultAddressOrThePickedOne() {
        login("1");
        CarPreOrderActivity preOrder = preOrder();
        // The contact fields are filled from user "1"'s default address, id "1", once it loads.
        waitUntil(() -> preOrder.etName.getText().length() > 0);
        assertEquals("小米卡", preOrder.etName.getText().toString());
        assertEquals("1", preOrder.addressId);

        preOrder.tvEditAddress.performClick();
        Intent intent = shadowOf(preOrder).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isSelect", false));
        AddressMangeActivity addresses = Robolectric.buildActivity(AddressMangeActivity.class, intent).setup().get();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.tv0) != null);
        // The click happens in a separately built AddressMangeActivity, yet preOrder's fields
        // change: the pick reaches preOrder without the test delivering any result, and it sets
        // addressId, locks the name field and enables paying.
        list.getChildAt(1).performClick();
        assertEquals("2", preOrder.addressId);
        assertFalse(preOrder.etName.isEnabled());
        assertTrue(preOrder.btnPay.isEnabled());
    }

    @Test
    public void aBannerPictureOpensFullScreenAtItsIndex() {
        login("1");
        CarPreOrderActivity preOrder = preOrder();
        // The BannerViewPager's first child is its ViewPager; the test moves one page on, then
        // clicks the child whose left edge equals the scroll offset, which is the picture on
        // screen.
        ViewPager pager = (ViewPager) ((BannerViewPager<?, ?>) preOrder.bannerView).getChildAt(0);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(preOrder).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), intent.getComponent().getClassName());
        // The picture shown after one step is index 1 of the two pictures.
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(2, intent.getStringArrayListExtra("list").size());
    }

    @Test
    public void thePaymentMethodsComeFromTheServerAndOneIsChosen() {
        login("1");
        CarPreOrderActivity preOrder = preOrder();
        RecyclerView pay = preOrder.recyclerViewPay;
        assertEquals("微信支付", text(pay.getChildAt(0), R.id.tv));
        assertEquals("PromptPay", text(pay.getChildAt(2), R.id.tv));
        // The first method is selected by default; choosing method 1 moves the selection away from
        // method 0.
        assertTrue(preOrder.listPay.get(0).isSelected);
        pay.getChildAt(1).performClick();
        assertFalse(preOrder.listPay.get(0).isSelected);
        assertTrue(preOrder.listPay.get(1).isSelected);
    }

    @Test
    public void payingWithWeChatRecordsTheOrderUnpaidAndShowsTheFailure() {
        login("1");
        CarPreOrderActivity preOrder = preOrder();
        waitUntil(() -> preOrder.btnPay.isEnabled());
        // Orders for user "1" before paying; the new order is the entry at that index.
        int before = orders("1").size();
        preOrder.btnPay.performClick();
        // With the paid flag false the WeChat payment fails: the toast says 支付失败, the order stays
        // 待支付 at 3900.00, and no screen opens.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = orders("1").get(before);
        assertEquals("3900.00", order.get("total_price").getAsString());
        assertEquals("待支付", order.getAsJsonObject("header").get("status_txt").getAsString());
        assertEquals("曼谷自驾租车", order.getAsJsonObject("header").get("name").getAsString());
        assertNull(shadowOf(preOrder).getNextStartedActivity());
    }

    @Test
    public void theOrderTakesTheQuotedTimesToTheMinute() {
        login("1");
        CarStoreDetailActivity store = store(301);
        store.btnNext.performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        // Moves the start 8 hours later and sets the end 36 hours after it; the total row shows
        // 2400.00, two days at 1200, so the part day is charged as a whole day.
        long start = intent.getLongExtra("startTime", 0) + 8 * 3600_000L;
        intent.putExtra("startTime", start).putExtra("endTime", start + DAY + 12 * 3600_000L);
        CarPreOrderActivity preOrder = Robolectric.buildActivity(CarPreOrderActivity.class, intent).setup().get();
        waitUntil(() -> preOrder.listPay.size() > 0 && preOrder.listPriceInfo.size() > 0 && preOrder.btnPay.isEnabled());
        assertEquals("=总价：฿ 2400.00", rows(preOrder, R.id.recyclerViewPriceInfo).get(3));
        int before = orders("1").size();
        preOrder.btnPay.performClick();
        waitUntil(() -> orders("1").size() > before);
        assertEquals("2400.00", orders("1").get(before).get("total_price").getAsString());
        // The order's start_time must equal the start formatted to the second, so the requested
        // time reaches the order unchanged.
        assertEquals(TimeUtil.timeToData(start, "yyyy-MM-dd HH:mm:ss"), orders("1").get(before).get("start_time").getAsString());
    }

    @Test
    public void aPaidOrderOpensItsDetailAndPromptPayIsPaidAtOnce() {
        login("1");
        CarPreOrderActivity preOrder = preOrder();
        waitUntil(() -> preOrder.btnPay.isEnabled());
        // Makes the WeChat payment succeed: the toast says 支付成功, and after half a second the
        // detail of preOrder's order opens and the pre-order screen finishes.
        WXAPIFactory.setPaidForTest(true);
        preOrder.btnPay.performClick();
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent detail = shadowOf(preOrder).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(preOrder.order_id, detail.getStringExtra("order_id"));
        assertTrue(preOrder.isFinishing());

        CarPreOrderActivity cash = preOrder();
        waitUntil(() -> cash.btnPay.isEnabled());
        // Child 2 is PromptPay; paying with it opens the order detail, found by idling the looper
        // 100 ms per round until an activity has been started.
        cash.recyclerViewPay.getChildAt(2).performClick();
        int before = orders("1").size();
        cash.btnPay.performClick();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(cash).peekNextStartedActivity() != null;
        });
        Intent cashDetail = shadowOf(cash).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), cashDetail.getComponent().getClassName());
        assertEquals(orders("1").get(before).get("id").getAsString(), cashDetail.getStringExtra("order_id"));
        // The order created by this payment is marked 已支付.
        assertEquals("已支付", orders("1").get(before).getAsJsonObject("header").get("status_txt").getAsString());
    }

    @Test
    public void payingNeedsAContactFromTheSavedAddresses() {
        login("100");
        CarPreOrderActivity preOrder = preOrder();
        // User "100" gets no contact filled in, so Pay stays disabled until both a name and a
        // phone are typed.
        assertFalse(preOrder.btnPay.isEnabled());
        preOrder.etName.setText("王五");
        assertFalse(preOrder.btnPay.isEnabled());
        preOrder.etPhone.setText("0899999999");
        assertTrue(preOrder.btnPay.isEnabled());
        preOrder.btnPay.performClick();
        // A typed contact is not enough: paying shows 请选择联系人 and creates no order for the user.
        waitUntil(() -> "请选择联系人".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orders("100").isEmpty());
    }
}
