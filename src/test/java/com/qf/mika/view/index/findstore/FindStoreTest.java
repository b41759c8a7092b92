/*
 * Robolectric tests that drive the find-store screens and check what they show and what they
 * start: the home, category search, place detail, review writing, photo posting and the ranking
 * page. A Backend is started for each test, and the static helpers read it through the shared
 * field. Most tests follow the same pattern: build an activity with an intent, wait until its
 * asynchronous load fills a view, click, then take the next started intent and build the following
 * screen from it. Signing in goes through the UserUtil singleton. Toasts, dialogs and EventBus
 * messages are read through Robolectric shadows and the default bus.
 */
package com.qf.mika.view.index.findstore;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.rows;
import static com.qf.mika.TestSupport.search;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.ImageSelectorActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qf.mika.MainActivity;
import com.qf.mika.R;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.RankActivity;
import com.qf.mika.view.index.legwork.CityBuyMakeOrderActivity;
import com.qf.mika.view.order.StoreLocationMapActivity;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.login.LoginActivity;
import com.qf.mika.view.search.FindStoreTypeSearchActivity;
import com.qf.mika.widget.TestShadowView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class FindStoreTest {

    /**
     * Static so the static helpers can reach it. It is reassigned in every setUp, so each helper
     * call sees the current test's backend.
     */
    private static Backend backend;

    /** A fresh stand-in each test: reviews, check-ins and likes change its state. */
    @Before
    public void setUp() throws Exception {
        // Starting and connecting happen before any test builds an activity, because the screens
        // request their data as soon as they are set up.
        backend = Backend.start();
        backend.connectApp();
    }

    @After
    public void tearDown() {
        // Runs idle() before stopping, so that work the test queued settles while the backend is
        // still running.
        idle();
        backend.stop();
    }

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            got.add(event.getMessage());
        }
    }

    /**
     * Stores a token that the backend issues for the uid, together with the uid itself. Tests that
     * exercise signed-in actions call this before the click. checkInAndRecommendCountOncePerUser
     * first clicks without calling it and expects LoginActivity.
     */
    private static void login(String uid) {
        UserUtil.getInstanse().setToken(backend.issueToken(uid));
        UserUtil.getInstanse().setUserId(uid);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so calls must follow the
     * order in which the screen started activities. If nothing was started, the intent is null and
     * the component lookup fails.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Keeps only the recorded requests whose "s" parameter equals the service name. The loop holds
     * the list's lock while it copies, so the returned list is a snapshot that later requests do
     * not change.
     */
    private static List<Request> sent(String service) {
        List<Request> found = new ArrayList<>();
        synchronized (backend.requests) {
            for (Request r : backend.requests) if (service.equals(r.param("s"))) found.add(r);
        }
        return found;
    }

    /** The find-store home as the home's menu opens it, loaded. */
    private static FindStoreIndexIIActivity home() {
        // The titleTxt extra matches the one the home menu passes. The page title assertions read
        // it back.
        FindStoreIndexIIActivity host = Robolectric.buildActivity(FindStoreIndexIIActivity.class,
                new Intent().putExtra("titleTxt", "发现好店")).setup().get();
        // The wait ends once the category row shows five children. Other lists may still be
        // loading, which is why some tests add their own waits.
        waitUntil(() -> list(host, R.id.recyclerView0).getChildCount() == 5);
        return host;
    }

    private static FindStoreDetailActivity detail(String id) {
        // The controller is built and set up here, and the other overload waits for the load.
        return detail(Robolectric.buildActivity(FindStoreDetailActivity.class, new Intent().putExtra("id", id)).setup());
    }

    /**
     * Takes a controller so that tests can keep it and later cycle its lifecycle to make the page
     * reload. info turns non-null only once the place has loaded.
     */
    private static FindStoreDetailActivity detail(ActivityController<FindStoreDetailActivity> controller) {
        FindStoreDetailActivity detail = controller.get();
        waitUntil(() -> detail.info != null);
        return detail;
    }

    /**
     * Checks the second category, list sizes of 2 and 3, the visible hot section, the title of the
     * second tab, and the first tab's articles.
     */
    @Test
    public void theHomeShowsCategoriesPlacesHotGoodsAndStrategyTabs() {
        FindStoreIndexIIActivity host = home();
        assertEquals("发现好店", text(host.getWindow().getDecorView(), R.id.tvPageTitle));
        assertEquals("咖啡馆", text(list(host, R.id.recyclerView0).getChildAt(0), R.id.tv));
        assertEquals(2, list(host, R.id.recyclerView1).getAdapter().getItemCount());
        assertEquals(3, list(host, R.id.recyclerView2).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.llHot).getVisibility());
        com.eb.baselibrary.widget.tablayout.XTabLayout tabs = host.findViewById(R.id.tabLayout);
        assertEquals("网红打卡", tabs.getTabAt(1).getTabView().getTextView().getText().toString());
        // the first strategy's articles in its tab
        waitUntil(() -> list(host, R.id.recyclerView) != null && list(host, R.id.recyclerView).getChildCount() == 2);
        assertEquals("湄南河畔咖啡一日游", text(list(host, R.id.recyclerView).getChildAt(0), R.id.tv0));
    }

    @Test
    public void aHomeWithoutStrategiesShowsItsListsAndNoTabs() {
        // The strategies are emptied before the home is built, so the very first load already sees
        // none. The checks then confirm the page stays open with zero tabs and its other lists
        // still filled.
        backend.state.getAsJsonObject("findstore").add("strategies", new JsonArray());
        FindStoreIndexIIActivity host = home();
        idle();
        assertFalse(host.isFinishing());
        assertEquals(0, ((com.eb.baselibrary.widget.tablayout.XTabLayout) host.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(3, list(host, R.id.recyclerView2).getAdapter().getItemCount());
    }

    @Test
    public void aCategoryListsItsPlacesAndAPlaceOpensItsDetail() {
        FindStoreIndexIIActivity host = home();
        // The second category's name is carried as the "name" extra. The search page built from
        // that intent lists one place and formats score, area and average spend into tv1.
        list(host, R.id.recyclerView0).getChildAt(1).performClick();
        Intent intent = next(host, FindStoreTypeSearchActivity.class);
        assertEquals("酒吧", intent.getStringExtra("name"));

        FindStoreTypeSearchActivity search = Robolectric.buildActivity(FindStoreTypeSearchActivity.class, intent).setup().get();
        waitUntil(() -> list(search, R.id.recyclerView).getChildCount() == 1 && list(search, R.id.recyclerView).getChildAt(0).findViewById(R.id.tv0) != null);
        assertEquals("素坤逸屋顶酒吧", text(list(search, R.id.recyclerView).getChildAt(0), R.id.tv0));
        assertEquals("4.3分 · 素坤逸 · 人均฿650", text(list(search, R.id.recyclerView).getChildAt(0), R.id.tv1));
        list(search, R.id.recyclerView).getChildAt(0).performClick();
        // Clicking the single row passes that place's id, 102, to the detail.
        assertEquals("102", next(search, FindStoreDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void recommendedPlacesAndHotGoodsOpenTheirPlace() {
        FindStoreIndexIIActivity host = home();
        // home() only waits on the category row, so the hot-goods list gets its own wait before
        // its third child is clicked.
        waitUntil(() -> list(host, R.id.recyclerView2).getChildCount() == 3);
        // The second recommended place opens id 102, and the third hot good opens id 103.
        list(host, R.id.recyclerView1).getChildAt(1).performClick();
        assertEquals("102", next(host, FindStoreDetailActivity.class).getStringExtra("id"));
        list(host, R.id.recyclerView2).getChildAt(2).performClick();
        assertEquals("103", next(host, FindStoreDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void theHomesTileOpensTheFindStoreScreenWhoseScrollingLeavesTheTabBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout bar = main.findViewById(R.id.llTabBar);
        assertEquals("订单", ((TextView) bar.getChildAt(1)).getText().toString());
        // The home menu lives in the fragment tagged tab0. Its list is expected to hold eight
        // items.
        RecyclerView menu = main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.recyclerView0);
        waitUntil(() -> menu.getAdapter().getItemCount() == 8);
        // The list is measured and laid out explicitly at 1200 by 2000 px so that it creates the
        // child views the click needs.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1200, 2000);
        menu.getChildAt(1).performClick();
        idle();
        // The find-store host is built from the intent the menu click started, which proves the
        // tile targets it.
        FindStoreIndexIIActivity host = Robolectric.buildActivity(FindStoreIndexIIActivity.class, next(main, FindStoreIndexIIActivity.class)).setup().get();
        waitUntil(() -> list(host, R.id.recyclerView0).getChildCount() == 5);
        assertEquals("发现好店", text(host.getWindow().getDecorView(), R.id.tvPageTitle));

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            AppBarLayout appbar = host.findViewById(R.id.appbar);
            CoordinatorLayout coordinator = host.findViewById(R.id.coordinatorLayout);
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
            // Six pre-scrolls of 5 px up move the app bar one way, then six unconsumed scrolls of
            // -5 px move it back. The events collected in between must be the show message
            // followed by the hide message.
            for (int i = 0; i < 6; i++) {
                behavior.onNestedPreScroll(coordinator, appbar, host.findViewById(R.id.viewPager), 0, 5, new int[2], 0);
            }
            for (int i = 0; i < 6; i++) {
                behavior.onNestedScroll(coordinator, appbar, host.findViewById(R.id.viewPager), 0, 0, 0, -5, 0, new int[2]);
            }
        } finally {
            // Unregistering in finally keeps a failed scroll from leaving this subscriber on the
            // default bus for later tests.
            EventBus.getDefault().unregister(events);
        }
        // Other MessageEvents may be posted during the scroll, so only those with the find_store
        // prefix are compared.
        events.got.removeIf(event -> !event.startsWith("find_store"));
        assertEquals(List.of("find_store_show_menu", "find_store_hide_menu"), events.got);
        // The main tab bar itself stays visible.
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void backClosesTheHostAndTheSearchBarOpensTheFindStoreSearch() {
        FindStoreIndexIIActivity host = home();
        host.findViewById(R.id.llSearch).performClick();
        Intent intent = next(host, SearchActivity.class);
        // The search bar opens SearchActivity with type 6. The query then narrows the results to
        // the single river-view place.
        assertEquals(6, intent.getIntExtra("type", 0));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        search(search, "河景");
        waitUntil(() -> rows(list(search, R.id.recyclerView), R.id.tv0).equals(List.of("湄南河景咖啡馆")));
        list(search, R.id.recyclerView).getChildAt(0).performClick();
        // Its row opens id 101. Afterwards the back icon finishes the host.
        assertEquals("101", next(search, FindStoreDetailActivity.class).getStringExtra("id"));
        idle();
        host.findViewById(R.id.ivBack).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void theDetailShowsThePlaceItsScoresGoodsReviewsAndReserveList() {
        // Signs in as user 2 before the place loads, so the figures below are those seen by that
        // user.
        login("2");
        FindStoreDetailActivity detail = detail("101");
        View root = detail.getWindow().getDecorView();
        assertEquals("湄南河景咖啡馆", text(root, R.id.tvStoreName));
        assertEquals("4.2", text(root, R.id.tvScore));
        assertEquals("人均 ฿180", text(root, R.id.tvAve));
        assertEquals("口味 4.5", text(root, R.id.tvKouWei));
        assertEquals("服务 3.5", text(root, R.id.tvFuWu));
        assertEquals("评价(2)", text(root, R.id.tvCommentNum));
        assertEquals("1人推荐", text(root, R.id.tvRecommendNum));
        assertEquals("1人打卡", text(root, R.id.tvDaKa));
        assertEquals(2, detail.recyclerViewRecommend.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.llReserve.getVisibility());
        // With a score of 4.2, the first four star views are selected and the fifth is not.
        assertTrue(detail.llStart.getChildAt(3).isSelected());
        assertFalse(detail.llStart.getChildAt(4).isSelected());
        // The map camera is centred on the place's latitude, checked to within 1e-9.
        assertEquals(13.7237, detail.mapView.getCamera().target.latitude, 1e-9);
        // newest review first
        assertEquals("周末人有点多", detail.listComment.get(0).content);
    }

    @Test
    public void aReviewsPicturesOpenOnTheirPageAndFullScreen() {
        // Clicking the first review opens its picture page, which shows one picture.
        FindStoreDetailActivity detail = detail("101");
        waitUntil(() -> detail.recyclerViewComment.getChildCount() == 2);
        detail.recyclerViewComment.getChildAt(0).performClick();
        Intent intent = next(detail, FindStoreCommentImageActivity.class);
        FindStoreCommentImageActivity images = Robolectric.buildActivity(FindStoreCommentImageActivity.class, intent).setup().get();
        idle();
        assertEquals(1, images.recyclerView.getChildCount());
        images.recyclerView.getChildAt(0).performClick();
        Intent big = next(images, BigPicActivity.class);
        // Clicking that picture opens the full-screen viewer with a list holding just that
        // picture's path.
        assertEquals(List.of("images/fs_comment_2.png"), big.getStringArrayListExtra("list"));
    }

    @Test
    public void checkInAndRecommendCountOncePerUser() {
        FindStoreDetailActivity detail = detail("102");
        // Not yet signed in, so the check-in click opens LoginActivity instead of sending
        // anything.
        detail.llDaKa.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        idle();

        login("1");
        detail.llDaKa.performClick();
        waitUntil(() -> detail.info.daka_num == 1);
        assertEquals("1人打卡", detail.tvDaKa.getText().toString());
        idle();
        // A second check-in by the same user leaves the count at 1 and shows a toast, which the
        // wait polls for.
        detail.llDaKa.performClick();
        waitUntil(() -> "已经打过卡了".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // Recommending is counted separately, and its count also goes from 0 to 1.
        detail.llRecommend.performClick();
        waitUntil(() -> detail.info.recommend_num == 1);
        assertEquals("1人推荐", detail.tvRecommendNum.getText().toString());
    }

    @Test
    public void theCollectIconLikesAndUnlikesThePlace() {
        login("1");
        FindStoreDetailActivity detail = detail("103");
        detail.ivCollect.performClick();
        // favorited_id becomes positive after liking and returns to 0 after unliking.
        waitUntil(() -> detail.info.favorited_id > 0);
        // Expects two likes after this one, so the backend's like list holds one entry before it.
        assertEquals(2, backend.list("store_likes").size());
        idle();
        detail.ivCollect.performClick();
        waitUntil(() -> detail.info.favorited_id == 0);
    }

    @Test
    public void aWrittenReviewWithAPictureIsStoredAndShownOnThePlace() throws Exception {
        login("1");
        // Camera and storage permissions are granted up front so the image slot starts the picker
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<FindStoreDetailActivity> controller = Robolectric.buildActivity(FindStoreDetailActivity.class, new Intent().putExtra("id", "102")).setup();
        FindStoreDetailActivity detail = detail(controller);
        detail.llWriteComment.performClick();
        Intent intent = next(detail, WriteCommentActivity.class);
        assertEquals("素坤逸屋顶酒吧", intent.getStringExtra("name"));

        WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        // tv1 shows the second scoring option once the place's options have loaded. Every star row
        // then starts at 5, and only the second is changed to 3.
        waitUntil(() -> "环境".equals(write.tv1.getText().toString()));
        assertEquals(5, write.start2.getScore());
        write.start1.setScore(3);
        // Clicking the first image slot starts ImageSelectorActivity for a result. The picked file
        // is returned under select_result.
        write.recyclerViewImg.getChildAt(0).performClick();
        idle();
        Intent picker = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bar.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        shadowOf(write).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(image.getPath()))));
        // After the pick the picture list holds two entries.
        assertEquals(2, write.list.size());
        write.et.setText("鸡尾酒很有创意");
        write.onRightClick();
        waitUntil(write::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonArray comments = backend.state.getAsJsonObject("findstore").getAsJsonArray("comments");
        JsonObject saved = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("鸡尾酒很有创意", saved.get("content").getAsString());
        // The stored scores keep the default 5 for the first and third options and the 3 set on
        // the second.
        assertEquals("[5,3,5]", saved.get("scores").toString());
        assertTrue(saved.getAsJsonArray("pics").get(0).getAsString().endsWith("bar.png"));

        // Cycling the kept controller through stop and restart makes the detail load again, so the
        // new review appears first with the nickname of signed-in user 1.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> detail.info.comment_num == 2);
        assertEquals("评价(2)", detail.tvCommentNum.getText().toString());
        assertEquals("鸡尾酒很有创意", detail.listComment.get(0).content);
        assertEquals("小米卡", detail.listComment.get(0).user_nickname);
    }

    @Test
    public void aPostedPhotoBecomesThePlacesPicture() throws Exception {
        login("1");
        ActivityController<FindStoreDetailActivity> controller = Robolectric.buildActivity(FindStoreDetailActivity.class, new Intent().putExtra("id", "103")).setup();
        FindStoreDetailActivity detail = detail(controller);
        detail.llPostPic.performClick();
        Intent intent = next(detail, PostStorePicActivity.class);
        // isTrip defaults to true when missing, so false shows the detail passed it explicitly.
        assertFalse(intent.getBooleanExtra("isTrip", true));

        PostStorePicActivity post = Robolectric.buildActivity(PostStorePicActivity.class, intent).setup().get();
        post.findViewById(R.id.ivPic).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dessert.png");
        Files.write(photo.toPath(), new byte[]{7, 8});
        // The picker intent the image click started is answered with the written file.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
        post.findViewById(R.id.tvSubmit).performClick();
        waitUntil(post::isFinishing);

        controller.pause().stop().restart().start().resume();
        // After the reload the place's thumbnail is the posted file, and exactly one photo is
        // stored.
        waitUntil(() -> detail.info.thumb.endsWith("dessert.png"));
        assertEquals(1, backend.state.getAsJsonObject("findstore").getAsJsonArray("photos").size());
    }

    @Test
    public void theAddressAsksTheWayOrdersAnErrandAndTheAreaOpensTheFindStoreRanking() {
        FindStoreDetailActivity detail = detail("101");
        detail.ivAskWay.performClick();
        // Ask-the-way passes the place's latitude to the map screen.
        assertEquals(13.7237, next(detail, StoreLocationMapActivity.class).getDoubleExtra("lat", 0), 1e-9);
        idle();
        detail.ivHelpBuy.performClick();
        // The errand icon opens the order screen. The share icon shows a dialog, which is
        // dismissed so it does not cover later clicks.
        next(detail, CityBuyMakeOrderActivity.class);
        idle();
        detail.ivShare.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        detail.tvArea.performClick();
        // The area opens RankActivity with isFindStore set to true. That page uses the find-store
        // background drawable.
        Intent rank = next(detail, RankActivity.class);
        assertTrue(rank.getBooleanExtra("isFindStore", false));

        RankActivity page = Robolectric.buildActivity(RankActivity.class, rank).setup().get();
        ImageView background = page.findViewById(R.id.tvTitle);
        assertEquals(R.drawable.icon_rank_find_store_bg01, shadowOf(background.getDrawable()).getCreatedFromResId());
        // The rank rows are numbered in order, and the second row is place 101.
        waitUntil(() -> rows(list(page, R.id.recyclerView), R.id.tv0).equals(List.of("1. 素坤逸屋顶酒吧", "2. 湄南河景咖啡馆", "3. 唐人街甜品铺")));
        list(page, R.id.recyclerView).getChildAt(1).performClick();
        assertEquals("101", next(page, FindStoreDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void anEmptyReviewIsNotSent() {
        login("1");
        WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class,
                new Intent().putExtra("id", "101").putExtra("name", "湄南河景咖啡馆")).setup().get();
        // The first option label filling in shows the page has loaded the place. Without that
        // wait, the submit could run before loading finishes.
        waitUntil(() -> write.tv0.length() > 0);
        // With no text entered, submitting must add no save request and keep the page open.
        int before = sent("App.FindStore.ReplySave").size();
        write.onRightClick();
        idle();
        assertEquals(before, sent("App.FindStore.ReplySave").size());
        assertFalse(write.isFinishing());
    }

    @Test
    public void aPlaceWithTwoOptionsShowsTwoStarRows() {
        WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class,
                new Intent().putExtra("id", "103").putExtra("name", "唐人街甜品铺")).setup().get();
        waitUntil(() -> write.tv0.length() > 0);
        // Place 103 has two options, so tv1 shows the second one and the third row, ll2, is
        // hidden.
        assertEquals("服务", write.tv1.getText().toString());
        assertEquals(View.GONE, write.ll2.getVisibility());
    }

    @Test
    public void anUnknownPlaceClosesTheReviewPage() {
        WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class,
                new Intent().putExtra("id", "1").putExtra("name", "曼谷泰式厨房")).setup().get();
        waitUntil(write::isFinishing);
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResubmitWithoutPicturesSendsNoneOfTheEarlierUploads() throws Exception {
        login("1");
        WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class,
                new Intent().putExtra("id", "101").putExtra("name", "湄南河景咖啡馆")).setup().get();
        waitUntil(() -> write.tv0.length() > 0);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cafe.png");
        Files.write(image.toPath(), new byte[]{4, 5});
        // Inserted at index 0 so the file is counted as a picked picture ahead of whatever the
        // list already holds.
        write.list.add(0, image.getPath());
        write.et.setText("还会再来");
        // a score of 0 is refused by the server after the picture is uploaded
        write.start0.setScore(0);
        int before = sent("App.FindStore.ReplySave").size();
        write.onRightClick();
        // The wait needs both the one extra save request and the toast, since the refusal arrives
        // after the upload and the request.
        waitUntil(() -> sent("App.FindStore.ReplySave").size() == before + 1 && "请为每一项评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());

        // The picture is removed and the score fixed. The resubmit must then send an empty
        // related_evaluate_pic, so the earlier upload is not carried over.
        write.list.remove(0);
        write.start0.setScore(4);
        write.onRightClick();
        waitUntil(write::isFinishing);
        List<Request> saves = sent("App.FindStore.ReplySave");
        assertEquals("[]", saves.get(saves.size() - 1).param("related_evaluate_pic"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShadowFadesFromItsColourDownward() {
        TestShadowView shadow = new TestShadowView(RuntimeEnvironment.getApplication());
        // Laid out at 10 by 100 px, the same size as the bitmap it draws into.
        shadow.layout(0, 0, 10, 100);
        Bitmap bitmap = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888);
        shadow.draw(new Canvas(bitmap));
        // Masking with 0xFFFFFF drops the alpha so only the top pixel's colour is compared.
        // Shifting right by 24 without sign extension gives the alpha from 0 to 255.
        assertEquals(0xD1EFFD, bitmap.getPixel(5, 0) & 0xFFFFFF);
        assertTrue((bitmap.getPixel(5, 0) >>> 24) > 0xF0);
        // At 49 px the alpha is below 0x10, almost transparent, while the top edge is above 0xF0.
        assertTrue((bitmap.getPixel(5, 49) >>> 24) < 0x10);
        // mirrored below 50 px
        assertTrue((bitmap.getPixel(5, 99) >>> 24) > 0xF0);
    }
}
