/*
 * Drives the food home screen under Robolectric against a local Backend, whose state and recorded
 * requests the tests read and change. One Backend is started for the whole class. Before each
 * test, setUp reconnects the app, marks the weather good, logs in user 1 with a saved last
 * location, and builds a bare Activity that launches every page. open() fires
 * FoodIndexActivity.launch from that activity, builds the recorded intent by hand and waits until
 * the first store list has rows. started() then hands over each following screen's intent, for the
 * test to build or inspect.
 */
package com.qf.mika.view.index.food;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.rows;
import static com.qf.mika.TestSupport.search;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.UserUtil;
import com.qf.mika.R;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.goods.GoodsDetailActivity;
import com.qf.mika.view.index.store.StoreDetailByCoordinatorLayoutActivity;
import com.qf.mika.view.login.LoginActivity;
import com.qf.mika.view.personal.LikeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class FoodIndexActivityTest {

    /**
     * Started once and shared by every test in the class, so any state a test changes stays until
     * setUp sets it again.
     */
    private static Backend backend;
    /**
     * A bare activity that only calls the pages' launch methods; Robolectric records the intents
     * it starts instead of opening them.
     */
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
        // Sets the weather flag back to 1 before every test, because the Backend is shared and
        // badWeatherOpensTheNoticeWhichClosesOnConfirm lowers it to 0.
        backend.state.getAsJsonObject("food").getAsJsonObject("weather").addProperty("is_good", 1);
        // Logs in as user 1 with a token issued by the Backend; the header test later clears the
        // token to reach the login screen.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        // The latitude given here is what the home request later carries, checked as "13.73" in
        // the first test.
        UserUtil.getInstanse().setLastLocation(13.7300, 100.5690, "素坤逸", "Sukhumvit Rd", "曼谷市");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        idle();
    }

    /** The food home as the home menu opens it, once its stores are listed. */
    private FoodIndexActivity open() {
        // launch only records an intent on from, so the next line builds the page from that
        // intent, extras included.
        FoodIndexActivity.launch(from, "美食");
        FoodIndexActivity page = Robolectric.buildActivity(FoodIndexActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for both the fragment list and a laid-out store list with at least one row, since
        // the stores arrive from the Backend after setup returns.
        waitUntil(() -> page.listFragment != null && stores(page) != null);
        return page;
    }

    private static RecyclerView stores(FoodIndexActivity page) {
        // The view of the first fragment is null until that fragment is created, which makes
        // stores return null and keeps open waiting.
        View view = page.listFragment.get(0).getView();
        if (view == null) return null;
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Forces a measure and layout at a fixed 480 by 2000 pixels, because RecyclerView adds row
        // views only while laying out; without it the child count could stay 0 after the data
        // arrived.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Returns null rather than an empty list when no row is bound yet, so the null check in
        // open's wait also covers a list still without data.
        return list.getChildCount() > 0 ? list : null;
    }

    private static View child(RecyclerView list, int position) {
        // Lays the list out again before each lookup, so rows bound since the last pass are
        // present; position counts among the children currently laid out from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private static String text(View root, int id) {
        // Throws if the id is absent from root or is not a TextView, which ends the test there.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen the activity starts next, once it has started one. */
    private static Intent started(Activity activity) {
        // peek leaves the intent in place while the condition is checked; getNextStartedActivity
        // then consumes it, so the next call sees the following intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theFoodHomeShowsItsBannerPicksTypesAndTheNearestStoreFirst() {
        FoodIndexActivity page = open();

        assertEquals("欢迎来到曼谷", page.tvPageTitle.getText().toString());
        assertEquals("曼谷特色", page.tvCity.getText().toString());
        assertEquals(2, page.listRecommend.size());
        assertEquals(2, page.listStoreType.size());
        assertEquals("附近美食", page.viewPager.getAdapter().getPageTitle(0));
        assertEquals(DisplayUtil.dip2px(page, 18), page.tabLayout.getTabAt(0).getTabView().getTextView().getTextSize(), 0.5f);
        // Row 0 holds the nearest store, so this checks that the list is ordered by distance from
        // the saved location.
        View nearest = child(stores(page), 0);
        assertEquals("清迈咖啡", text(nearest, R.id.tvName));
        assertTrue(text(nearest, R.id.tvDistance).endsWith("m"));
        Request home = null;
        // Keeps the last matching home request; if none was sent, home stays null and the next
        // line fails.
        for (Request r : backend.requests) if ("App.Food.Home".equals(r.param("s"))) home = r;
        assertEquals("13.73", home.param("lat"));
    }

    @Test
    public void badWeatherOpensTheNoticeWhichClosesOnConfirm() {
        // Set after setUp has marked the weather good, so only this test sees bad weather.
        backend.state.getAsJsonObject("food").getAsJsonObject("weather").addProperty("is_good", 0);
        FoodIndexActivity page = open();

        // The notice starts by itself once the home data reports bad weather; no tap comes before
        // it.
        Intent notice = started(page);
        assertEquals(BadWeatherActivity.class.getName(), notice.getComponent().getClassName());
        BadWeatherActivity badWeather = Robolectric.buildActivity(BadWeatherActivity.class, notice).setup().get();
        badWeather.findViewById(R.id.tvConfirm).performClick();
        assertTrue(badWeather.isFinishing());
    }

    @Test
    public void aPickLeadsToItsStoreAndATypeListsOnlyItsStores() {
        FoodIndexActivity page = open();

        // The first pick opens the goods detail with that goods' id and isRecommend set to true.
        child(page.recyclerViewRecommend, 0).performClick();
        Intent goods = started(page);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));
        assertTrue(goods.getBooleanExtra("isRecommend", false));
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup().get();
        TextView store = detail.findViewById(R.id.tvStoreName);
        // The store name fills in only after the detail loads, so the test waits for the exact
        // text before tapping it.
        waitUntil(() -> store.getText().toString().equals("店铺：曼谷泰式厨房"));
        store.performClick();
        assertEquals("1", started(detail).getStringExtra("id"));

        // recyclerView2 holds the store types. Its first type opens a search with type 2, where
        // the header search uses type 1, and that search lists only the one store of the type.
        child(page.recyclerView2, 0).performClick();
        Intent search = started(page);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("type", 0));
        SearchActivity found = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        RecyclerView list = found.findViewById(R.id.recyclerView);
        // Waits for any named row before comparing, since the results come from the Backend.
        waitUntil(() -> !rows(list, R.id.tvName).isEmpty());
        assertEquals(List.of("曼谷泰式厨房"), rows(list, R.id.tvName));
        assertEquals("泰国菜", text(found.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void localPicksListTheGoodsOfTheKindChosen() {
        FoodIndexActivity page = open();

        page.tvTop.performClick();
        FoodLocalRecommendActivity local = Robolectric.buildActivity(FoodLocalRecommendActivity.class, started(page)).setup().get();
        RecyclerView list = local.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list, R.id.tvGoodsName).equals(List.of("绿咖喱鸡", "泰式奶茶")));
        // Each radio button swaps the list to another kind's goods; every wait compares the whole
        // list, so a row left over from the previous kind fails it.
        local.findViewById(R.id.rbBidian).performClick();
        waitUntil(() -> rows(list, R.id.tvGoodsName).equals(List.of("冬阴功汤", "冰美式")));
        local.findViewById(R.id.rbBendi).performClick();
        waitUntil(() -> rows(list, R.id.tvGoodsName).equals(List.of("芒果糯米饭", "椰汁西米露")));

        // Row 1 of the last kind opens a goods detail with id 4.
        child(list, 1).performClick();
        assertEquals("4", started(local).getStringExtra("id"));
    }

    @Test
    public void theFoodSearchFindsFoodStoresAndTheirGoodsOnly() {
        FoodIndexActivity page = open();
        page.llSearch.performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(page)).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);

        // The expected rows mix a store name and a goods name, because a keyword shared by both
        // returns each of them.
        search(search, "泰");
        waitUntil(() -> rows(list, R.id.tvName, R.id.tvGoodsName).equals(List.of("曼谷泰式厨房", "泰式奶茶")));
        search(search, "米卡");
        // A keyword with no food match shows a single empty-state row rather than no rows.
        waitUntil(() -> rows(list, R.id.tvEmpty).equals(List.of("暂无数据")));
    }

    @Test
    public void theHeaderSharesOpensTheLikesSearchesAndGoesBack() {
        FoodIndexActivity page = open();

        page.ivShare.performClick();
        // idle runs queued work before the latest dialog is read; the dialog is then dismissed so
        // it does not cover the later taps.
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With the token from setUp, the like button opens the likes page; once the token is
        // cleared, the same button opens the login screen.
        page.ivLike.performClick();
        assertEquals(LikeActivity.class.getName(), started(page).getComponent().getClassName());
        UserUtil.getInstanse().setToken("");
        page.ivLike.performClick();
        assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());

        page.llSearch.performClick();
        Intent search = started(page);
        assertEquals(1, search.getIntExtra("type", 0));

        page.ivBack.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aStoreRowShowsItsBadgesAndOpensTheStorePage() {
        FoodIndexActivity page = open();
        // Row 1 holds the second store, the one that has a group offer and recommended goods in
        // the Backend data.
        View kitchen = child(stores(page), 1);

        assertEquals("曼谷泰式厨房", text(kitchen, R.id.tvName));
        assertEquals("月销1268", text(kitchen, R.id.tvSaleNum));
        assertEquals("米卡专送", text(kitchen, R.id.tvStoreShippingType));
        assertEquals("品牌", text(kitchen, R.id.tvStoreAttrType));
        assertEquals(View.VISIBLE, kitchen.findViewById(R.id.llStoreGroup).getVisibility());
        assertEquals(2, ((RecyclerView) kitchen.findViewById(R.id.recyclerViewRecommend)).getAdapter().getItemCount());
        // Row 0 has a different shipping label, which shows that the label follows each store's
        // own data.
        assertEquals("商家自送", text(child(stores(page), 0), R.id.tvStoreShippingType));

        kitchen.performClick();
        Intent store = started(page);
        assertEquals(StoreDetailByCoordinatorLayoutActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));
    }

    @Test
    public void homeDataThatKeepsFailingClosesThePageOnTheSixthTry() {
        // Points every request at an unreachable local port, so each try at the home data fails.
        NetWorkLink.baseUrl = "http://127.0.0.1:1/api/";
        FoodIndexActivity.launch(from, "美食");
        // Built without open, because open would wait for store rows that never come.
        FoodIndexActivity page = Robolectric.buildActivity(FoodIndexActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        waitUntil(page::isFinishing);
        // One dialog is counted for each of the six tries, and the page finishes after the last.
        assertEquals(6, ShadowDialog.getShownDialogs().size());
    }
}
