/*
 * Robolectric tests that drive the app's home tab, IndexFragment inside MainActivity, against a
 * Backend started once per class and reconnected before each test. Each test resets the static
 * float order and the last location, may sign user "1" in, then opens MainActivity from the launch
 * intent and waits in open() until the skeleton hides and the recommendation sections show. Taps
 * go through helpers that lay out a RecyclerView before clicking a child and then read the next
 * activity that MainActivity started. Backend traffic is checked by counting recorded requests by
 * their "s" parameter. Tests that add to the shared backend state undo it in a finally block,
 * because later tests read the same state.
 */
package com.qf.mika.view.index;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.rows;
import static com.qf.mika.TestSupport.search;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonObject;
import com.qf.mika.MainActivity;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.SelectMapAddressEventBean;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.index.car.CarStoreDetailActivity;
import com.qf.mika.view.index.findstore.FindStoreDetailActivity;
import com.qf.mika.view.index.findstore.FindStoreIndexIIActivity;
import com.qf.mika.view.index.food.FoodIndexActivity;
import com.qf.mika.view.index.legwork.LegWorkIndexActivity;
import com.qf.mika.view.index.pet.PetIndexActivity;
import com.qf.mika.view.index.service.ServiceIndexActivity;
import com.qf.mika.view.index.service.ServiceStoreDetailActivity;
import com.qf.mika.view.index.store.StoreDetailByCoordinatorLayoutActivity;
import com.qf.mika.view.index.supermarket.SelfSupermarketActivity;
import com.qf.mika.view.index.supermarket.SupermarketIndexActivity;
import com.qf.mika.view.index.supermarket.SupermarketStoreDetailActivity;
import com.qf.mika.view.index.ticket.TicketIndexActivity;
import com.qf.mika.view.index.travel.TravelIndexActivity;
import com.qf.mika.view.login.LoginActivity;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.view.personal.LikeActivity;
import com.qf.mika.view.personal.address.AddressAddActivity;
import com.qf.mika.view.personal.address.MapSearch5Activity;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * Shared by every test in the class: started in startBackend and stopped in stopBackend, so a
     * state edit made by one test is seen by the next unless it is undone.
     */
    private static Backend backend;
    /**
     * Set by open() or directly by a test so that tearDown can take the activity through pause,
     * stop and destroy; null when a test never builds one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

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
        // floatOrderBean is static, so the order float picked in one test would otherwise still be
        // set when the next test's home opens.
        IndexFragment.floatOrderBean = null;
        // Grants both location permissions to the Robolectric application before the activity
        // starts, so the app's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Fixes the device location the home falls back to; tests expect "Sukhumvit Rd" in the
        // header and 13.73 as the latitude when the current location is chosen.
        UserUtil.getInstanse().setLastLocation(13.7300, 100.5690, "13.73000,100.56900", "Sukhumvit Rd", "曼谷市");
    }

    @After
    public void tearDown() {
        // Runs pending main-looper work before the activity is torn down, so callbacks the test
        // queued do not run against a destroyed activity.
        idle();
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void login() {
        // Stores a token the backend issues for user "1" together with the matching user id;
        // login-only tests call this before open() so the first requests already carry them.
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
    }

    /** The app as a user starts it, once the home tab has its data. */
    private IndexFragment open() {
        Context app = RuntimeEnvironment.getApplication();
        // Builds MainActivity from the package's launch intent and runs it through create, start
        // and resume with setup(), as a normal start would.
        controller = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        main = controller.get();
        // The home tab's fragment is looked up by the tag "tab0"; the cast fails if another
        // fragment holds that tag.
        IndexFragment home = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // The home counts as loaded only when all three conditions hold at once: the skeleton is
        // gone and both the recommended goods and the store sections are shown.
        waitUntil(() -> home.rlSkeleton.getVisibility() == View.GONE && home.llRecommendGoods.getVisibility() == View.VISIBLE
                && home.clRecommendStore.getVisibility() == View.VISIBLE);
        return home;
    }

    private static View child(RecyclerView list, int position) {
        // Measures the list at exactly 1200 by 2000 pixels and lays it out so that it has attached
        // children; getChildAt uses on-screen child order, which matches the adapter position only
        // while the list sits at its start.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 2000);
        return list.getChildAt(position);
    }

    private Intent tap(RecyclerView list, int position) {
        // performClick runs the item's click listener synchronously; next() then idles the looper
        // and takes the activity started from main, or null if none was started.
        child(list, position).performClick();
        return next();
    }

    private Intent next() {
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous call.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long count(String s) {
        // Reads the request list under its own lock, the same object lastHome locks on. Example:
        // after two home loads, count("App.Home.Home") is 2.
        synchronized (backend.requests) {
            return backend.requests.stream().filter(r -> s.equals(r.param("s"))).count();
        }
    }

    private static Request lastHome() {
        Request home = null;
        synchronized (backend.requests) {
            // home keeps being overwritten, so the result is the latest home request recorded, or
            // null if none matches.
            for (Request r : backend.requests) if ("App.Home.Home".equals(r.param("s"))) home = r;
        }
        return home;
    }

    private static JsonObject order(String id) {
        // Looks up an entry of the backend's "orders" collection by id; tests deep-copy the result
        // before changing it, so the stored order stays as it was.
        return backend.byId("orders", id);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theAppOpensOnTheHomeWithItsMenusFoodTypesBannerAndTabs() {
        IndexFragment home = open();

        // The first tab of the bottom bar is selected, meaning the app opened on the home.
        assertTrue(((ViewGroup) main.findViewById(R.id.llTabBar)).getChildAt(0).isSelected());
        assertTrue(home.isVisible());
        // Checks the counts the backend's home data yields: eight top menu tiles, five centre
        // tiles and two food types; the centre list's first tile is labelled 超市.
        assertEquals(8, home.topMenu.size());
        assertEquals(5, home.listCenter.size());
        assertEquals("超市", text(child(home.recyclerView1, 0), R.id.tv));
        assertEquals(2, home.listFoodType.size());
        assertEquals("Sukhumvit Rd", home.tvAddress.getText().toString());
        // The view pager holds three tab pages; switching to page 1 must move the bold text from
        // tab 0 to tab 1.
        assertEquals(3, home.viewPager.getAdapter().getCount());
        assertEquals("服务", home.viewPager.getAdapter().getPageTitle(2));
        assertEquals(Typeface.BOLD, home.tabLayout.getTabAt(0).getTabView().getTextView().getTypeface().getStyle());
        home.viewPager.setCurrentItem(1);
        assertEquals(Typeface.BOLD, home.tabLayout.getTabAt(1).getTabView().getTextView().getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, home.tabLayout.getTabAt(0).getTabView().getTextView().getTypeface().getStyle());
        // 16dp selected, 14dp not, on a screen of two pixels a dp
        assertEquals(32f, home.tabLayout.getTabAt(1).getTabView().getTextView().getTextSize(), 0.5f);
        assertEquals(28f, home.tabLayout.getTabAt(0).getTabView().getTextView().getTextSize(), 0.5f);
    }

    @Test
    public void whileTheHomeDataFailsTheSkeletonStaysAndTheHomeRetries() throws Exception {
        // Takes the home data out of the backend state so the home request fails; it is put back
        // below under the same key.
        com.google.gson.JsonElement data = backend.state.remove("home");
        Context app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        main = controller.get();
        IndexFragment home = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // Waits until the app has sent at least one home request, then gives the failure 300 ms
        // and idles so its handling has run before checking that the skeleton is still shown.
        waitUntil(() -> count("App.Home.Home") > 0);
        Thread.sleep(300);
        idle();
        assertEquals(View.VISIBLE, home.rlSkeleton.getVisibility());

        backend.state.add("home", data);
        waitUntil(() -> {
            // Advances the main looper by a second on each poll so that a delayed retry gets to
            // run; a retry scheduled on the looper would never fire otherwise.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return home.rlSkeleton.getVisibility() == View.GONE;
        });
        // Eight tiles confirm that the retried request loaded the restored data.
        assertEquals(8, home.topMenu.size());
    }

    @Test
    public void aBannerTapShowsAllItsPicturesFromTheTappedOne() {
        IndexFragment home = open();
        // Clicking the banner's image opens the big picture screen at the banner's current index,
        // which is 0 on a fresh home.
        home.bannerView.findViewById(R.id.banner_image).performClick();
        Intent big = next();
        assertEquals(BigPicActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(List.of("images/home_banner_1.png", "images/home_banner_2.png"), big.getStringArrayListExtra("list"));
        assertEquals(0, big.getIntExtra("position", -1));
    }

    @Test
    public void eachTopMenuTileOpensTheScreenOfItsId() {
        // Appends a ninth tile with id 999, which maps to no screen, to the first group of the
        // backend's merchant types; the finally block removes it again by index 8.
        backend.state.getAsJsonObject("home").getAsJsonArray("merchant_type").get(0).getAsJsonArray().add(new com.google.gson.Gson().toJsonTree(
                java.util.Map.of("id", "999", "name", "?", "use_name", "?", "thumb", "", "background", "", "font_color", "")));
        try {
            IndexFragment home = open();
            // Expected screens for tiles 0 to 7 in the order served; index i of this array goes
            // with child i of recyclerView0.
            Class<?>[] screens = {FoodIndexActivity.class, FindStoreIndexIIActivity.class, ServiceIndexActivity.class, LegWorkIndexActivity.class,
                    TravelIndexActivity.class, TicketIndexActivity.class, PetIndexActivity.class, ServiceStoreDetailActivity.class};
            Intent[] opened = new Intent[screens.length];
            for (int i = 0; i < screens.length; i++) {
                opened[i] = tap(home.recyclerView0, i);
                assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
            }
            // The ninth tile's click must start nothing, so tap returns null.
            assertNull(tap(home.recyclerView0, 8));
            // Tile 5 passes its name as titleTxt and tile 7 passes a store id; both are read from
            // the intents kept in opened.
            assertEquals("精选票券", opened[5].getStringExtra("titleTxt"));
            assertEquals("409576", opened[7].getStringExtra("id"));
        } finally {
            backend.state.getAsJsonObject("home").getAsJsonArray("merchant_type").get(0).getAsJsonArray().remove(8);
        }
    }

    @Test
    public void centreTilesOpenTheSupermarketsOfTheirTypeOrTheSelfSupermarket() {
        IndexFragment home = open();
        // Child 1 of the centre list opens the supermarket index with its type id and name; child
        // 4 opens the self-run supermarket instead.
        Intent fresh = tap(home.recyclerView1, 1);
        assertEquals(SupermarketIndexActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("6", fresh.getStringExtra("type_id"));
        assertEquals("生鲜", fresh.getStringExtra("titleTxt"));
        assertEquals(SelfSupermarketActivity.class.getName(), tap(home.recyclerView1, 4).getComponent().getClassName());
    }

    @Test
    public void theSearchBarAndTheFoodTypesOpenTheSearch() {
        IndexFragment home = open();
        // The search bar opens SearchActivity with type 9; the test then builds an activity from
        // that intent itself to drive a search.
        home.llSearch.performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(9, search.getIntExtra("type", 0));
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A blank query must not send a search request, so the request count stays 0.
        search(page, " ");
        idle();
        assertEquals(0, count("App.MerchantStore.Search"));
        search(page, "米卡");
        // Waits until the results list shows exactly these three rows, in this order.
        waitUntil(() -> rows(list, R.id.tvName, R.id.tvGoodsName).equals(List.of("米卡家政", "米卡自营超市", "米卡矿泉水")));
        // Clicks on the search page's list are read from that page's shadow, because next() only
        // looks at main; the first result opens a service store and the second a supermarket store
        // with type id 133.
        child(list, 0).performClick();
        assertEquals(ServiceStoreDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        idle();
        child(list, 1).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(SupermarketStoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("133", store.getStringExtra("type_id"));

        // Back on the home, child 1 of the food types list opens the search with type 2 and the
        // type's id and name.
        Intent type = tap(home.recyclerView2, 1);
        assertEquals(2, type.getIntExtra("type", 0));
        assertEquals("2", type.getStringExtra("id"));
        assertEquals("咖啡甜品", type.getStringExtra("name"));
    }

    @Test
    public void hotItemsOpenTheStorePageOfTheirKind() {
        // Signs in before opening, so the hot items and the recommended store are loaded for user
        // "1".
        login();
        IndexFragment home = open();
        assertEquals("曼谷泰式厨房", text(child(home.recyclerViewRecommendGoods, 0), R.id.tvStoreName));

        // Each hot item opens the store screen of its kind; the car store takes its id as an int
        // extra, while the others take strings.
        Intent food = tap(home.recyclerViewRecommendGoods, 0);
        assertEquals(StoreDetailByCoordinatorLayoutActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("1", food.getStringExtra("id"));
        Intent car = tap(home.recyclerViewRecommendGoods, 1);
        assertEquals(CarStoreDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(301, car.getIntExtra("id", 0));
        assertEquals(ServiceStoreDetailActivity.class.getName(), tap(home.recyclerViewRecommendGoods, 2).getComponent().getClassName());
        assertEquals(LegWorkIndexActivity.class.getName(), tap(home.recyclerViewRecommendGoods, 3).getComponent().getClassName());
        Intent place = tap(home.recyclerViewRecommendGoods, 4);
        assertEquals(FindStoreDetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("101", place.getStringExtra("id"));
        Intent market = tap(home.recyclerViewRecommendGoods, 5);
        assertEquals(SupermarketStoreDetailActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("5", market.getStringExtra("type_id"));
        assertEquals(SelfSupermarketActivity.class.getName(), tap(home.recyclerViewRecommendGoods, 6).getComponent().getClassName());
    }

    @Test
    public void theRecommendedStoreCardOpensItsStore() {
        login();
        IndexFragment home = open();
        assertEquals("曼谷泰式厨房", home.tvRecommentStoreName.getText().toString());
        assertEquals("立即下单", home.tvRecommentStoreOrder.getText().toString());
        // The order button of the recommended store card opens that store with id "1".
        home.tvRecommentStoreOrder.performClick();
        Intent store = next();
        assertEquals(StoreDetailByCoordinatorLayoutActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));
    }

    @Test
    public void theTabsListTheNearestStoresOfTheirKindAndOpenThem() {
        login();
        IndexFragment home = open();
        // listFragment holds one page fragment per tab; page 0's list is read from its view once
        // it holds two stores.
        RecyclerView food = home.listFragment.get(0).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> ((IndexListFragment) home.listFragment.get(0)).list.size() == 2);
        assertEquals("清迈咖啡", text(child(food, 0), R.id.tvName));
        // Distances are shown with an m suffix.
        assertTrue(text(child(food, 0), R.id.tvDistance).endsWith("m"));
        assertEquals(StoreDetailByCoordinatorLayoutActivity.class.getName(), tap(food, 0).getComponent().getClassName());

        IndexListFragment markets = (IndexListFragment) home.listFragment.get(1);
        waitUntil(() -> markets.list.size() == 1);
        Intent market = tap(markets.getView().findViewById(R.id.recyclerView), 0);
        assertEquals(SupermarketStoreDetailActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("201", market.getStringExtra("id"));

        // The service page is selected and idled first; the wait also covers its view not existing
        // yet.
        home.viewPager.setCurrentItem(2);
        idle();
        IndexListFragment services = (IndexListFragment) home.listFragment.get(2);
        waitUntil(() -> services.getView() != null && services.list.size() == 2);
        RecyclerView list = services.getView().findViewById(R.id.recyclerView);
        assertEquals("家政保洁", text(child(list, 0), R.id.tvTypeName));
        Intent store = tap(list, 0);
        assertEquals(ServiceStoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("409576", store.getStringExtra("id"));
    }

    /** The address dialog as a tap on the header's address opens it, with the user's addresses. */
    private View addressDialog(IndexFragment home, int saved) {
        // Tapping the header's address opens the address dialog.
        home.tvAddress.performClick();
        idle();
        // The dialog is ready when its fragment exists, its view is created and the dialog list
        // holds exactly saved addresses: 2 for user "1", 0 when signed out.
        waitUntil(() -> home.dialogAddressFragment != null && home.dialogAddressFragment.getView() != null && home.addressDialogList.size() == saved);
        return home.dialogAddressFragment.getView();
    }

    @Test
    public void theAddressDialogShowsTheLocationTheMapAndTheSavedAddressesWithTheSelectedOneRinged() {
        login();
        // Marks saved address id 2 as selected before opening, so the second row must be flagged
        // and the first must not.
        UserUtil.getInstanse().setSelectAddressId(2);
        IndexFragment home = open();
        View dialog = addressDialog(home, 2);

        assertEquals("Sukhumvit Rd", text(dialog, R.id.tvMaptv0));
        // The map view the activity holds must have been placed in the dialog's rlMap container.
        assertSame(dialog.findViewById(R.id.rlMap), main.getMapView().getParent());
        assertFalse(home.addressDialogList.get(0).isSelect);
        assertTrue(home.addressDialogList.get(1).isSelect);
        assertEquals("Sukhumvit 24 公寓 12A", text(child(home.addressDialogRecyclerView, 1), R.id.tv0));
    }

    @Test
    public void pickingASavedAddressStoresItShowsItAndReloadsTheHomeThere() {
        login();
        IndexFragment home = open();
        // Home requests made so far, so the wait below detects the reload caused by picking the
        // address.
        long loads = count("App.Home.Home");
        addressDialog(home, 2);

        // Picking row 1 stores its id, address and receiver phone as the selection, shows its name
        // in the header and reloads the home at its latitude.
        child(home.addressDialogRecyclerView, 1).performClick();
        waitUntil(() -> count("App.Home.Home") > loads);

        assertEquals(2, UserUtil.getInstanse().getSelectAddressId());
        assertEquals("素坤逸 24巷", UserUtil.getInstanse().getSelectAddress());
        assertEquals("0812345678", UserUtil.getInstanse().getSelectAddressNameReceiverPhone());
        assertEquals("Sukhumvit 24 公寓 12A", home.tvAddress.getText().toString());
        // lastHome() is the reload that was just awaited.
        assertEquals("13.7296", lastHome().param("lat"));
    }

    @Test
    public void theCurrentLocationBecomesTheSelectionWithNoId() {
        login();
        UserUtil.getInstanse().setSelectAddressId(1);
        IndexFragment home = open();
        View dialog = addressDialog(home, 2);

        // Choosing the current location sets the selected id to 0 and takes the last location's
        // latitude, 13.73 from setUp, with no receiver name.
        dialog.findViewById(R.id.clMap).performClick();
        idle();

        assertEquals(0, UserUtil.getInstanse().getSelectAddressId());
        assertEquals(13.73, UserUtil.getInstanse().getSelectAddressLat(), 1e-9);
        assertEquals("Sukhumvit Rd", home.tvAddress.getText().toString());
        // Either null or empty counts as no receiver name.
        assertTrue(UserUtil.getInstanse().getSelectAddressNameReceiverName() == null || UserUtil.getInstanse().getSelectAddressNameReceiverName().isEmpty());
    }

    @Test
    public void aPlacePickedOnTheMapBecomesTheSelection() {
        IndexFragment home = open();
        // Signed out, so the dialog lists no saved addresses.
        View dialog = addressDialog(home, 0);

        dialog.findViewById(R.id.viewMap).performClick();
        assertEquals(MapSearch5Activity.class.getName(), next().getComponent().getClassName());

        // Posts the event a map pick sends, with the picked place as JSON text; the home must show
        // its name and reload with lat 13.759.
        SelectMapAddressEventBean picked = new SelectMapAddressEventBean(13.759, 100.4975, "考山路", "Khao San Rd");
        MessageEvent event = new MessageEvent("select_map_address");
        event.setText(new com.google.gson.Gson().toJson(picked));
        EventBus.getDefault().post(event);
        waitUntil(() -> "13.759".equals(lastHome().param("lat")));

        assertEquals("考山路", home.tvAddress.getText().toString());
        assertEquals(0, UserUtil.getInstanse().getSelectAddressId());
        // a map place keeps its name when the device's location moves
        EventBus.getDefault().post(new MessageEvent("refresh_location"));
        assertEquals("考山路", home.tvAddress.getText().toString());
    }

    @Test
    public void aNewAddressJoinsTheOpenDialog() {
        login();
        IndexFragment home = open();
        View dialog = addressDialog(home, 2);

        // The add button opens the address form; the add_address event then carries the new
        // address as JSON.
        dialog.findViewById(R.id.llAdd).performClick();
        assertEquals(AddressAddActivity.class.getName(), next().getComponent().getClassName());

        AddressBean added = new AddressBean();
        added.id = "9";
        added.addr = "Silom Rd 1号";
        MessageEvent event = new MessageEvent("add_address");
        event.setText(new com.google.gson.Gson().toJson(added));
        EventBus.getDefault().post(event);
        // Checked without idling, so the list must already hold the third entry when post returns;
        // the new address is appended last.
        assertEquals(3, home.addressDialogList.size());
        assertEquals("Silom Rd 1号", home.addressDialogList.get(2).addr);
    }

    @Test
    public void theCollectIconAsksForLoginThenOpensTheLikesAndShowsWhetherThereAreAny() {
        IndexFragment home = open();
        // Signed out, the collect icon opens the login screen; that activity is then destroyed
        // before a signed-in one is opened.
        home.ivCollect.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        controller.pause().stop().destroy();
        idle();

        login();
        IndexFragment again = open();
        // Waits for the icon to be drawn from icon_collect_white; a click then opens the likes
        // screen with isLike true.
        waitUntil(() -> shadowOf(again.ivCollect.getDrawable()).getCreatedFromResId() == R.drawable.icon_collect_white);
        again.ivCollect.performClick();
        Intent likes = next();
        assertEquals(LikeActivity.class.getName(), likes.getComponent().getClassName());
        assertTrue(likes.getBooleanExtra("isLike", false));

        // A refresh_like_num event with parameter 0 must switch the icon to icon_like by the time
        // post returns.
        MessageEvent none = new MessageEvent("refresh_like_num");
        none.setParameter(0);
        EventBus.getDefault().post(none);
        assertEquals(R.drawable.icon_like, shadowOf(again.ivCollect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theFloatShowsTheUsersNewestOrderOnItsWayAndOpensIt() {
        login();
        IndexFragment home = open();
        // Signed in as user "1", the float appears once the polled order data arrives.
        waitUntil(() -> home.clOrderFloat.getVisibility() == View.VISIBLE);

        assertEquals("配送中", home.tvOrderStatus.getText().toString());
        // Example of an accepted text: "距离350米 | 预计14:05送达", a distance in metres and an arrival
        // time.
        assertTrue(home.tvOrderDesc.getText().toString().matches("距离\\d+米 \\| 预计\\d\\d:\\d\\d送达"));
        // a rider notification for the finished order not yet shown as done, and for the one on its way
        assertEquals("1001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("orderID"));
        // Each getNextStartedService call removes the service it returns, so the second call
        // yields the next service that was started.
        assertEquals("1002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("orderID"));

        // The float opens the detail of the order it shows.
        home.clOrderFloat.performClick();
        Intent detail = next();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("order_id"));
    }

    @Test
    public void anOrderJustPlacedDrivesTheFloatAndAFinishedOneHidesIt() {
        login();
        // Builds a new order for the user from a deep copy of 1002, so the stored 1002 stays
        // unchanged: id 1100, store 1, status 1 with status text 待接单, and the second saved
        // address.
        JsonObject placed = order("1002").deepCopy();
        placed.addProperty("id", "1100");
        placed.addProperty("store_id", "1");
        placed.addProperty("status", 1);
        placed.addProperty("add_time", "2026-12-16 10:00:00");
        placed.getAsJsonObject("header").addProperty("status_text", "待接单");
        placed.add("address", backend.state.getAsJsonObject("personal").getAsJsonArray("addresses").get(1));
        // The finally block removes the last order again, which is this one as long as nothing
        // else was added in between.
        backend.list("orders").add(placed);
        try {
            IndexFragment home = open();
            waitUntil(() -> home.clOrderFloat.getVisibility() == View.VISIBLE);
            assertEquals("待接单", home.tvOrderStatus.getText().toString());
            // Example of an accepted text: "距离1.2公里 " followed by anything, a distance in
            // kilometres with one decimal.
            assertTrue(home.tvOrderDesc.getText().toString().matches("距离\\d\\.\\d公里 .*"));
            // The newly placed order, not 1002, becomes the static float order.
            assertEquals("1100", IndexFragment.floatOrderBean.id);

            // Sets status 4 on the order added above, then a refresh_realTime_order event asks the
            // home to poll again; the float must hide and the static float order must be cleared.
            placed.addProperty("status", 4);
            EventBus.getDefault().post(new MessageEvent("refresh_realTime_order"));
            waitUntil(() -> home.clOrderFloat.getVisibility() == View.GONE);
            assertNull(IndexFragment.floatOrderBean);
        } finally {
            backend.list("orders").remove(backend.list("orders").size() - 1);
        }
    }

    @Test
    public void anOrderWithNoStoreLeavesTheFloatToTheStoreOrders() {
        login();
        // A copy of 1002 without a store id and with id 1101; the float must stay on 1002.
        JsonObject ticket = order("1002").deepCopy();
        ticket.remove("store_id");
        ticket.addProperty("id", "1101");
        backend.list("orders").add(ticket);
        try {
            IndexFragment home = open();
            waitUntil(() -> home.clOrderFloat.getVisibility() == View.VISIBLE);
            assertEquals("1002", IndexFragment.floatOrderBean.id);
        } finally {
            // Removed by object rather than by position.
            backend.list("orders").remove(ticket);
        }
    }

    @Test
    public void withoutLoginThereIsNoFloat() {
        // Polls are counted before opening, so the wait below sees at least one realtime-order
        // poll made while signed out.
        long polls = count("App.Order.RealtimeOrder");
        IndexFragment home = open();
        waitUntil(() -> count("App.Order.RealtimeOrder") > polls);
        idle();
        assertEquals(View.GONE, home.clOrderFloat.getVisibility());
        // No service was started for any order.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void theFoodHomeShowsTheHomesFloatAndOpensTheOrder() {
        login();
        IndexFragment home = open();
        waitUntil(() -> home.clOrderFloat.getVisibility() == View.VISIBLE);

        // FoodIndexActivity is built on its own while the home still has its float order; its card
        // must show the same order and open its detail.
        FoodIndexActivity food = Robolectric.buildActivity(FoodIndexActivity.class).setup().get();
        View card = food.findViewById(R.id.clOrderFloat);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("配送中", text(card, R.id.tvOrderStatus));
        card.performClick();
        Intent detail = shadowOf(food).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("order_id"));

        // hide_order_float hides that card, checked right after the post.
        EventBus.getDefault().post(new MessageEvent("hide_order_float"));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void theHeaderFollowsLoginLogoutAndTheLocation() {
        // Signed out, the header shows the location's street.
        IndexFragment home = open();
        assertEquals("Sukhumvit Rd", home.tvAddress.getText().toString());

        login();
        // After login the selected address name replaces the street; once the token is cleared and
        // logout is posted, the street returns.
        UserUtil.getInstanse().setSelectAddress("素坤逸 24巷");
        UserUtil.getInstanse().setSelectAddressName("Sukhumvit 24 公寓 12A");
        EventBus.getDefault().post(new MessageEvent("login_success"));
        assertEquals("Sukhumvit 24 公寓 12A", home.tvAddress.getText().toString());

        UserUtil.getInstanse().setToken("");
        EventBus.getDefault().post(new MessageEvent("logout"));
        assertEquals("Sukhumvit Rd", home.tvAddress.getText().toString());

        // With no selected name, a new last location followed by refresh_location puts its street,
        // Rama I Rd, in the header.
        UserUtil.getInstanse().setSelectAddressName("");
        UserUtil.getInstanse().setLastLocation(13.7563, 100.5018, "13.75630,100.50180", "Rama I Rd", "曼谷市");
        EventBus.getDefault().post(new MessageEvent("refresh_location"));
        assertEquals("Rama I Rd", home.tvAddress.getText().toString());
    }
}
