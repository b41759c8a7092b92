/*
 * Robolectric tests of the cart and order-preview screen. Each test seeds cart rows into the
 * Backend for user 1, opens GoodsCarActivity through one of its launch helpers, and drives taps,
 * dialogs and EventBus messages. Amounts are read off the screen, and the fields the screen sends
 * with each order confirm are read back from the backend's order_confirms list through
 * lastConfirm(). The helpers open() and row() wait for asynchronous loading before views are read.
 * Across the tests, product 1 costs 159.00 and product 2 costs 79.00, and delivery is 15.00 at the
 * near address and 25.00 at the far one.
 */
package com.qf.mika.view.goods;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.settle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qf.mika.R;
import com.qf.mika.bean.OrderComputeBean;
import com.qf.mika.bean.TakeOutTimesBean;
import com.qf.mika.view.index.store.StoreDetailByCoordinatorLayoutActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

/**
 * The cart and order preview of a store, against the backend stand-in: store 1 (曼谷泰式厨房) is
 * about 0.1 km from the user's default address and 4 km from the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCarActivityTest {

    private Backend backend;
    /**
     * A bare activity that the launch helpers start from; the intents it records are replayed to
     * build the screens under test.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.connectApp();
        // The token comes from the backend for user 1, so every request the screens send carries
        // that user.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        idle();
        backend.stop();
    }

    private void put(String productId, String attrId, int num) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(backend.nextId("carts")));
        row.addProperty("uid", "1");
        // The store_id is copied from the goods row, so the cart row belongs to the store that
        // sells the product.
        row.addProperty("store_id", backend.byId("goods", productId).get("store_id").getAsString());
        row.addProperty("product_id", productId);
        row.addProperty("product_attr_id", attrId);
        row.addProperty("cart_num", num);
        backend.list("carts").add(row);
    }

    /**
     * Returns the backend's quantity for the first cart row of that product, or 0 when none
     * exists, so a test can check that a change reached the server.
     */
    private int count(String productId) {
        for (JsonElement e : backend.list("carts")) {
            if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) return e.getAsJsonObject().get("cart_num").getAsInt();
        }
        return 0;
    }

    /**
     * Next becoming enabled marks pricing as done; settle() then lets follow-up work finish before
     * the test reads the screen.
     */
    private GoodsCarActivity open(Intent intent) {
        GoodsCarActivity cart = Robolectric.buildActivity(GoodsCarActivity.class, intent).setup().get();
        waitUntil(() -> cart.tvNext.isEnabled());
        settle();
        return cart;
    }

    /** The food cart of store 1 as its page's bottom bar opens it, once it is priced. */
    private GoodsCarActivity openFoodCart() {
        GoodsCarActivity.launchByFood(from, "1", "曼谷泰式厨房", true, true, 100.5347, 13.7462);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The last order key the cart confirmed, as the stand-in keeps it. */
    private JsonObject lastConfirm() {
        JsonArray confirms = backend.list("order_confirms");
        return confirms.get(confirms.size() - 1).getAsJsonObject();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(TextView tv) {
        return tv.getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Lets a tap's debouncing and the screen's delayed work pass. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The list's row at i, once the list holds it. */
    private static View row(RecyclerView list, int i) {
        // Measure and layout are retried inside waitUntil because the adapter may still be loading
        // when the row is first asked for.
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            return list.getChildAt(i) != null;
        });
        return list.getChildAt(i);
    }

    private static View dialogView(int id) {
        // Picker and input dialogs are reached through the dialog shown most recently.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void theStoresBottomBarOpensTheFoodCartAndTheGroupBuy() {
        put("1", "", 1);
        StoreDetailByCoordinatorLayoutActivity.launch(from, "1");
        StoreDetailByCoordinatorLayoutActivity page = Robolectric.buildActivity(StoreDetailByCoordinatorLayoutActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View bar = page.findViewById(R.id.goodsCarView);
        // The wait keeps the tap from coming before the bar has loaded the cart row put above.
        waitUntil(() -> bar.findViewById(R.id.tvLookCar).isEnabled());

        click(bar.findViewById(R.id.tvLookCar));
        Intent food = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsCarActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("1", food.getStringExtra("store_id"));
        assertTrue(food.getBooleanExtra("isFromFood", false));
        assertTrue(food.getBooleanExtra("isHasGroup", false));

        click(bar.findViewById(R.id.llGroupBuy));
        // The group-buy button starts the cart intent with isGroupBuy set.
        assertTrue(shadowOf(page).getNextStartedActivity().getBooleanExtra("isGroupBuy", false));
    }

    @Test
    public void theCartListsItsRowsAndPricesTheOrder() {
        put("1", "", 2);
        put("3", "32", 1);
        GoodsCarActivity cart = openFoodCart();

        // Two of product 1 make 318.00; with one large product 3 (507 − 318 = 189.00), the
        // subtotal is 507.00, and 15.00 delivery at 0.1 km gives 522.00.
        View first = row(cart.recyclerViewGoods, 0);
        assertEquals("冬阴功汤", text(first, R.id.tvName));
        assertEquals("318.00", text(first, R.id.tvPrice));
        assertEquals("2", text(first, R.id.tvNum));
        assertEquals("507.00", text(cart.tvSmallTotal));
        assertEquals("15.00", text(cart.tvDeliveryPrice));
        assertEquals("-฿0.00", text(cart.tvCouponPrice));
        assertEquals("522.00", text(cart.tvTotalPrice));
        assertEquals("暹罗广场Rama I Rd 991号 3楼", text(cart.foodCarTabViewGroup, R.id.tvAddress));
    }

    @Test
    public void anEmptyCartClosesWithATip() {
        GoodsCarActivity.launchByFood(from, "1", "曼谷泰式厨房", true, true, 100.5347, 13.7462);
        GoodsCarActivity cart = Robolectric.buildActivity(GoodsCarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        // With no rows put, the cart closes itself after a tip toast instead of showing a price.
        waitUntil(cart::isFinishing);
        assertTrue(ShadowToast.showedToast("购物车空空如也，去添加商品吧"));
    }

    @Test
    public void theCountPanelChangesARowsQuantityAndThePriceFollows() {
        put("1", "", 2);
        put("2", "", 1);
        GoodsCarActivity cart = openFoodCart();

        // llNum opens the quantity control for row 0, and ivAdd raises that row from 2 to 3.
        click(row(cart.recyclerViewGoods, 0).findViewById(R.id.llNum));
        click(row(cart.recyclerViewGoods, 0).findViewById(R.id.ivAdd));
        waitUntil(() -> cart.list.get(0).cart_num.equals("3"));
        // The update and re-pricing run after a delay, so the clock is moved on first. The new
        // subtotal is 3 × 159 + 79 = 556.00, and adding 15.00 delivery gives 571.00.
        later();
        waitUntil(() -> text(cart.tvSmallTotal).equals("556.00"));
        assertEquals("571.00", text(cart.tvTotalPrice));
    }

    @Test
    public void aRecommendedGoodsGoesIntoTheCartUpToItsStock() {
        put("1", "", 1);
        GoodsCarActivity cart = openFoodCart();
        waitUntil(() -> cart.llRecommend.getVisibility() == View.VISIBLE);
        // The recommendation list has two goods, and the one at index 1 is product 4, whose
        // backend count is checked at the end.
        assertEquals(2, cart.listRecommendGoods.size());
        View sago = row(cart.recyclerViewRecommend, 1);
        assertEquals("椰汁西米露", text(sago, R.id.tvName));

        // The first tap adds the goods as a new cart row and the second raises it to 2. The third
        // sends no update, so only two UpdataCartNum requests are logged and the backend still
        // holds 2.
        click(sago.findViewById(R.id.ivAdd));
        waitUntil(() -> cart.list.size() == 2);
        click(sago.findViewById(R.id.ivAdd));
        waitUntil(() -> cart.listRecommendGoods.get(1).cart_num == 2);
        click(sago.findViewById(R.id.ivAdd));
        settle();
        assertEquals(2, backend.requests.stream().filter(q -> "App.MerchantStoreCart.UpdataCartNum".equals(q.param("s"))).count());
        assertEquals(2, count("4"));
    }

    @Test
    public void aGoodsCartSwitchesToPickupAtATimeChosenAndDropsTheDeliveryFee() {
        put("6", "", 2);
        GoodsCarActivity.launch(from, "2", "清迈咖啡", false, false, 100.5692, 13.7301);
        GoodsCarActivity cart = open(shadowOf(from).getNextStartedActivity());
        // Store 2's goods cart: two of product 6 make 110.00, and 25.00 delivery gives 135.00.
        assertEquals("25.00", text(cart.tvDeliveryPrice));
        assertEquals("135.00", text(cart.tvTotalPrice));

        // Switching to pickup hides the shipping-type choice and disables Next until a pickup time
        // is set.
        click(cart.goodsCarTabViewGroup.findViewById(R.id.tvZiTi));
        assertEquals(View.GONE, cart.clShippingServerType.getVisibility());
        assertFalse(cart.tvNext.isEnabled());
        click(cart.goodsCarTabViewGroup.findViewById(R.id.rlPickUpTime));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.picker1) != null);
        // Confirming the picker without scrolling takes the time it starts on.
        click(dialogView(R.id.tvConfirm));
        waitUntil(() -> cart.tvNext.isEnabled());

        // Pickup shows 免运费 in place of the fee, leaving 110.00. The confirm goes as type 2, with
        // the tab's pickup date and the account phone.
        assertEquals("免运费", text(cart.tvDeliveryPrice));
        assertEquals("110.00", text(cart.tvTotalPrice));
        assertEquals(2, lastConfirm().get("type").getAsInt());
        assertEquals(cart.goodsCarTabViewGroup.getPickup_date(), lastConfirm().get("pickup_date").getAsString());
        assertEquals("0812345678", lastConfirm().get("pickup_phone").getAsString());
    }

    @Test
    public void aDeliveryTimeChosenInTheDialogIsSentWithTheOrder() {
        put("1", "", 1);
        GoodsCarActivity cart = openFoodCart();

        // The expected target is 10:00:00.000 local time two days ahead: the picker's last day
        // with the time it starts on.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);

        click(cart.foodCarTabViewGroup.findViewById(R.id.tvTagetTime));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.picker0) != null);
        NumberPickerView days = (NumberPickerView) dialogView(R.id.picker0);
        // Scrolling the day picker to its maximum selects the day after tomorrow, which is shown
        // as 后天.
        days.smoothScrollToValue(days.getMaxValue(), true);
        click(dialogView(R.id.tvConfirm));
        // scheduled_time is sent in whole seconds, so the expected instant is divided by 1000.
        waitUntil(() -> lastConfirm().get("scheduled_time").getAsString().equals(String.valueOf(day.getTimeInMillis() / 1000)));
        assertEquals("后天 10:00", text(cart.foodCarTabViewGroup, R.id.tvTagetTime));
    }

    @Test
    public void theEarliestDeliveryTimeLeavesTheStoreItsPreparationAndTheRide() {
        put("1", "", 1);
        // now is taken before the cart opens, so the lower bound below is not later than the time
        // the cart used.
        long now = System.currentTimeMillis() / 1000;
        GoodsCarActivity cart = openFoodCart();

        long preset = Long.parseLong(cart.foodCarTabViewGroup.getScheduled_time());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(preset * 1000);
        // The preset is at least (35 + 3) × 60 seconds after now and less than a day beyond that.
        // It falls on a half hour and lies from 10:00 up to but not including 22:00.
        assertTrue(preset >= now + (35 + 3) * 60);
        assertTrue(preset < now + (35 + 3) * 60 + 24 * 3600);
        assertEquals(0, at.get(Calendar.MINUTE) % 30);
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 10 && at.get(Calendar.HOUR_OF_DAY) < 22);
    }

    @Test
    public void anotherAddressIsChosenAndItsDistanceSetsTheFee() {
        put("1", "", 1);
        GoodsCarActivity cart = openFoodCart();

        click(cart.foodCarTabViewGroup.findViewById(R.id.clAddress));
        Intent pick = shadowOf(cart).getNextStartedActivity();
        assertEquals(AddressMangeActivity.class.getName(), pick.getComponent().getClassName());
        // The address manager's answer is imitated by posting select_address with the second saved
        // address as JSON text.
        JsonObject far = backend.state.getAsJsonObject("personal").getAsJsonArray("addresses").get(1).getAsJsonObject();
        MessageEvent event = new MessageEvent("select_address");
        event.setText(far.toString());
        EventBus.getDefault().post(event);
        // The second address is about 4 km away, so the fee becomes 25.00 and the total 159 + 25 =
        // 184.00, and the confirm carries address id 2.
        waitUntil(() -> text(cart.tvDeliveryPrice).equals("25.00"));

        assertEquals("素坤逸 24巷Sukhumvit 24 公寓 12A", text(cart.foodCarTabViewGroup, R.id.tvAddress));
        assertEquals("2", lastConfirm().getAsJsonObject("address").get("id").getAsString());
        assertEquals("184.00", text(cart.tvTotalPrice));
    }

    @Test
    public void withoutADefaultAddressTheSelectedOneShowsPlaceThenAddress() {
        // With every is_default flag cleared, the cart takes the address selected in UserUtil,
        // which is set below to the far one.
        for (JsonElement a : backend.state.getAsJsonObject("personal").getAsJsonArray("addresses")) a.getAsJsonObject().addProperty("is_default", 0);
        UserUtil user = UserUtil.getInstanse();
        user.setSelectAddressId(2);
        user.setSelectAddress("素坤逸 24巷");
        user.setSelectAddressName("Sukhumvit 24 公寓 12A");
        user.setSelectAddressLat(13.7296);
        user.setSelectAddressLng(100.5689);
        put("1", "", 1);
        GoodsCarActivity cart = openFoodCart();

        // The line shows the selected address followed by its name, and the far distance again
        // sets a 25.00 fee.
        assertEquals("素坤逸 24巷Sukhumvit 24 公寓 12A", text(cart.goodsCarTabViewGroup, R.id.tvAddress));
        assertEquals("25.00", text(cart.tvDeliveryPrice));
    }

    /** A store's group times from now on: one open slot late in the day, one closed. */
    private void groupTimes() {
        JsonArray times = new JsonArray();
        // Builds the open slot first (isopen 1) and the closed one second (isopen 0), so row 0 of
        // the time list is open and row 1 is not.
        for (int open = 1; open >= 0; open--) {
            JsonObject slot = new JsonObject();
            slot.addProperty("start", 1440);
            slot.addProperty("end", 1470);
            slot.addProperty("isopen", open);
            slot.addProperty("start_txt", open == 1 ? "24:00" : "24:15");
            slot.addProperty("end_txt", "24:30");
            times.add(slot);
        }
        backend.byId("stores", "1").add("group_times", times);
    }

    @Test
    public void thePickupPhoneAndNameAreCheckedInTheirDialogs() {
        groupTimes();
        put("1", "", 1);
        GoodsCarActivity cart = openFoodCart();
        // Pickup needs a phone and a name, so Next stays disabled until both dialogs are
        // confirmed.
        click(cart.foodCarTabViewGroup.findViewById(R.id.tvZiTi));
        assertFalse(cart.tvNext.isEnabled());

        click(cart.foodCarTabViewGroup.findViewById(R.id.clPickUpPhone));
        ((EditText) dialogView(R.id.et)).setText("12");
        // A two-digit number is rejected with a format toast, and the dialog stays open for
        // another try.
        click(dialogView(R.id.tv_confirm));
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogView(R.id.et)).setText("0898765432");
        // Without this wait, the second tap on tv_confirm could fall inside the debounce window of
        // the first.
        later();
        click(dialogView(R.id.tv_confirm));
        assertEquals("0898765432", text(cart.foodCarTabViewGroup, R.id.tvZiTiPhone));

        click(cart.foodCarTabViewGroup.findViewById(R.id.clPickUpName));
        // Confirming an empty name is rejected with 请输入姓名.
        click(dialogView(R.id.tv_confirm));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogView(R.id.et)).setText("小米");
        later();
        click(dialogView(R.id.tv_confirm));
        waitUntil(() -> cart.tvNext.isEnabled());

        // Pickup charges no delivery, so one of product 1 totals 159.00; the confirm carries the
        // phone and name entered above.
        assertEquals("免运费", text(cart.tvDeliveryPrice));
        assertEquals("159.00", text(cart.tvTotalPrice));
        assertEquals("0898765432", lastConfirm().get("pickup_phone_num").getAsString());
        assertEquals("小米", lastConfirm().get("pickup_name").getAsString());
    }

    @Test
    public void aGroupBuySendsTheDinersTheDayAndAnOpenTime() {
        groupTimes();
        put("1", "", 1);
        GoodsCarActivity.launchGroupBuy(from, "1", "曼谷泰式厨房", false, true, 100.5347, 13.7462);
        GoodsCarActivity cart = Robolectric.buildActivity(GoodsCarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View tab = cart.foodCarTabViewGroup;
        RecyclerView dates = tab.findViewById(R.id.recyclerViewDate);
        // The date list fills asynchronously, and seven entries mean it has loaded.
        waitUntil(() -> dates.getAdapter().getItemCount() == 7);
        // In group-buy mode, the group row is hidden and the diner-count row is shown.
        assertEquals(View.GONE, tab.findViewById(R.id.rlGroup).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.clPickUpNum).getVisibility());

        // Two taps raise the diner count from 1 to 3, which is sent as pickup_num.
        click(tab.findViewById(R.id.tvUserAdd));
        click(tab.findViewById(R.id.tvUserAdd));
        // Row 1 is the closed slot, so choosing it is refused with a toast and the open slot stays
        // chosen.
        click(row(tab.findViewById(R.id.recyclerViewTime), 1));
        assertEquals("该时间段未开放", ShadowToast.getTextOfLatestToast());
        // Date row 1 is tomorrow, which is sent as pickup_day in yyyy-MM-dd. The slot is sent as
        // its start and end texts joined by a dash.
        click(row(dates, 1));
        click(tab.findViewById(R.id.clPickUpName));
        ((EditText) dialogView(R.id.et)).setText("小米");
        click(dialogView(R.id.tv_confirm));
        waitUntil(() -> cart.tvNext.isEnabled());

        JsonObject confirm = lastConfirm();
        assertEquals(2, confirm.get("type").getAsInt());
        assertEquals("3", confirm.get("pickup_num").getAsString());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), confirm.get("pickup_day").getAsString());
        assertEquals("24:00-24:30", confirm.get("pickup_time").getAsString());
    }

    @Test
    public void aStoreServiceChosenGoesWithTheOrder() {
        put("1", "", 1);
        GoodsCarActivity cart = openFoodCart();
        // The two store services load apart from the price, so the list is awaited before its
        // first row is tapped.
        waitUntil(() -> cart.serverList.size() == 2);

        click(row(cart.recyclerViewServer, 0));
        // The tapped service's text goes out as serve in the next confirm.
        waitUntil(() -> lastConfirm().has("serve"));
        assertEquals("需要餐具", lastConfirm().get("serve").getAsString());
    }

    @Test
    public void priorityDeliveryCostsMoreAndBothFeesAreShown() {
        put("1", "", 1);
        put("2", "", 1);
        GoodsCarActivity cart = openFoodCart();
        // Priority shipping is shown at 25.00 against the default 15.00; choosing it prices the
        // order at 159 + 79 + 25 = 263.00.
        waitUntil(() -> text(cart.shippingServerTypeView, R.id.tvFirstPrice).equals("25.00"));
        assertEquals("15.00", text(cart.shippingServerTypeView, R.id.tvDefPrice));

        click(cart.shippingServerTypeView.findViewById(R.id.llFirst));
        waitUntil(() -> text(cart.tvTotalPrice).equals("263.00"));
        assertEquals("25.00", text(cart.tvDeliveryPrice));
    }

    /** Opens the coupon dialog once both lists have loaded. */
    private void openCoupons(GoodsCarActivity cart) {
        click(cart.llCoupon);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.viewPager) != null);
        // Waiting for the unusable tab to show its count of 2 makes sure the second coupon list
        // has loaded too.
        waitUntil(() -> text(((com.eb.baselibrary.widget.tablayout.XTabLayout) dialogView(R.id.tabLayout)).getTabAt(1).getTabView().getTextView()).equals("不可用优惠券(2)"));
    }

    @Test
    public void aCouponChosenIsTakenOffAndOneNoLongerUsableIsDropped() {
        put("1", "", 2);
        put("2", "", 1);
        GoodsCarActivity cart = openFoodCart();
        openCoupons(cart);
        // The usable coupons are the pager's first child page.
        RecyclerView usable = (RecyclerView) ((androidx.viewpager.widget.ViewPager) dialogView(R.id.viewPager)).getChildAt(0);
        assertEquals("可用优惠券(2)", text(((com.eb.baselibrary.widget.tablayout.XTabLayout) dialogView(R.id.tabLayout)).getTabAt(0).getTabView().getTextView()));

        // Row 1 is the 50.00 coupon: 2 × 159 + 79 + 15 − 50 = 362.00. Choosing it closes the
        // dialog.
        click(row(usable, 1));
        waitUntil(() -> text(cart.tvTotalPrice).equals("362.00"));
        assertEquals("-฿50.00", text(cart.tvCouponPrice));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once that coupon is marked used on the backend, re-pricing drops it. The test expects a
        // toast, an empty coupon_id and the total back at 412.00.
        backend.state.getAsJsonObject("personal").getAsJsonArray("coupons").get(1).getAsJsonObject().addProperty("used", 1);
        click(cart.shippingServerTypeView.findViewById(R.id.llDef));
        waitUntil(() -> text(cart.tvTotalPrice).equals("412.00"));
        assertEquals("优惠券已无法使用", ShadowToast.getTextOfLatestToast());
        assertEquals("", cart.coupon_id);
    }

    /** Store 1's cart of a service (shipping type 5: served at the store). */
    private GoodsCarActivity openServiceCart() {
        // Product 2 is set to shipping type 5 before it is put, and the wait on serviceGoodsType
        // shows that the cart picked this up.
        backend.byId("goods", "2").addProperty("shipping_type", 5);
        put("2", "", 1);
        GoodsCarActivity.launch(from, "1", "曼谷泰式厨房", true, false, 100.5347, 13.7462);
        GoodsCarActivity cart = Robolectric.buildActivity(GoodsCarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitUntil(() -> cart.serviceGoodsType == 5);
        settle();
        return cart;
    }

    @Test
    public void aServiceAtTheStoreShowsItOnTheMapCallsItAndTakesATime() {
        // CALL_PHONE is granted so the phone button can start a call intent. Peek waits for it
        // because it may be started after the tap returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        GoodsCarActivity cart = openServiceCart();
        assertEquals("到店服务", text(cart.serverCarAddressViewGroup, R.id.tvType));

        click(cart.serverCarAddressViewGroup.findViewById(R.id.ivLocation));
        // The location button opens a screen that is given the store's name.
        assertEquals("曼谷泰式厨房", shadowOf(cart).getNextStartedActivity().getStringExtra("name"));
        click(cart.serverCarAddressViewGroup.findViewById(R.id.ivPhone));
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals("tel:021234567", shadowOf(cart).getNextStartedActivity().getData().toString());

        click(cart.serverCarAddressViewGroup.findViewById(R.id.tvTagetTime));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogView(R.id.picker0) != null);
        // Confirming the preset time gives a type 5 confirm, and the total is product 2's 79.00
        // with no delivery fee.
        click(dialogView(R.id.tvConfirm));
        waitUntil(() -> cart.tvNext.isEnabled());
        assertEquals(5, lastConfirm().get("type").getAsInt());
        assertEquals("79.00", text(cart.tvTotalPrice));
    }

    @Test
    public void noServiceTimeLeftClosesTheLoadingDialog() {
        // An opening time whose start equals its end leaves no service time, and the loading
        // dialog shown on the tap must still close.
        backend.byId("stores", "1").addProperty("open_time", "10:00-10:00");
        GoodsCarActivity cart = openServiceCart();

        click(cart.serverCarAddressViewGroup.findViewById(R.id.tvTagetTime));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void aDayWhoseTimesHaveAllPassedHasNoneToConfirm() {
        put("1", "", 1);
        GoodsCarActivity cart = openFoodCart();
        String preset = cart.foodCarTabViewGroup.getScheduled_time();
        // Today's only time has servetime 1, long past, while tomorrow's is a day ahead. Gson's
        // lenient parsing accepts the single-quoted JSON.
        String days = "[{'name':'今天','list':[{'time':'09:00','servetime':1}]},{'name':'明天','list':[{'time':'10:00','servetime':"
                + (System.currentTimeMillis() / 1000 + 86400) + "}]}]";

        // The dialog opens on today, whose only time has passed, so confirming leaves the dialog
        // open and the preset scheduled time unchanged.
        cart.foodCarTabViewGroup.showExpressTargetTimeDialog(Arrays.asList(new Gson().fromJson(days, TakeOutTimesBean.DataBean.InfoBean[].class)));
        click(dialogView(R.id.tvConfirm));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(preset, cart.foodCarTabViewGroup.getScheduled_time());

        // The service view group's dialog is checked the same way.
        cart.serverCarAddressViewGroup.showExpressTargetTimeDialog(Arrays.asList(new Gson().fromJson(days, TakeOutTimesBean.DataBean.InfoBean[].class)));
        click(dialogView(R.id.tvConfirm));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedOrderConfirmGivesNextItsLabelBack() {
        // The same start and end opening time is used here, with the wait covering both the
        // services and the default address before a service is tapped.
        backend.byId("stores", "1").addProperty("open_time", "10:00-10:00");
        put("1", "", 1);
        GoodsCarActivity.launchByFood(from, "1", "曼谷泰式厨房", true, true, 100.5347, 13.7462);
        GoodsCarActivity cart = Robolectric.buildActivity(GoodsCarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitUntil(() -> cart.serverList.size() == 2 && cart.foodCarTabViewGroup.getAddressId() != 0);
        settle();

        // The tap sends App.Order.Confirm as the last request. Afterwards the spinner is hidden,
        // and Next shows its label again but stays disabled.
        click(row(cart.recyclerViewServer, 0));
        settle();
        assertEquals("App.Order.Confirm", backend.requests.get(backend.requests.size() - 1).param("s"));
        assertEquals(View.INVISIBLE, cart.nextLoading.getVisibility());
        assertEquals("下一步", text(cart.tvNext));
        assertFalse(cart.tvNext.isEnabled());
    }

    @Test
    public void aReserveOrderSendsThePhoneEditedOnItsPage() {
        // Without a default address, the reserve order falls back to the account phone set here.
        for (JsonElement a : backend.state.getAsJsonObject("personal").getAsJsonArray("addresses")) a.getAsJsonObject().addProperty("is_default", 0);
        UserUtil.getInstanse().setUserPhone("0812345678");
        put("1", "", 1);
        // The reservation is one day from now in milliseconds and is shown as yyyy-MM-dd HH:mm.
        long at = System.currentTimeMillis() + 86400_000L;
        GoodsCarActivity.launchByReserve(from, "1", "曼谷泰式厨房", 100.5347, 13.7462, at, "2");
        GoodsCarActivity cart = open(shadowOf(from).getNextStartedActivity());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at), text(cart.serverCarAddressViewGroup, R.id.tvTagetTime));
        // Without an address, the account phone is shown and sent until the user edits it.
        assertEquals("0812345678", text(cart.serverCarAddressViewGroup, R.id.tvZiTiPhone));
        assertEquals("0812345678", lastConfirm().get("pickup_phone").getAsString());

        click(cart.serverCarAddressViewGroup.findViewById(R.id.clPickUpPhone));
        ((EditText) dialogView(R.id.et)).setText("0898765432");
        click(dialogView(R.id.tv_confirm));
        // The edited phone replaces the account phone in the next confirm, which is type 5 and
        // carries the reserve number given at launch.
        waitUntil(() -> lastConfirm().get("pickup_phone").getAsString().equals("0898765432"));
        assertEquals(5, lastConfirm().get("type").getAsInt());
        assertEquals("2", lastConfirm().get("reserve_number").getAsString());
    }

    @Test
    public void nextOpensCheckoutWithTheOrderKeyItsAmountsAndRows() {
        put("1", "", 2);
        GoodsCarActivity cart = openFoodCart();

        // Next passes the confirm's order key, the computed pay price 2 × 159 + 15 = 333.00, the
        // single cart row and the store name.
        click(cart.tvNext);
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(cart.currentOrderConfirmBean.order_key, checkout.getStringExtra("order_key"));
        assertEquals("333.00", ((OrderComputeBean.DataBean.InfoBean) checkout.getSerializableExtra("currentOrderComputeBean")).pay_price);
        assertEquals(1, ((List<?>) checkout.getSerializableExtra("list")).size());
        assertEquals("曼谷泰式厨房", checkout.getStringExtra("storeName"));
    }
}
