/*
 * Robolectric tests walk through the trip screens: the trip home with its type chips and places,
 * the search page, keyword results, the per-type list with its filter, the ranking, and a place's
 * detail with likes, reviews, photos and links to other screens. One local backend serves the
 * whole class, and the expected names, ranks and counts come from its shared JSON data, which some
 * tests read or edit directly. Paging is exercised by shrinking the static NetWorkLink.page_limit,
 * which tearDown puts back to 20. Failed requests are made by pointing NetWorkLink.baseUrl at an
 * unreachable port until connectApp runs again.
 */
package com.qf.mika.view.index.trip;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.settle;
import static com.qf.mika.TestSupport.waitUntil;
import static com.qf.mika.view.index.trip.TripTestSupport.later;
import static com.qf.mika.view.index.trip.TripTestSupport.loadMore;
import static com.qf.mika.view.index.trip.TripTestSupport.next;
import static com.qf.mika.view.index.trip.TripTestSupport.open;
import static com.qf.mika.view.index.trip.TripTestSupport.row;
import static com.qf.mika.view.index.trip.TripTestSupport.search;
import static com.qf.mika.view.index.trip.TripTestSupport.started;
import static com.qf.mika.view.index.trip.TripTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qf.mika.R;
import com.eb.baselibrary.view.ImageSelectorActivity;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.index.findstore.PostStorePicActivity;
import com.qf.mika.view.index.legwork.CityBuyMakeOrderActivity;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.qf.mika.view.order.StoreLocationMapActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

/**
 * The trip screens as a user goes through them, from the trip home on.
 */
