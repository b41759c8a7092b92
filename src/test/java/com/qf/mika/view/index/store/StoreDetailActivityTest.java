/*
 * Covers the food store page, from its header, coupons, likes, menu, cart and spec dialog to its
 * tabs, search and ranking, under Robolectric against a Backend shared by the class. setUp empties
 * the carts, store likes and user coupons, reopens store 1 and logs in user 1, so each test starts
 * with an empty cart whatever earlier tests left. It also registers the test on the default
 * EventBus, so posted MessageEvents land in events. open launches the page from a bare activity
 * and waits until the menu fragment is drawn. goodsRow, cartBar and count then let the tests tap a
 * menu row and compare the cart bar with the cart rows stored in the Backend.
 */
package com.qf.mika.view.index.store;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.rows;
import static com.qf.mika.TestSupport.search;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qf.mika.R;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.RankActivity;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.goods.GoodsDetailActivity;
import com.qf.mika.view.login.LoginActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {

    /**
     * Shared by all tests in the class, which is why setUp resets its lists every time.
     */
    private static Backend backend;
    /**
     * Messages of the MessageEvents posted while a test runs; JUnit makes a new test instance each
     * time, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity from;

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
        // Swapping in empty arrays drops rows added by earlier tests, so counts such as
        // store_likes being 0 or 1 hold.
        backend.state.add("carts", new JsonArray());
        backend.state.add("store_likes", new JsonArray());
        backend.state.getAsJsonObject("personal").add("coupons", new JsonArray());
        // operating_state 1 reopens store 1 after aRestingStoreTakesNoGoods sets it to 0.
        backend.byId("stores", "1").addProperty("operating_state", 1);
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        // Registered for each test and unregistered in tearDown, so the instance of an earlier
        // test stops receiving events.
        EventBus.getDefault().register(this);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        idle();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    /** The store page as the app opens it, once its detail and menu are drawn and it has selected its first tab (100 ms on). */
    private StoreDetailByCoordinatorLayoutActivity open(String id) {
        StoreDetailByCoordinatorLayoutActivity.launch(from, id);
        // The intent that launch left on from is built into the page by hand, because Robolectric
        // records started activities without opening them.
        StoreDetailByCoordinatorLayoutActivity page = Robolectric.buildActivity(StoreDetailByCoordinatorLayoutActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // menu casts the first fragment, so the wait checks the fragment list before reading it.
        waitUntil(() -> page.listFragment != null && menu(page).getView() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    private static StoreMenuFragment menu(StoreDetailByCoordinatorLayoutActivity page) {
        // Expects the first tab's fragment to be a StoreMenuFragment; any other type throws
        // ClassCastException.
        return (StoreMenuFragment) page.listFragment.get(0);
    }

    /** The menu row of the goods of that name. */
    private static View goodsRow(StoreDetailByCoordinatorLayoutActivity page, String name) {
        RecyclerView list = menu(page).recyclerViewGoods;
        // A 4000 pixel height lays out every menu row at once, so a row far down is still found;
        // the layout is redone on each call, so the row returned reflects the current bindings.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tvGoodsName view give null and are skipped.
            TextView tv = list.getChildAt(i).findViewById(R.id.tvGoodsName);
            if (tv != null && tv.getText().toString().equals(name)) return list.getChildAt(i);
        }
        // Fails with the goods name when no row matches.
        throw new AssertionError("no row " + name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String cartBar(StoreDetailByCoordinatorLayoutActivity page) {
        // Joins the count and the total with a space, so two soups at 159.00 read "2 ฿318.00".
        return text(page.goodsCarView, R.id.tvCarNum) + " " + text(page.goodsCarView, R.id.tvTotalPrice);
    }

    private static int count(String productId, String attrId) {
        for (Object o : backend.list("carts")) {
            JsonObject row = (JsonObject) o;
            // A row counts only when user, product and spec all match; goods without a spec are
            // stored with an empty attr id, so they are looked up with "".
            if (row.get("uid").getAsString().equals("1") && row.get("product_id").getAsString().equals(productId)
                    && row.get("product_attr_id").getAsString().equals(attrId)) return row.get("cart_num").getAsInt();
        }
        return 0;
    }

    private static void click(View view) {
        // idle after each tap lets the work the tap queued run before the test checks anything.
        view.performClick();
        idle();
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        UserUtil.getInstanse().setToken("");
        StoreDetailByCoordinatorLayoutActivity.launch(from, "1");
        // With no token, launch starts the login screen instead of the store page.
        assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStorePageShowsTheStoreItsCartAndItsThreeTabs() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");

        // The skeleton cover is GONE once the store data has loaded.
        assertEquals(View.GONE, page.fmSkeleton.getVisibility());
        assertEquals("曼谷泰式厨房", page.tvStoreName.getText().toString());
        assertEquals("营业中", page.tvStatus.getText().toString());
        assertEquals("月售1268", page.tvSaleNum.getText().toString());
        assertEquals("到店吃，打八五折！", page.tvGroupRate.getText().toString());
        // An empty cart shows 0 and 0.00, and the view-cart button stays disabled until something
        // is added.
        assertEquals("0 ฿0.00", cartBar(page));
        assertFalse(page.goodsCarView.findViewById(R.id.tvLookCar).isEnabled());
        assertEquals(3, page.viewPager.getAdapter().getCount());
        assertEquals("点菜", page.viewPager.getAdapter().getPageTitle(0));
        // The rating tab's title carries the review count, 3.
        assertEquals("评价3", page.viewPager.getAdapter().getPageTitle(1));
        assertEquals("商家", page.viewPager.getAdapter().getPageTitle(2));
    }

    @Test
    public void theTopBarTurnsWhiteAsTheHeaderCollapses() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");
        // Collapses the header without animation; requestLayout and idle let the app bar report
        // its new offset, and at that offset the top bar turns opaque white.
        page.appbar.setExpanded(false, false);
        page.appbar.requestLayout();
        idle();

        assertEquals(0xFFFFFFFF, ((ColorDrawable) page.clTop.getBackground()).getColor());
    }

    @Test
    public void aClaimedCouponLeavesTheListAndBecomesTheUsers() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");
        waitUntil(() -> page.listCoupon.size() == 2);
        // measure(0, 0) measures the coupon list unspecified, so it sizes its rows before the
        // layout call.
        page.recyclerViewCoupon.measure(0, 0);
        page.recyclerViewCoupon.layout(0, 0, 480, 400);

        click(page.recyclerViewCoupon.getChildAt(0).findViewById(R.id.tvGet));
        // The claim result arrives after a request, so the test waits for the success toast.
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, page.listCoupon.size());
        // Claiming posts a refresh_coupon MessageEvent, which reaches this test through onEvent.
        assertTrue(events.contains("refresh_coupon"));
        // The claimed coupon is the only entry in the user's coupons, since setUp emptied them.
        JsonObject mine = backend.state.getAsJsonObject("personal").getAsJsonArray("coupons").get(0).getAsJsonObject();
        assertEquals("1", mine.get("uid").getAsString());
        assertEquals("满100减20", mine.get("name").getAsString());
        assertEquals("1", mine.get("store_id").getAsString());
    }

    @Test
    public void theStoreIsCollectedAndUncollected() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");

        click(page.ivCollect);
        // isLike moves away from 0 when the store is collected and back to 0 when it is removed;
        // each change waits for the Backend's answer.
        waitUntil(() -> page.isLike != 0);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.list("store_likes").size());

        click(page.ivCollect);
        waitUntil(() -> page.isLike == 0);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.list("store_likes").size());
    }

    @Test
    public void theHeaderOpensTheChatTheRankingTheSearchAndThePictures() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");

        click(page.ivShare);
        // The chat screen starts only after asynchronous work, hence the wait; its chat id is
        // built from the store id, giving "im_store_1" for store 1.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(TUIC2CChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im_store_1", chat.getStringExtra("chatId"));

        click(page.tvTag);
        // The other header buttons start their screens at once, so their intents are read without
        // waiting.
        assertEquals(RankActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        click(page.rlSearch);
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search carries the store id, which limits it to this store.
        assertEquals("1", search.getStringExtra("id"));

        click(page.ivBg);
        Intent pic = shadowOf(page).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("images/store_1_bg.png", pic.getStringArrayListExtra("list").get(0));

        // The banner sits inside the goods list; its intent carries both banner images and starts
        // at position 0.
        click(menu(page).recyclerViewGoods.findViewById(R.id.banner_image));
        Intent banner = shadowOf(page).getNextStartedActivity();
        assertEquals(2, banner.getStringArrayListExtra("list").size());
        assertEquals(0, banner.getIntExtra("position", -1));
    }

    @Test
    public void theOtherTabsShowTheRatingsAndTheStoresDetails() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");
        // Moving to the last tab makes the pager create the rating and store fragments, whose
        // views are then waited for.
        page.viewPager.setCurrentItem(2);
        waitUntil(() -> page.listFragment.get(1).getView() != null && page.listFragment.get(2).getView() != null);

        View comments = page.listFragment.get(1).getView();
        assertEquals("商家评分 4.8  (3条评价)", text(comments, R.id.tvScore));
        assertEquals("口味 4.9   包装 4.7   配送 4.8", text(comments, R.id.tvDetail));
        RecyclerView reviews = comments.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(reviews, R.id.tvContent).size() == 3);
        // Reviews are listed newest first.
        assertEquals(List.of("芒果糯米饭有点凉了", "绿咖喱稍甜，送得很快", "冬阴功汤很正宗，酸辣够味"), rows(reviews, R.id.tvContent));
        View newest = reviews.getChildAt(0);
        assertEquals("张三", text(newest, R.id.tvName));
        assertEquals("3星", text(newest, R.id.tvScore));
        assertEquals("2026-12-13 13:20", text(newest, R.id.tvTime));
        // The third review shows its picture view.
        assertEquals(View.VISIBLE, reviews.getChildAt(2).findViewById(R.id.iv).getVisibility());
        View info = page.listFragment.get(2).getView();
        assertEquals("地址：暹罗广场 Rama I Rd 991号", text(info, R.id.tvAddress));
        assertEquals("营业时间：周一至周日 10:00-22:00", text(info, R.id.tvTime));
        assertEquals("地道泰式家常菜", text(info, R.id.tvAbout));
        // The store info shows its two pictures as two child views of llImages.
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.llImages)).getChildCount());
    }

    @Test
    public void theMenuListsTheCategoriesAndATapMarksOne() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");
        StoreMenuFragment menu = menu(page);

        assertEquals(2, menu.listType.size());
        assertEquals("招牌热菜", menu.listType.get(0).use_name);
        // The first category starts checked.
        assertTrue(menu.listType.get(0).isCheck);
        assertEquals("冬阴功汤", text(goodsRow(page, "冬阴功汤"), R.id.tvGoodsName));
        assertEquals("159.00", text(goodsRow(page, "冬阴功汤"), R.id.tvPrice));

        menu.recyclerViewType.measure(0, 0);
        menu.recyclerViewType.layout(0, 0, 100, 400);
        // Tapping the second category moves the check to it, so exactly one stays checked.
        menu.recyclerViewType.getChildAt(1).performClick();
        assertFalse(menu.listType.get(0).isCheck);
        assertTrue(menu.listType.get(1).isCheck);
    }

    @Test
    public void plusAndMinusFillAndEmptyTheCartAndTheBarFollows() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");

        click(goodsRow(page, "冬阴功汤").findViewById(R.id.ivAdd));
        waitUntil(() -> cartBar(page).equals("1 ฿159.00"));
        // Each plus waits for the Backend before the next tap, so the cart reaches 2, and 2 ×
        // 159.00 = 318.00.
        click(goodsRow(page, "冬阴功汤").findViewById(R.id.ivAdd));
        waitUntil(() -> cartBar(page).equals("2 ฿318.00"));
        // The soup has no spec, so its cart row uses the attr id "".
        assertEquals(2, count("1", ""));
        assertTrue(page.goodsCarView.findViewById(R.id.tvLookCar).isEnabled());

        click(goodsRow(page, "冬阴功汤").findViewById(R.id.ivSub));
        waitUntil(() -> cartBar(page).equals("1 ฿159.00"));
        assertEquals(1, count("1", ""));
    }

    @Test
    public void aRowShownByAnotherViewOpensItsOwnCount() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");
        RecyclerView list = menu(page).recyclerViewGoods;
        click(goodsRow(page, "冬阴功汤").findViewById(R.id.ivAdd));
        waitUntil(() -> cartBar(page).equals("1 ฿159.00"));
        // The rows come back in new views, as after scrolling away and back.
        list.setAdapter(null);
        list.getRecycledViewPool().clear();
        list.setAdapter(menu(page).adapterGoods);
        // Minus on the rebound row has to start from the count the cart holds, 1, and brings the
        // bar to 0.
        click(goodsRow(page, "冬阴功汤").findViewById(R.id.ivSub));
        waitUntil(() -> text(page.goodsCarView, R.id.tvCarNum).equals("0"));

        View row = goodsRow(page, "冬阴功汤");
        click(row.findViewById(R.id.ivAdd));
        waitUntil(() -> cartBar(page).equals("1 ฿159.00"));
        // Advances the main looper 300 ms so delayed view changes run before clNum's width is
        // read; with a count shown it should be 78 dp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(DisplayUtil.dip2px(page, 78), row.findViewById(R.id.clNum).getLayoutParams().width);
    }

    @Test
    public void aRestingStoreTakesNoGoods() {
        // Set before open, so the page loads store 1 as resting.
        backend.byId("stores", "1").addProperty("operating_state", 0);
        StoreDetailByCoordinatorLayoutActivity page = open("1");

        // Plus on a resting store only shows a toast, and no cart row is stored, so the count is
        // 0.
        click(goodsRow(page, "冬阴功汤").findViewById(R.id.ivAdd));

        assertEquals("本店休息啦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("1", ""));
        assertEquals("休息中", page.tvStatus.getText().toString());
        click(goodsRow(page, "冬阴功汤"));
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The goods detail also shows its status view for a resting store, while
        // aGoodsRowOpensItsDetail checks that it is GONE for an open one.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvStatus).getVisibility());
    }

    @Test
    public void aSpecIsChosenInTheSizeDialogAndGoesIntoTheCart() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");

        // Goods with specs have a size button, which opens the size dialog.
        click(goodsRow(page, "绿咖喱鸡").findViewById(R.id.tvSelectSize));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.findViewById(R.id.flowLayout);
        assertEquals("129.00", text(dialog.getWindow().getDecorView(), R.id.tvPrice));
        // Child 1 of the flow layout is the second spec; choosing it raises the price from 129.00
        // to 189.00 and changes the size text.
        click(((ViewGroup) root).getChildAt(1));
        assertEquals("189.00", text(dialog.getWindow().getDecorView(), R.id.tvPrice));
        assertEquals("大份", text(dialog.getWindow().getDecorView(), R.id.tvSelectSize));

        click(dialog.findViewById(R.id.ivAdd));
        waitUntil(() -> cartBar(page).equals("1 ฿189.00"));
        // The cart row is stored under the chosen spec's attr id 32, and none under the first
        // spec's 31.
        assertEquals(1, count("3", "32"));
        assertEquals(0, count("3", "31"));
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.tvNum));
    }

    @Test
    public void aGoodsRowOpensItsDetail() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");

        click(goodsRow(page, "冬阴功汤"));

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        // Read with a default of true, so a missing extra fails the check; the menu row must pass
        // false.
        assertFalse(intent.getBooleanExtra("showSeeRunning", true));
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail fills its views after loading, so the test waits for the name before reading
        // the other fields.
        waitUntil(() -> text(root, R.id.tvName).equals("冬阴功汤"));
        assertEquals("鲜虾、香茅、南姜熬成的酸辣汤", text(root, R.id.tvDes));
        assertEquals("฿ 159.00", text(root, R.id.tvPrice));
        assertEquals("月售 862", text(root, R.id.tvSaleNum));
        assertEquals("店铺：曼谷泰式厨房", text(root, R.id.tvStoreName));
        assertEquals(View.GONE, root.findViewById(R.id.tvStatus).getVisibility());
    }

    @Test
    public void aStoreSearchFindsItsGoodsByKeywordAndOpensThem() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");
        click(page.rlSearch);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);

        search(search, "奶茶");
        // The first keyword matches nothing within store 1 and shows the empty-state row; the
        // second finds one goods, id 3.
        waitUntil(() -> rows(list, R.id.tvEmpty).equals(List.of("暂无数据")));
        search(search, "咖喱");
        waitUntil(() -> rows(list, R.id.tvGoodsName).equals(List.of("绿咖喱鸡")));
        click(list.getChildAt(0));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
    }

    @Test
    public void theRankingListsTheFoodStoresInOrderAndOpensThem() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");
        click(page.tvTag);
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = rank.findViewById(R.id.recyclerView);

        // Each name is prefixed with its rank, 1 and 2, in ranking order.
        waitUntil(() -> rows(list, R.id.tvName).equals(List.of("1. 曼谷泰式厨房", "2. 清迈咖啡")));
        click(list.getChildAt(1));
        Intent store = shadowOf(rank).getNextStartedActivity();
        assertEquals(StoreDetailByCoordinatorLayoutActivity.class.getName(), store.getComponent().getClassName());
        // Row 1 opens store id 2.
        assertEquals("2", store.getStringExtra("id"));
    }

    @Test
    public void withReservedServiceInTheCartAddingAsksToClearItFirst() {
        StoreDetailByCoordinatorLayoutActivity page = open("1");
        JsonObject row = new JsonObject();
        row.addProperty("id", "9");
        row.addProperty("uid", "1");
        row.addProperty("store_id", "1");
        row.addProperty("product_id", "2");
        row.addProperty("product_attr_id", "");
        row.addProperty("cart_num", 1);
        // The cart row is put straight into the Backend and the page is told it holds a reserved
        // service, with no request from the app.
        backend.list("carts").add(row);
        page.setHasReserveGoods(true);
        int requests = backend.requests.size();

        click(goodsRow(page, "冬阴功汤").findViewById(R.id.ivAdd));
        // While a reserved service is in the cart, plus sends no request and asks first in a
        // dialog.
        assertEquals(requests, backend.requests.size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's cancel-slot button is the one labelled to clear the cart.
        assertEquals("清空购物车", text(dialog.getWindow().getDecorView(), com.eb.baselibrary.R.id.tvDialogCancel));

        // Tapping it clears the cart in the Backend and confirms with a toast, after which no cart
        // rows remain.
        click(dialog.findViewById(com.eb.baselibrary.R.id.tvDialogCancel));
        waitUntil(() -> "预约服务已清空，您可以添加商品啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.list("carts").size());
    }
}
