/*
 * Calls StoreController, plus one GoodsController method, against a local backend and checks what
 * comes back through the callback and what the backend stores. The rules covered are store likes,
 * carts with specs and stock, coupons, search, ranking and reviews. Each call gets a fresh Result
 * and waitUntil runs the main looper until success or failure arrives. setUp empties the likes,
 * carts and personal coupons and logs in as user 1, so every test starts from the same state.
 * Tests that change shared store or review data restore it afterwards.
 */
package com.qf.mika.http;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qf.mika.bean.CommonBean;
import com.qf.mika.bean.LikeIdBean;
import com.qf.mika.bean.SearchFoodBean;
import com.qf.mika.bean.SearchHomeStoreBean;
import com.qf.mika.bean.ServerGoodsDetailBean;
import com.qf.mika.bean.StoreCommentBean;
import com.qf.mika.bean.StoreCouponBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.StoreGoodsListBean;
import com.qf.mika.bean.UpdataCartNumBean;
import com.qf.mika.view.BigPicActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StoreControllerTest {

    private static Backend backend;
    /**
     * A live activity passed to each controller call as its host.
     */
    private BigPicActivity host;
    private final StoreController controller = new StoreController();

    /**
     * Records whichever callback fires. onSuccess with null data leaves done() false, so waitUntil
     * would run until it times out.
     */
    static class Result<T> implements onCallBack<T> {
        T data;
        String error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFail(String errorMsg) {
            error = errorMsg;
        }

        boolean done() {
            return data != null || error != null;
        }
    }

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
        // Backend state survives between tests in the class, so these lists are replaced with
        // empty ones for each test.
        backend.state.add("store_likes", new JsonArray());
        backend.state.add("carts", new JsonArray());
        backend.state.getAsJsonObject("personal").add("coupons", new JsonArray());
        UserUtil.getInstanse().setToken(backend.issueToken("1"));
        UserUtil.getInstanse().setUserId("1");
        // Built with a one-item "list" extra so the activity has a picture list to set up with.
        host = Robolectric.buildActivity(BigPicActivity.class, new Intent(RuntimeEnvironment.getApplication(), BigPicActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList("a.png")))).setup().get();
    }

    @After
    public void tearDown() {
        idle();
    }

    @Test
    public void aUserCollectsAStoreAndTakesItBack() {
        Result<LikeIdBean> added = new Result<>();
        // Adds user 1's like for store 2; the reply carries the new like's id.
        controller.storeLikeAdd("2", null, host, added);
        waitUntil(added::done);

        JsonObject like = backend.list("store_likes").get(0).getAsJsonObject();
        // The id the client got back must be the id the backend stored for the like.
        assertEquals(like.get("id").getAsInt(), added.data.data.info.get(0).id);
        assertEquals("1", like.get("uid").getAsString());
        assertEquals("2", like.get("store_id").getAsString());

        Result<StoreDetailBean> deleted = new Result<>();
        // The ids to delete go as a JSON array of strings; for a like with id 5 the payload is
        // ["5"].
        controller.storeLikeDelete("App.MerchantStoreLike.ListDelete", "[\"" + added.data.data.info.get(0).id + "\"]", host, deleted);
        waitUntil(deleted::done);

        assertNull(deleted.error);
        assertEquals(0, backend.list("store_likes").size());
    }

    @Test
    public void unknownStoresAndOtherUsersLikesAreRefused() {
        Result<LikeIdBean> unknown = new Result<>();
        controller.storeLikeAdd("999", null, host, unknown);
        waitUntil(unknown::done);
        assertEquals("店铺不存在", unknown.error);

        Result<LikeIdBean> added = new Result<>();
        // User 1 likes store 1, and then user 2 tries to delete that like.
        controller.storeLikeAdd("1", "7", host, added);
        waitUntil(added::done);
        UserUtil.getInstanse().setToken(backend.issueToken("2"));
        UserUtil.getInstanse().setUserId("2");
        Result<StoreDetailBean> deleted = new Result<>();
        controller.storeLikeDelete("App.MerchantStoreLike.ListDelete", "[\"" + added.data.data.info.get(0).id + "\"]", host, deleted);
        waitUntil(deleted::done);

        assertEquals("收藏不存在", deleted.error);
        // The refused delete leaves user 1's like in place.
        assertEquals(1, backend.list("store_likes").size());
    }

    /** Changes the user's cart; the refusal's message, or null. */
    private String change(String productId, String attrId, String num) {
        Result<UpdataCartNumBean> result = new Result<>();
        controller.updataCartNum(productId, attrId, num, host, result);
        waitUntil(result::done);
        return result.error;
    }

    private StoreDetailBean.DataBean.InfoBean detail(String storeId) {
        Result<StoreDetailBean> result = new Result<>();
        // Fetches the store's detail and returns its first info row, which carries the cart
        // summary and like id.
        controller.getStoreDetail("1", storeId, host, result);
        waitUntil(result::done);
        return result.data.data.info.get(0);
    }

    @Test
    public void theCartCountsItsItemsAndTotalsThemAtEachSpecsPrice() {
        // Product 1 twice, product 3 with spec 32 once and product 4 once make 2 + 1 + 1 = 4
        // items. The literal "null" spec for product 4 is accepted like no spec at all.
        change("1", null, "1");
        change("1", null, "1");
        change("3", "32", "1");
        change("4", "null", "1");

        StoreDetailBean.DataBean.InfoBean store = detail("1");
        assertEquals(4, store.cart.count);
        assertEquals("552.00", store.cart.price);
        Result<StoreGoodsListBean> menu = new Result<>();
        controller.getFoodType("1", "1", host, menu);
        waitUntil(menu::done);
        // The menu's first group, second item. Its cart_num counts across specs, while each spec
        // keeps its own count: 0 for the first and 1 for the second.
        StoreGoodsListBean.DataBean.InfoBean.ListBean curry = menu.data.data.info.get(0).get(0).list.get(1);
        assertEquals("绿咖喱鸡", curry.use_name);
        assertEquals(1, curry.cart_num);
        assertEquals(0, curry.attr.get(0).cart_num);
        assertEquals(1, curry.attr.get(1).cart_num);

        // With user 2's token the same store shows an empty cart, so carts are kept per user.
        UserUtil.getInstanse().setToken(backend.issueToken("2"));
        assertEquals(0, detail("1").cart.count);
    }

    @Test
    public void goodsWithSpecsNeedOneOfTheirsAndOthersTakeNone() {
        // Product 3 has specs, so a missing spec and spec 51 are both refused with the same
        // message.
        assertEquals("请选择规格", change("3", null, "1"));
        assertEquals("请选择规格", change("3", "51", "1"));
        // Product 1 has no specs, so naming one is refused.
        assertEquals("该商品没有规格", change("1", "31", "1"));
        assertNull(change("3", "31", "1"));
        // The three refusals added nothing, so the total is only the one accepted item.
        assertEquals("129.00", detail("1").cart.price);
    }

    @Test
    public void theCountStaysWithinTheStockAndAboveNothingAndARestingStoreTakesNone() {
        assertNull(change("4", null, "1"));
        assertNull(change("4", null, "1"));
        // The third unit of product 4 is refused, so the backend's stock allows two.
        assertEquals("库存不足", change("4", null, "1"));
        // Lowering an item that is not in the cart is refused rather than taking the count below
        // zero.
        assertEquals("购物车中没有该商品", change("1", null, "-1"));
        assertNull(change("4", null, "-1"));
        assertNull(change("4", null, "-1"));
        // Two decrements take product 4 back to zero, and its cart row is removed instead of kept
        // at zero.
        assertEquals(0, backend.list("carts").size());

        // Closing store 2 makes the backend refuse its product 6. The state is set back afterwards
        // for later tests, which share the backend.
        backend.byId("stores", "2").addProperty("operating_state", 0);
        assertEquals("本店休息啦", change("6", null, "1"));
        backend.byId("stores", "2").addProperty("operating_state", 1);
    }

    @Test
    public void clearingACartLeavesTheOtherStoresCart() {
        change("1", null, "1");
        change("6", null, "1");
        Result<SearchHomeStoreBean> cleared = new Result<>();
        // Clears store 1's cart only; store 2's item stays.
        controller.clearCart("1", host, cleared);
        waitUntil(cleared::done);

        assertEquals(0, detail("1").cart.count);
        assertEquals(1, detail("2").cart.count);
    }

    @Test
    public void aCouponIsClaimedOnceAndThenListedAsTheUsers() {
        Result<CommonBean> first = new Result<>();
        controller.receiveCoupon("2", host, first);
        waitUntil(first::done);
        Result<CommonBean> again = new Result<>();
        // Claiming the same coupon again is refused.
        controller.receiveCoupon("2", host, again);
        waitUntil(again::done);
        assertNull(first.error);
        assertEquals("已领取过该优惠券", again.error);

        Result<StoreCouponBean> coupons = new Result<>();
        controller.getStoreCoupon("1", "1", host, coupons);
        waitUntil(coupons::done);
        // Store 1's list marks the claimed coupon with is_get 1 and the other with 0.
        assertEquals(0, coupons.data.data.info.get(0).get(0).is_get);
        assertEquals(1, coupons.data.data.info.get(0).get(1).is_get);
        // The claim also adds the coupon to the user's personal coupons.
        assertEquals("50", backend.state.getAsJsonObject("personal").getAsJsonArray("coupons").get(0).getAsJsonObject().get("price").getAsString());
    }

    @Test
    public void theStoresLikeIdComesBackWithItsDetail() {
        Result<LikeIdBean> added = new Result<>();
        controller.storeLikeAdd("1", null, host, added);
        waitUntil(added::done);

        // is_like carries the like's id when the user has liked the store and 0 when not.
        assertEquals(added.data.data.info.get(0).id, detail("1").is_like);
        assertEquals(0, detail("2").is_like);
    }

    /**
     * Runs one controller call and waits. It returns only the data, so a refused call yields null.
     */
    private <T> T answer(java.util.function.Consumer<Result<T>> call) {
        Result<T> result = new Result<>();
        call.accept(result);
        waitUntil(result::done);
        return result.data;
    }

    /**
     * Collects row ids from either search result type, casting by the row's class.
     */
    private static List<String> ids(List<?> rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(row instanceof SearchFoodBean.DataBean.InfoBean ? ((SearchFoodBean.DataBean.InfoBean) row).id : ((SearchHomeStoreBean.DataBean.InfoBean) row).id);
        }
        return ids;
    }

    @Test
    public void searchMatchesEitherLanguageWhateverTheCaseAndKeepsToTheStoresThatSellGoods() {
        // A Thai keyword matches goods 1, so goods names are searched in either language.
        SearchFoodBean thai = answer(r -> controller.searchGoods("ต้มยำ", null, null, host, r));
        assertEquals(List.of("1"), ids(thai.data.info.get(0)));
        SearchFoodBean inStore = answer(r -> controller.searchGoods("", "2", null, host, r));
        assertEquals(List.of("5", "6"), ids(inStore.data.info.get(0)));
        // An empty keyword with "2" in the second slot lists only store 2.
        SearchHomeStoreBean ofType = answer(r -> controller.searchStore("", "2", null, host, r));
        assertEquals(List.of("2"), ids(ofType.data.info.get(0)));
        // Lowercase "big c" still matches store 201, so matching ignores case.
        SearchHomeStoreBean any = answer(r -> controller.searchStore("big c", null, null, host, r));
        assertEquals(List.of("201"), ids(any.data.info.get(0)));
        // With "1" as the third argument the same keyword finds nothing, since store 201 sells no
        // goods.
        SearchHomeStoreBean food = answer(r -> controller.searchStore("big c", null, "1", host, r));
        assertEquals(List.of(), ids(food.data.info.get(0)));
    }

    @Test
    public void theRankingFollowsTheStarsThenTheSales() {
        // Store 1 ranks above store 2 with the data as loaded.
        assertEquals(List.of("1", "2"), ids(answer((Result<SearchHomeStoreBean> r) -> controller.getRanking(host, r)).data.info.get(0)));
        JsonObject store = backend.byId("stores", "2");
        // Raising store 2's stars and month sales moves it to the top. The finally block puts its
        // values back so the shared data stays as loaded.
        store.addProperty("stars", "4.8");
        store.addProperty("month_sales", "2000");
        try {
            assertEquals(List.of("2", "1"), ids(answer((Result<SearchHomeStoreBean> r) -> controller.getRanking(host, r)).data.info.get(0)));
        } finally {
            store.addProperty("stars", "4.6");
            store.addProperty("month_sales", "532");
        }
    }

    @Test
    public void theReviewsAreTheDetailsCountNewestFirstAndUnknownItemsAreRefused() {
        StoreCommentBean comments = answer(r -> controller.getCommentList("2", host, r));
        // The detail's evaluate_count is a string and must equal the number of reviews listed.
        assertEquals(detail("2").evaluate_count, String.valueOf(comments.data.info.get(0).size()));
        assertEquals("好评", comments.data.info.get(0).get(0).overall_star_txt);
        JsonObject review = new JsonObject();
        review.addProperty("id", "9");
        review.addProperty("store_id", "2");
        review.addProperty("uid", "2");
        // A low star review with a later time than the existing one, by user 2.
        review.addProperty("overall_star", 2);
        review.addProperty("comment", "太甜");
        review.add("pics", new JsonArray());
        review.addProperty("addtime", "2026-12-20 10:00");
        backend.list("store_comments").add(review);
        try {
            // Being newest, the added review comes first, with the low-star label and user 2's
            // nickname.
            StoreCommentBean.DataBean.InfoBean newest = answer((Result<StoreCommentBean> r) -> controller.getCommentList("2", host, r)).data.info.get(0).get(0);
            assertEquals("差评", newest.overall_star_txt);
            assertEquals("张三", newest.user.user_nickname);
            // The count rises to "2", so store 2 had one review before.
            assertEquals("2", detail("2").evaluate_count);
        } finally {
            // Removed again so later tests see the original reviews.
            backend.list("store_comments").remove(review);
        }

        Result<StoreCommentBean> noStore = new Result<>();
        controller.getCommentList("999", host, noStore);
        waitUntil(noStore::done);
        assertEquals("店铺不存在", noStore.error);
        Result<ServerGoodsDetailBean> noGoods = new Result<>();
        // Unknown goods are refused by GoodsController in the same way as an unknown store.
        new GoodsController().getGoodsDetail("999", host, noGoods);
        waitUntil(noGoods::done);
        assertEquals("商品不存在", noGoods.error);
    }
}