@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    /**
     * Shared by every test in the class, so edits to its state by one test are seen by later ones
     * unless undone.
     */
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
        // Reconnecting before each test also undoes the unreachable address that
        // loadMoreAfterAFailure sets.
        backend.connectApp();
    }

    @After
    public void tearDown() {
        // Several tests shrink the page size to force paging; the static limit is set back to 20
        // so later tests get full pages, and idle runs any queued main-thread work.
        NetWorkLink.page_limit = 20;
        idle();
    }

    private static TripIndexActivity home() {
        TripIndexActivity home = open(TripIndexActivity.class);
        // Returns only once the first page of places has arrived, so callers can read rows and tap
        // chips straight away.
        waitUntil(() -> home.listPlace.size() > 0);
        return home;
    }

    private static void tapType(TripIndexActivity home, int position) {
        row(home.recyclerViewType, position).performClick();
    }

    private static TripPlaceDetailActivity detail(String id) {
        TripPlaceDetailActivity page = open(TripPlaceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripPlaceDetailActivity.class).putExtra("id", id));
        // Returns once the place info has arrived, so callers can read its fields and tap its
        // buttons.
        waitUntil(() -> page.info != null);
        return page;
    }

    /** Asks for the next page while the server can't be reached, then again once it can. */
    private static void loadMoreAfterAFailure(SmartRefreshLayout layout) {
        // Port 1 on the loopback address refuses the connection, so the first load-more fails;
        // settle lets that failure finish before connectApp restores the backend and the second
        // load-more asks again.
        NetWorkLink.baseUrl = "http://127.0.0.1:1/api/";
        loadMore(layout);
        settle();
        backend.connectApp();
        loadMore(layout);
    }

    /**
     * Taps the tag at position in one of a popup's flow layouts, such as the score and award
     * layouts of the filter or the area layout of the ranking.
     */
    private static void tapTag(View popup, int flowLayout, int position) {
        ((TagFlowLayout) popup.findViewById(flowLayout)).getChildAt(position).performClick();
    }

    @Test
    public void theTripHomeShowsTheTypesAndThePlacesBestFirst() {
        TripIndexActivity home = home();

        // Five type chips and nine places, with 唐人街美食街 first and the fourth row ranked second in
        // 曼谷.
        assertEquals(5, home.listType.size());
        assertEquals("目的地", text(row(home.recyclerViewType, 0), R.id.tv));
        assertEquals("景点", text(row(home.recyclerViewType, 1), R.id.tv));
        assertEquals(9, home.listPlace.size());
        View first = row(home.recyclerViewPlace, 0);
        assertEquals("唐人街美食街", text(first, R.id.tvName));
        assertEquals("曼谷", text(first, R.id.tvArea));
        assertEquals("曼谷排行第2位", text(row(home.recyclerViewPlace, 3), R.id.tvRank));
    }

    @Test
    public void theNextPageOfPlacesIsAddedAndTheTypesStayOnce() {
        // With a page size of 4 the home gets 4 places; load-more appends the next 4 to reach 8,
        // and the type list is not loaded again, so it stays at 5.
        NetWorkLink.page_limit = 4;
        TripIndexActivity home = home();
        assertEquals(4, home.listPlace.size());

        loadMore(home.smartRefreshLayout);
        waitUntil(() -> home.listPlace.size() == 8);

        assertEquals("素贴山双龙寺", home.listPlace.get(4).use_name);
        assertEquals(5, home.listType.size());
    }

    @Test
    public void theDestinationChipOpensTheRanking() {
        TripIndexActivity home = home();
        tapType(home, 0);

        // The destination chip at position 0 opens the ranking and passes the five types and three
        // areas along as serializable lists.
        Intent intent = started(home, TripRankActivity.class);
        assertEquals(5, ((List<?>) intent.getSerializableExtra("listType")).size());
        assertEquals(3, ((List<?>) intent.getSerializableExtra("listArea")).size());
    }

    @Test
    public void aTypeChipOpensThatTypesPlaces() {
        TripIndexActivity home = home();
        // Position 3 is the 购物 type, whose page finds two places, 清迈夜市 first.
        tapType(home, 3);

        TripTypeSearchActivity page = next(home, TripTypeSearchActivity.class);
        waitUntil(() -> page.list.size() > 0);
        assertEquals("购物", page.tvType.getText().toString());
        assertEquals(2, page.list.size());
        assertEquals("清迈夜市", page.list.get(0).use_name);
    }

    @Test
    public void theSearchIconsOpenTheSearchPage() {
        TripIndexActivity home = home();
        // Both the home's search icon and the search bar of a type page open the same search page.
        home.ivSearch.performClick();
        started(home, TripSearchActivity.class);

        tapType(home, 1);
        TripTypeSearchActivity page = next(home, TripTypeSearchActivity.class);
        page.llSearch.performClick();
        started(page, TripSearchActivity.class);
    }

    @Test
    public void tappingAPlaceOpensItsDetail() {
        TripIndexActivity home = home();
        // The third place row belongs to the place with id 1.
        row(home.recyclerViewPlace, 2).performClick();

        assertEquals("1", started(home, TripPlaceDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void theSearchPageShowsARowOfPlacesForEachType() {
        TripSearchActivity page = open(TripSearchActivity.class);
        // Waits for four types, each with its child places filled in, before any row is read.
        waitUntil(() -> page.list.size() == 4 && page.list.stream().allMatch(t -> t.chaildData != null));
        idle();

        assertEquals("附近的购物", text(row(page.recyclerView, 0), R.id.tvTitle));
        assertEquals("附近的景点", text(row(page.recyclerView, 1), R.id.tvTitle));
        // The first row shows its places as tags, each with the name in tv0 and the city in tv1;
        // the second row lists four places instead.
        ViewGroup tag = (ViewGroup) ((TagFlowLayout) row(page.recyclerView, 0).findViewById(R.id.flowLayout0)).getChildAt(0);
        assertEquals("清迈夜市", text(tag, R.id.tv0));
        assertEquals("清迈", text(tag, R.id.tv1));
        assertEquals(4, ((RecyclerView) row(page.recyclerView, 1).findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        tag.performClick();
        assertEquals("7", started(page, TripPlaceDetailActivity.class).getStringExtra("id"));
        // back from the detail, the same tag opens it again
        ((TagFlowLayout) row(page.recyclerView, 0).findViewById(R.id.flowLayout0)).getChildAt(0).performClick();
        assertEquals("7", started(page, TripPlaceDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void aKeywordOnTheSearchPageOpensTheResults() {
        TripSearchActivity page = open(TripSearchActivity.class);
        // An empty keyword starts nothing.
        search(page.et, "");
        assertNull(org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());

        search(page.et, "寺");
        // A keyword opens the results with it as the key extra, and the search page closes itself.
        assertEquals("寺", started(page, TripSearchResultActiivty.class).getStringExtra("key"));
        assertTrue(page.isFinishing());
    }

    private static TripSearchResultActiivty results(String key) {
        TripSearchResultActiivty page = open(TripSearchResultActiivty.class,
                new Intent(RuntimeEnvironment.getApplication(), TripSearchResultActiivty.class).putExtra("key", key));
        // Waits until the five types, the area list and a first page of results have all arrived,
        // since each comes from a separate request.
        waitUntil(() -> page.listType.size() == 5 && page.listArea != null && !page.list.isEmpty());
        idle();
        return page;
    }

    @Test
    public void theResultsShowThePlacesThatHoldTheKeyword() {
        TripSearchResultActiivty page = results("寺");

        assertEquals("符合\"寺\"的搜索结果", page.tvKey.getText().toString());
        // Two places hold 寺, 卧佛寺 first; the type chips begin with an all-results chip.
        assertEquals(2, page.list.size());
        View first = row(page.recyclerView, 0);
        assertEquals("卧佛寺", text(first, R.id.tvTitle));
        assertEquals("曼谷排行第2位", text(first, R.id.tvRank));
        assertEquals("景点", text(first, R.id.tvType));
        assertEquals("所有搜索结果", text(row(page.recyclerViewType, 0), R.id.tv));
    }

    @Test
    public void aNewKeywordOrATypeChipReplacesTheResults() {
        TripSearchResultActiivty page = results("寺");
        // A new keyword replaces the list rather than adding to it: the 市 search gives two places,
        // starting with 清迈夜市.
        search(page.et, "市");
        waitUntil(() -> page.list.size() == 2 && page.list.get(0).use_name.equals("清迈夜市"));
        assertEquals("符合\"市\"的搜索结果", page.tvKey.getText().toString());

        // The third type chip narrows the 市 results to that type, which has none, and moves the
        // check from the first chip to it.
        row(page.recyclerViewType, 2).performClick();
        waitUntil(() -> page.list.isEmpty());
        assertTrue(page.listType.get(2).isCheck);
        assertFalse(page.listType.get(0).isCheck);
    }

    @Test
    public void aResultPageThatFailsIsAskedForAgain() {
        // One result per page: the first page holds 卧佛寺, the failed request adds nothing, and the
        // retry brings the second match, 素贴山双龙寺.
        NetWorkLink.page_limit = 1;
        TripSearchResultActiivty page = results("寺");
        loadMoreAfterAFailure(page.smartRefreshLayout);
        waitUntil(() -> page.list.size() == 2);
        assertEquals("素贴山双龙寺", page.list.get(1).use_name);
    }

    @Test
    public void theTypeListOpensWithTheTypeChosenOnTheHome() {
        TripIndexActivity home = home();
        tapType(home, 1);
        TripTypeSearchActivity page = next(home, TripTypeSearchActivity.class);
        // The 景点 chip on the home opens a list of four places, 芭东海滩 in 普吉 first.
        waitUntil(() -> page.list.size() == 4);
        idle();

        assertEquals("景点", page.tvType.getText().toString());
        assertEquals("芭东海滩", text(row(page.recyclerView, 0), R.id.tvTitle));
        assertEquals("普吉", text(row(page.recyclerView, 0), R.id.tvArea));
    }

    @Test
    public void theFilterKeepsTheTypeAndAddsScoreAndAward() {
        TripIndexActivity home = home();
        tapType(home, 1);
        TripTypeSearchActivity page = next(home, TripTypeSearchActivity.class);
        // Waits for the two award entries as well as the four places before the filter is opened.
        waitUntil(() -> page.list.size() == 4 && page.listAward.size() == 2);

        page.llFilter.performClick();
        // The second score tag and the second award tag are chosen; confirming keeps the 景点 type
        // and narrows four places to two, 大皇宫 and 素贴山双龙寺.
        tapTag(page.popWindowFilter, R.id.flowLayout0, 1);
        tapTag(page.popWindowFilter, R.id.flowLayout1, 1);
        page.popWindowFilter.findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> page.list.size() == 2);

        assertEquals("大皇宫", page.list.get(0).use_name);
        assertEquals("素贴山双龙寺", page.list.get(1).use_name);
        assertEquals("景点", page.tvType.getText().toString());
    }

    @Test
    public void aTypePageThatFailsIsAskedForAgain() {
        // With a page size of 2 the four 景点 places arrive as two pages, with a failed request
        // between them.
        NetWorkLink.page_limit = 2;
        TripIndexActivity home = home();
        tapType(home, 1);
        TripTypeSearchActivity page = next(home, TripTypeSearchActivity.class);
        waitUntil(() -> page.list.size() == 2);
        loadMoreAfterAFailure(page.smartRefreshLayout);
        waitUntil(() -> page.list.size() == 4);
    }

    /**
     * Reaches the ranking through the destination chip on the home and waits for its hot list, so
     * callers can read it at once.
     */
    private static TripRankActivity ranking() {
        TripIndexActivity home = home();
        tapType(home, 0);
        TripRankActivity page = next(home, TripRankActivity.class);
        waitUntil(() -> page.listHot.size() > 0);
        idle();
        return page;
    }

    @Test
    public void theRankingShowsTheYearAndTheBestOfTheFirstType() {
        TripRankActivity page = ranking();

        // The year shown is the current calendar year.
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), page.tvYear.getText().toString());
        assertEquals("热门景点", page.tvHotTitle.getText().toString());
        // The hot list numbers its entries from 1, so the third row reads 3卧佛寺.
        assertEquals("1芭东海滩", text(row(page.recyclerViewHot, 0), R.id.tv));
        assertEquals("3卧佛寺", text(row(page.recyclerViewHot, 2), R.id.tv));
        assertEquals(1, page.listPlace.size());
        assertEquals("清迈排行第1位", text(row(page.recyclerViewPlace, 0), R.id.tvRank));

        // reloaded with the place in a city the page doesn't know, the cell shows no city
        JsonObject place = backend.state.getAsJsonObject("trips").getAsJsonArray("places").get(5).getAsJsonObject();
        // The change is made in the shared backend state, so the finally block restores city 2 for
        // the tests after this one.
        place.addProperty("city_id", "99");
        try {
            // Tapping a type chip reloads the ranking, which then carries the changed city id.
            row(page.recyclerViewType, 1).performClick();
            waitUntil(() -> page.listPlace.size() == 1 && page.listPlace.get(0).city_id.equals("99"));
            idle();
            // With a city id the page has no entry for, both the rank and the area text stay
            // empty.
            assertEquals("", text(row(page.recyclerViewPlace, 0), R.id.tvRank));
            assertEquals("", text(row(page.recyclerViewPlace, 0), R.id.tvArea));
        } finally {
            place.addProperty("city_id", "2");
        }
    }

    @Test
    public void aRankingPageThatFailsIsAskedForAgain() {
        NetWorkLink.page_limit = 2;
        // With a page size of 2 the first load leaves the place rows empty; after the failed
        // request, the retry returns two, starting with 卧佛寺.
        TripRankActivity page = ranking();
        assertEquals(0, page.listPlace.size());
        loadMoreAfterAFailure(page.smartRefreshLayout);
        waitUntil(() -> page.listPlace.size() == 2);
        assertEquals("卧佛寺", page.listPlace.get(0).use_name);
    }

    @Test
    public void anotherTypeChipRanksThatType() {
        TripRankActivity page = ranking();
        // The third chip ranks 美食: the title follows the type, two hot entries load, and the check
        // moves to that chip.
        row(page.recyclerViewType, 2).performClick();
        waitUntil(() -> page.listHot.size() == 2);

        assertEquals("热门美食", page.tvHotTitle.getText().toString());
        assertEquals("唐人街美食街", page.listHot.get(0).use_name);
        assertTrue(page.listType.get(2).isCheck);
        assertFalse(page.listType.get(1).isCheck);
    }

    @Test
    public void aDestinationRanksItsPlacesOnly() {
        TripRankActivity page = ranking();
        // Position 0 opens an area popup rather than ranking a type; later lets it appear before
        // the second area tag is chosen.
        row(page.recyclerViewType, 0).performClick();
        later();
        tapTag(page.popWindowArea, R.id.flowLayout0, 1);
        page.popWindowArea.findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> page.listHot.size() == 1);

        // Only the chosen area's place is ranked, the first chip takes that area's name 清迈, and no
        // place rows remain.
        assertEquals("素贴山双龙寺", page.listHot.get(0).use_name);
        assertEquals("清迈", page.listType.get(0).name);
        assertEquals(0, page.listPlace.size());
    }

    @Test
    public void theBackArrowsCloseTheSearchPages() {
        TripSearchActivity search = open(TripSearchActivity.class);
        search.ivBack.performClick();
        assertTrue(search.isFinishing());

        TripSearchResultActiivty results = results("寺");
        results.ivBack.performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void aPlacesDetailShowsItsScoreReviewsAndNeighbours() {
        TripPlaceDetailActivity page = detail("1");
        idle();

        assertEquals("大皇宫", page.tvPlaceTitle.getText().toString());
        // Rank, score, rating words, review count, address and the review-language chip all come
        // from place 1's data.
        assertEquals("曼谷景点 No.1", page.tvRank.getText().toString());
        assertEquals("4.7", page.tvScore.getText().toString());
        assertEquals("极好(100%好评率)", page.tvScoreDesc.getText().toString());
        assertEquals("3条点评", page.tvEvaluateNum.getText().toString());
        assertEquals("Na Phra Lan Rd 曼谷", page.tvAddress.getText().toString());
        assertEquals("en(1)", text(row(page.recyclerViewCommentNum, 0), R.id.tv));
        assertEquals(3, page.listComment.size());
        assertEquals("人很多", text(row(page.recyclerViewComment, 0), R.id.title));
        assertEquals(4, page.listPeriphery.size());
        assertEquals("唐人街美食街", text(row(page.recyclerViewPeriphery, 0), R.id.tvTitle));
    }

    @Test
    public void aUserLikesAPlaceAndTakesItBack() {
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        // Starts from an empty likes list, so the count begins at 0 and the like written here is
        // the only one.
        backend.state.add("store_likes", new JsonArray());
        TripPlaceDetailActivity page = detail("2");
        assertEquals("0", page.tvPeopleNum.getText().toString());

        page.ivCollect.performClick();
        // favorited_id becomes non-zero once the like is stored and returns to 0 when it is taken
        // back; the shown count and the backend list follow each change.
        waitUntil(() -> page.info.favorited_id != 0);
        assertEquals("1", page.tvPeopleNum.getText().toString());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", backend.list("store_likes").get(0).getAsJsonObject().get("product_id").getAsString());

        page.ivCollect.performClick();
        waitUntil(() -> page.info.favorited_id == 0);
        assertEquals("0", page.tvPeopleNum.getText().toString());
        assertEquals(0, backend.list("store_likes").size());
    }

    @Test
    public void searchingTheReviewsShowsTheMatchingOnes() {
        TripPlaceDetailActivity page = detail("1");
        // Searching reviews for 排队 leaves one, titled 人很多.
        search(page.etSearch, "排队");
        waitUntil(() -> page.listComment.size() == 1);

        assertEquals("人很多", page.listComment.get(0).title);
    }

    @Test
    public void moreReviewsGoOnAfterTheFirstPageUntilThereAreNoMore() {
        // One review per page: each tap on more adds one until there are three; the next request
        // finds none and hides the button.
        NetWorkLink.page_limit = 1;
        TripPlaceDetailActivity page = detail("1");
        assertEquals(1, page.listComment.size());

        page.llMoreEvaluate.performClick();
        waitUntil(() -> page.listComment.size() == 2);
        assertEquals("Stunning", page.listComment.get(1).title);
        page.llMoreEvaluate.performClick();
        waitUntil(() -> page.listComment.size() == 3);
        page.llMoreEvaluate.performClick();
        waitUntil(() -> page.llMoreEvaluate.getVisibility() == View.GONE);
        assertEquals(3, page.listComment.size());

        // A new search starts the reviews over, so the button is shown again.
        search(page.etSearch, "e");
        assertEquals(View.VISIBLE, page.llMoreEvaluate.getVisibility());
    }

    @Test
    public void thePlacesAddressOpensItsMap() {
        TripPlaceDetailActivity page = detail("8");
        page.clAddress.performClick();

        StoreLocationMapActivity map = next(page, StoreLocationMapActivity.class);
        // The map shows the place name, then its latitude and longitude on a second line.
        assertEquals("Patong Beach\n7.8961, 98.2957", text(map.getWindow().getDecorView(), R.id.tvContent));
    }

    @Test
    public void aPlacesPhotoOpensFullScreen() {
        // Adds a photo to the sixth entry of the backend's places before detail 6 is opened, so
        // the image row has an entry to tap.
        backend.state.getAsJsonObject("trips").getAsJsonArray("places").get(5).getAsJsonObject().getAsJsonArray("photos").add("a.png");
        TripPlaceDetailActivity page = detail("6");
        idle();
        row(page.recyclerViewImg, 0).performClick();

        Intent intent = started(page, BigPicActivity.class);
        // The full-screen view gets the photo list and starts at position 0.
        assertEquals("a.png", intent.getStringArrayListExtra("list").get(0));
        assertEquals(0, intent.getIntExtra("position", -1));
    }

    @Test
    public void aUserPostsAPhotoOfThePlace() throws Exception {
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        TripPlaceDetailActivity page = detail("3");
        // Sending a photo opens the post page; tapping its image opens the selector, whose result
        // is fed back below.
        page.tvSendPic.performClick();
        PostStorePicActivity post = next(page, PostStorePicActivity.class);
        post.findViewById(R.id.ivPic).performClick();
        // A three-byte temporary file is returned as the selector's single select_result path.
        File photo = File.createTempFile("market", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(post).receiveResult(started(post, ImageSelectorActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
        post.findViewById(R.id.tvSubmit).performClick();
        // Submitting closes the post page; the backend then holds one photo for the third place,
        // stored under images/.
        waitUntil(post::isFinishing);

        JsonArray photos = backend.state.getAsJsonObject("trips").getAsJsonArray("places").get(2).getAsJsonObject().getAsJsonArray("photos");
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getAsString().startsWith("images/"));
    }

    @Test
    public void helpBuyOpensAnErrandOrderAtThePlace() {
        TripPlaceDetailActivity page = detail("1");
        page.ivHelpBuy.performClick();

        CityBuyMakeOrderActivity order = next(page, CityBuyMakeOrderActivity.class);
        // The errand order opens with the place's name and address as the buy address.
        assertEquals("大皇宫\nNa Phra Lan Rd", text(order.getWindow().getDecorView(), R.id.tvBuyAddress));
    }

    @Test
    public void customerServiceOpensTheChat() {
        TripPlaceDetailActivity page = detail("1");
        page.tvConnectServer.performClick();

        // The chat starts after the click returns, so the test waits until some activity has been
        // started before checking that it is the service chat.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("im_service", started(page, TUIC2CChatActivity.class).getStringExtra("chatId"));
    }
}
