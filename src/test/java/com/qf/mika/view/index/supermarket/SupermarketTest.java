/*
 * Drives the supermarket screens under Robolectric against a Backend that is started and connected
 * before each test and stopped after it. It covers the store list for a type, the app's own
 * supermarket list, a store's detail with hot goods, categories and cart bar, the hot goods page,
 * store info, search and an unknown store. Each test opens pages through open, which records them
 * so tearDown can destroy them. Navigation is followed by reading the next started Intent with
 * next and, where the flow goes on, opening that Intent by hand. Cart tests first call login,
 * which puts a token the Backend issued for user 1 into the UserUtil singleton.
 */
package com.qf.mika.view.index.supermarket;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.util.UserUtil;
import com.qf.mika.R;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.goods.GoodsCarActivity;
import com.qf.mika.view.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SupermarketTest {

    /**
     * Static so the static login helper can reach it; setUp replaces it with a new instance before
     * every test.
     */
    private static Backend backend;

    /** A fresh stand-in each test: the cart changes its state. */
    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.connectApp();
    }

    /** The pages a test opened; closed after it, so that none of them hears a later test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Queued main-looper work is run while the pages are still alive, and the pages are
        // destroyed before the Backend is stopped.
        idle();
        for (ActivityController<?> page : opened) page.destroy();
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns; the controller is kept for tearDown.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    private static void login() {
        // The token comes from the running Backend for user "1", and the same id is stored as the
        // user id; both live in the UserUtil singleton, so the app's later requests in this test
        // carry them.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if the root has no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
        // call sees the following start; if nothing was started it returns null and the next line
        // fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private SupermarketStoreDetailActivity detail(String id, String typeId) {
        SupermarketStoreDetailActivity detail = open(SupermarketStoreDetailActivity.class, new Intent().putExtra("id", id).putExtra("type_id", typeId));
        // Waits for the loaded store info and for the goods RecyclerView to have one laid-out
        // child per entry in listGoods, so later taps on its rows find them.
        waitUntil(() -> detail.infoBean != null && detail.recyclerView2.getChildCount() == detail.listGoods.size());
        return detail;
    }

    @Test
    public void aTilesStoresAreListedAndOpenTheirStore() {
        // The last location is set before the page opens; the row's distance text is checked
        // further down.
        UserUtil.getInstanse().setLastLocation(13.7460, 100.5340, "", "", "曼谷");
        SupermarketIndexActivity page = open(SupermarketIndexActivity.class, new Intent().putExtra("type_id", "5").putExtra("titleTxt", "超市"));
        // Waits until the list exists, holds exactly one row, and that row's name view is bound.
        waitUntil(() -> page.findViewById(R.id.recyclerView) != null && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() == 1
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvName) != null);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        assertEquals("Big C 超市", text(row, R.id.tvName));
        assertEquals("4.7", text(row, R.id.tvScore));
        assertEquals("฿100起送", text(row, R.id.tvDeliveryPrice));
        assertEquals("30分钟 4.3km", text(row, R.id.tvDeliveryTimeDistance));
        // The tap only records the start; the Intent must carry store id 201 and pass the page's
        // type_id through unchanged.
        row.performClick();
        Intent intent = next(page, SupermarketStoreDetailActivity.class);
        assertEquals("201", intent.getStringExtra("id"));
        assertEquals("5", intent.getStringExtra("type_id"));
    }

    @Test
    public void theHomeServiceTilesStoreTakesItsServiceToTheServiceCart() {
        // Logged in first, because without a token the plus opens the login page instead of
        // adding, as the plus test shows.
        login();
        SupermarketIndexActivity page = open(SupermarketIndexActivity.class, new Intent().putExtra("type_id", "8").putExtra("titleTxt", "到家服务"));
        waitUntil(() -> page.findViewById(R.id.recyclerView) != null && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() == 1
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvName) != null);
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Robolectric does not start the next activity on its own, so the recorded Intent is
        // opened here.
        SupermarketStoreDetailActivity detail = open(SupermarketStoreDetailActivity.class, next(page, SupermarketStoreDetailActivity.class));
        waitUntil(() -> detail.infoBean != null && detail.recyclerView0.getChildCount() == 1);
        assertEquals("曼谷到家服务", detail.tvStoreName.getText().toString());
        detail.recyclerView0.getChildAt(0).findViewById(R.id.tvAdd).performClick();
        waitUntil(() -> detail.infoBean.cart.count == 1);
        // Flushes the main looper after the cart update so the bar reflects it before it is
        // tapped.
        idle();
        detail.tvLookCar.performClick();
        Intent intent = next(detail, GoodsCarActivity.class);
        // The cart opened with this Intent is the one checked below for its service address group.
        assertTrue(intent.getBooleanExtra("isFromServer", false));

        GoodsCarActivity cart = open(GoodsCarActivity.class, intent);
        View server = cart.findViewById(R.id.serverCarAddressViewGroup);
        // The address is filled in after the cart loads, so the test waits on its text before
        // checking visibility and the other fields.
        waitUntil(() -> text(server, R.id.tvAddress).equals("阿索 Asok Rd 9号"));
        assertEquals(View.VISIBLE, server.getVisibility());
        assertEquals("到店服务", text(server, R.id.tvType));
        assertEquals(View.VISIBLE, server.findViewById(R.id.ivPhone).getVisibility());
    }

    @Test
    public void mikasOwnSupermarketListsItsStores() {
        // A bare Activity serves only as the context launch starts from; the Intent it records is
        // then opened like any other.
        Activity home = open(Activity.class, new Intent());
        SelfSupermarketActivity.launch(home);
        SelfSupermarketActivity page = open(SelfSupermarketActivity.class, next(home, SelfSupermarketActivity.class));
        waitUntil(() -> page.findViewById(R.id.recyclerView) != null && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() == 1
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvName) != null);
        assertEquals("米卡自营超市", text(((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0), R.id.tvName));
        // The page title sits in the window's decor view, not in the list.
        assertEquals("米卡超市", text(page.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void theStoreShowsHotGoodsAndGoodsByCategory() {
        SupermarketStoreDetailActivity detail = detail("201", "5");
        assertEquals("Big C 超市", detail.tvStoreName.getText().toString());
        // Store 201 has two hot goods and three goods across all categories.
        assertEquals(2, detail.listHot.size());
        assertEquals("全部商品", detail.tvGoodsTitle.getText().toString());
        assertEquals(3, detail.listGoods.size());
        assertEquals("0", detail.tvCarNum.getText().toString());

        // The second category tile switches the goods list; title and list are asserted straight
        // after the tap with no waitUntil, so the switch takes effect within the click.
        detail.recyclerView1.getChildAt(1).performClick();
        assertEquals("饮料", detail.tvGoodsTitle.getText().toString());
        assertEquals("椰子水", detail.listGoods.get(0).use_name);
        assertEquals(1, detail.listGoods.size());
        idle();
        // Look-all puts all three goods back in the list.
        detail.tvLookAllGoods.performClick();
        assertEquals(3, detail.listGoods.size());
    }

    @Test
    public void plusPutsGoodsInTheCartAndTheBarCountsThem() {
        SupermarketStoreDetailActivity detail = detail("201", "5");
        // Without a token the plus opens the login page rather than adding.
        detail.recyclerView0.getChildAt(0).findViewById(R.id.tvAdd).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        idle();

        login();
        detail.recyclerView0.getChildAt(0).findViewById(R.id.tvAdd).performClick();
        waitUntil(() -> detail.infoBean.cart.count == 1);
        idle();
        // The third goods row becomes the second item; the bar then counts 2 at a total of ฿60.00,
        // and the top badge agrees.
        detail.recyclerView2.getChildAt(2).findViewById(R.id.tvAdd).performClick();
        waitUntil(() -> detail.infoBean.cart.count == 2);
        assertEquals("2", detail.tvCarNum.getText().toString());
        assertEquals("2", detail.tvTopCarNum.getText().toString());
        assertEquals("฿60.00", detail.tvTotalPrice.getText().toString());
        detail.tvLookCar.performClick();
        Intent cart = next(detail, GoodsCarActivity.class);
        // The cart Intent carries the store id and the store name as extras.
        assertEquals("201", cart.getStringExtra("store_id"));
        assertEquals("Big C 超市", cart.getStringExtra("storeName"));
    }

    @Test
    public void theHotGoodsPageAddsToTheCartAndItsBarOpensTheCart() {
        login();
        SupermarketStoreDetailActivity detail = detail("201", "5");
        detail.tvLookAllHot.performClick();
        Intent intent = next(detail, SupermarketStoreHotGoodsActivity.class);
        SupermarketStoreHotGoodsActivity early;
        // The bar tapped while the stand-in holds back the store's detail opens nothing.
        synchronized (backend.requests) {
            early = open(SupermarketStoreHotGoodsActivity.class, intent);
            early.findViewById(R.id.tvLookCar).performClick();
        }
        SupermarketStoreHotGoodsActivity hot = early;
        assertEquals(null, shadowOf(hot).getNextStartedActivity());
        waitUntil(() -> hot.infoBean != null && hot.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) hot.findViewById(R.id.recyclerView)).getChildCount() == 2);
        // Even with the detail loaded, the bar opens nothing while the cart is empty.
        hot.findViewById(R.id.tvLookCar).performClick();
        assertEquals(null, shadowOf(hot).getNextStartedActivity());

        ((RecyclerView) hot.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.tvAdd).performClick();
        waitUntil(() -> hot.infoBean.cart.count == 1);
        // Adding the second hot row gives a count of 1 and a total of ฿25.00 in goodsCarView, and
        // only now does the bar open the cart.
        assertEquals("1", text(hot.goodsCarView, R.id.tvCarNum));
        assertEquals("฿25.00", text(hot.goodsCarView, R.id.tvTotalPrice));
        hot.findViewById(R.id.tvLookCar).performClick();
        assertEquals("201", next(hot, GoodsCarActivity.class).getStringExtra("store_id"));
    }

    @Test
    public void theStoreInfoAndTheSearchOpenFromTheStore() {
        SupermarketStoreDetailActivity detail = detail("201", "5");
        // The search opens with the store id as its id extra.
        detail.rlCenterSearch.performClick();
        Intent search = next(detail, SearchActivity.class);
        assertEquals("201", search.getStringExtra("id"));
        idle();
        detail.tvLookStoreInfo.performClick();
        SupermarketStoreInfoActivity info = open(SupermarketStoreInfoActivity.class, next(detail, SupermarketStoreInfoActivity.class));
        idle();
        // The info page shows address and phone with their label prefixes.
        assertEquals("地址：拉差达披色 Ratchadaphisek Rd 125号", text(info.getWindow().getDecorView(), R.id.tvAddress));
        assertEquals("电话：023334444", text(info.getWindow().getDecorView(), R.id.tvPhone));
    }

    @Test
    public void anUnknownStoreClosesItsPage() {
        // Store 101 under type 5 has no store, so the page finishes itself and shows a toast.
        SupermarketStoreDetailActivity detail = open(SupermarketStoreDetailActivity.class, new Intent().putExtra("id", "101").putExtra("type_id", "5"));
        waitUntil(detail::isFinishing);
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
    }
}
