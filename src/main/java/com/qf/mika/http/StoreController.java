/*
 * Sends the store and cart requests: likes and unlikes, store detail, goods, coupons, comments,
 * the cart count and clearing, and the searches. Each method builds a fresh map with the action
 * under "s" and adds optional ids only when they are non-empty. It then hands the map to
 * Requests.request, using POST for changes and GET for reads. Several actions share one reply
 * type, e.g. SearchHomeStoreBean for the store search, the ranking and cart clearing.
 */
package com.qf.mika.http;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.bean.CommonBean;
import com.qf.mika.bean.LikeIdBean;
import com.qf.mika.bean.SearchFoodBean;
import com.qf.mika.bean.SearchHomeStoreBean;
import com.qf.mika.bean.StoreCommentBean;
import com.qf.mika.bean.StoreCouponBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.StoreGoodsListBean;
import com.qf.mika.bean.UpdataCartNumBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Store calls, as TripController: an empty path, the action named by "s", and the two status
 * checks on the reply.
 */
public class StoreController {

    /**
     * 收藏
     *
     * @param storeId   店铺ID
     * @param productId 商品ID, null for the store itself
     */
    public void storeLikeAdd(String storeId, String productId, LifecycleOwner owner, onCallBack<LikeIdBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStoreLike.Add");
        map.put("store_id", storeId);
        // product_id is left out rather than sent empty when it is null or "", so the same action
        // likes the whole store; TextUtils.isEmpty treats both cases alike.
        if (!TextUtils.isEmpty(productId)) {
            map.put("product_id", productId);
        }
        Requests.request(true, map, owner, LikeIdBean.class, onCallBack);
    }

    /**
     * 取消收藏
     *
     * @param service the action, e.g. App.MerchantStoreLike.ListDelete
     * @param ids     JSON array of like ids, e.g. ["57"]
     */
    public void storeLikeDelete(String service, String ids, LifecycleOwner owner, onCallBack<StoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        // The caller chooses the action, so this method serves any delete action that takes ids.
        // ids must already be a JSON array string like ["57"], not a list.
        map.put("s", service);
        map.put("ids", ids);
        Requests.request(true, map, owner, StoreDetailBean.class, onCallBack);
    }

    /**
     * 店铺详情
     */
    public void getStoreDetail(String city_id, String store_id, LifecycleOwner owner, onCallBack<StoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStore.Detail");
        // city_id and store_id are sent as given with no empty check, unlike the optional ids
        // further down.
        map.put("city_id", city_id);
        map.put("store_id", store_id);
        Requests.request(false, map, owner, StoreDetailBean.class, onCallBack);
    }

    /**
     * 店铺商品分类及商品
     */
    public void getFoodType(String city_id, String store_id, LifecycleOwner owner, onCallBack<StoreGoodsListBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStore.GoodsList");
        map.put("city_id", city_id);
        map.put("store_id", store_id);
        Requests.request(false, map, owner, StoreGoodsListBean.class, onCallBack);
    }

    /**
     * 店铺优惠券
     */
    public void getStoreCoupon(String city_id, String store_id, LifecycleOwner owner, onCallBack<StoreCouponBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStore.Coupon");
        map.put("city_id", city_id);
        map.put("store_id", store_id);
        Requests.request(false, map, owner, StoreCouponBean.class, onCallBack);
    }

    /**
     * 领取优惠券
     */
    public void receiveCoupon(String coupon_id, LifecycleOwner owner, onCallBack<CommonBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Coupon.Receive");
        map.put("coupon_id", coupon_id);
        Requests.request(true, map, owner, CommonBean.class, onCallBack);
    }

    /**
     * 更改购物车数量
     *
     * @param product_attr_id 规格ID, null for goods without specs
     * @param num             the change: "1" or "-1"
     */
    public void updataCartNum(String product_id, String product_attr_id, String num, LifecycleOwner owner, onCallBack<UpdataCartNumBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStoreCart.UpdataCartNum");
        map.put("product_id", product_id);
        // Goods without specs leave product_attr_id out entirely. num is a signed change sent as a
        // string, so "-1" lowers the count by one rather than setting it to -1.
        if (!TextUtils.isEmpty(product_attr_id)) {
            map.put("product_attr_id", product_attr_id);
        }
        map.put("num", num);
        Requests.request(true, map, owner, UpdataCartNumBean.class, onCallBack);
    }

    /**
     * 清空购物车
     */
    public void clearCart(String store_id, LifecycleOwner owner, onCallBack<SearchHomeStoreBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStoreCart.Clear");
        map.put("store_id", store_id);
        // Clearing a store's cart is a POST whose reply is read as SearchHomeStoreBean.
        Requests.request(true, map, owner, SearchHomeStoreBean.class, onCallBack);
    }
    /**
     * 店铺评价
     */
    public void getCommentList(String store_id, LifecycleOwner owner, onCallBack<StoreCommentBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStore.CommentList");
        map.put("store_id", store_id);
        Requests.request(false, map, owner, StoreCommentBean.class, onCallBack);
    }

    /**
     * 搜索店铺
     *
     * @param keyword   关键词, "" for all
     * @param type_id   美食分类, null for all
     * @param top_type_id 一级分类 (1 美食), null for all
     */
    public void searchStore(String keyword, String type_id, String top_type_id, LifecycleOwner owner, onCallBack<SearchHomeStoreBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStore.Search");
        // keyword is always sent, even when empty, while type_id and top_type_id are dropped when
        // empty. For example, keyword "", type_id "5" and a null top_type_id send only s, keyword
        // and type_id.
        map.put("keyword", keyword);
        if (!TextUtils.isEmpty(type_id)) {
            map.put("type_id", type_id);
        }
        if (!TextUtils.isEmpty(top_type_id)) {
            map.put("top_type_id", top_type_id);
        }
        Requests.request(false, map, owner, SearchHomeStoreBean.class, onCallBack);
    }

    /**
     * 搜索商品
     *
     * @param store_id    店铺, null for all stores
     * @param top_type_id 一级分类 (1 美食), null for all
     */
    public void searchGoods(String keyword, String store_id, String top_type_id, LifecycleOwner owner, onCallBack<SearchFoodBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStore.SearchGoods");
        map.put("keyword", keyword);
        // Without store_id the search spans all stores, and top_type_id narrows it by first-level
        // category only when set.
        if (!TextUtils.isEmpty(store_id)) {
            map.put("store_id", store_id);
        }
        if (!TextUtils.isEmpty(top_type_id)) {
            map.put("top_type_id", top_type_id);
        }
        Requests.request(false, map, owner, SearchFoodBean.class, onCallBack);
    }

    /**
     * 美食排行榜
     */
    public void getRanking(LifecycleOwner owner, onCallBack<SearchHomeStoreBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStore.Ranking");
        // The ranking takes no filters; only the action is sent.
        Requests.request(false, map, owner, SearchHomeStoreBean.class, onCallBack);
    }
}
