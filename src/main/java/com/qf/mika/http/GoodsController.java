/*
 * Builds the request maps for coupons, the store cart, checkout and goods detail, and sends each
 * through Requests.request with the bean to parse into. Checkout is tied together by order_key:
 * getOrderConfirm yields it, computed prices the order under that key, and createOrder places it
 * with the chosen pay_type, so the last two need a key from a confirmed order. The remaining calls
 * are separate lookups for times, services, coupons, pay methods and goods. All calls except the
 * coupon count and the pay method list pass true as the first argument.
 */
package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.bean.CouponDataBean;
import com.qf.mika.bean.CouponNumDataBean;
import com.qf.mika.bean.GoodsCarRecommendGoodsBean;
import com.qf.mika.bean.GoodsCartDataBean;
import com.qf.mika.bean.GoodsCartPresetTimeBean;
import com.qf.mika.bean.OrderComputeBean;
import com.qf.mika.bean.OrderConfirmBean;
import com.qf.mika.bean.PayBean;
import com.qf.mika.bean.PayListBean;
import com.qf.mika.bean.ServerGoodsDetailBean;
import com.qf.mika.bean.StoreServeListBean;
import com.qf.mika.bean.TakeOutTimesBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Goods, cart and checkout, in the pattern of TripController.
 */
public class GoodsController {

    /**
     * 可用/不可用优惠券数量
     *
     * @param price   订单金额，"0" 为不限
     * @param storeId 店铺，null 为不限
     */
    public void getCouponNumData(String price, String storeId, LifecycleOwner owner, onCallBack<CouponNumDataBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Coupon.Num");
        map.put("price", price);
        // When storeId is null the key is absent altogether rather than sent empty; an empty
        // string would still be put.
        if (storeId != null) {
            map.put("store_id", storeId);
        }
        Requests.request(false, map, owner, CouponNumDataBean.class, onCallBack);
    }

    /**
     * 购物车
     */
    public void getMerchantStoreCartData(String store_id, LifecycleOwner owner, onCallBack<GoodsCartDataBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStoreCart.GetData");
        map.put("store_id", store_id);
        Requests.request(true, map, owner, GoodsCartDataBean.class, onCallBack);
    }

    /**
     * 购物车推荐商品
     *
     * @param product_ids 购物车中的商品, e.g. "7,9"
     */
    public void getRecommend(String store_id, String product_ids, LifecycleOwner owner, onCallBack<GoodsCarRecommendGoodsBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStoreCart.Recommend");
        map.put("store_id", store_id);
        // product_ids is a comma-separated id string, unlike the JSON array text that
        // getOrderConfirm takes for ids.
        map.put("product_ids", product_ids);
        Requests.request(true, map, owner, GoodsCarRecommendGoodsBean.class, onCallBack);
    }

    /**
     * 确认订单，得到 order_key
     *
     * @param ids  购物车记录的 JSON 数组
     * @param type 1 外卖 2 自提 3 上门服务 5 到店服务/预约
     */
    public void getOrderConfirm(String store_id, String ids, int type, String address_id, String scheduled_time, String coupon_id,
                                String remark, String pickup_date, String pickup_phone, String serve_ids, long reserve_time,
                                String reserve_number, String shipping_server_type, int pickup_num, String pickup_day,
                                String pickup_time, String pickup_name, String pickup_phone_num, LifecycleOwner owner,
                                onCallBack<OrderConfirmBean> onCallBack) {
        // Every one of the eighteen parameters is put, null or not, so fields unused by the chosen
        // type, such as pickup fields on a delivery, go in as null values.
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.Confirm");
        map.put("store_id", store_id);
        map.put("ids", ids);
        map.put("type", type);
        map.put("address_id", address_id);
        map.put("scheduled_time", scheduled_time);
        map.put("coupon_id", coupon_id);
        map.put("remark", remark);
        map.put("pickup_date", pickup_date);
        map.put("pickup_phone", pickup_phone);
        map.put("serve_ids", serve_ids);
        // reserve_time (a long), type and pickup_num (ints) go in as numbers; every other field is
        // the String the caller gave.
        map.put("reserve_time", reserve_time);
        map.put("reserve_number", reserve_number);
        map.put("shipping_server_type", shipping_server_type);
        map.put("pickup_num", pickup_num);
        map.put("pickup_day", pickup_day);
        map.put("pickup_time", pickup_time);
        map.put("pickup_name", pickup_name);
        map.put("pickup_phone_num", pickup_phone_num);
        Requests.request(true, map, owner, OrderConfirmBean.class, onCallBack);
    }

    /**
     * 计算订单金额
     */
    public void computed(String order_key, int type, String address_id, String coupon_id, String remark, String pickup_date,
                         String pickup_phone, LifecycleOwner owner, onCallBack<OrderComputeBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.Computed");
        // order_key is the one getOrderConfirm gave; address, coupon and pickup fields go again
        // with it, each put even when null.
        map.put("order_key", order_key);
        map.put("type", type);
        map.put("address_id", address_id);
        map.put("coupon_id", coupon_id);
        map.put("remark", remark);
        map.put("pickup_date", pickup_date);
        map.put("pickup_phone", pickup_phone);
        Requests.request(true, map, owner, OrderComputeBean.class, onCallBack);
    }

    /**
     * 可选的配送时间
     *
     * @param scheduled_time 最早的时间(秒)
     */
    public void getTakeOutTimes(String store_id, String scheduled_time, LifecycleOwner owner, onCallBack<TakeOutTimesBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.TakeOutTimes");
        map.put("store_id", store_id);
        // scheduled_time is passed as a String of seconds; no conversion from milliseconds happens
        // here, so callers must convert first.
        map.put("scheduled_time", scheduled_time);
        Requests.request(true, map, owner, TakeOutTimesBean.class, onCallBack);
    }

    /**
     * 可选的到店时间
     */
    public void getPickUpTimes(String store_id, LifecycleOwner owner, onCallBack<TakeOutTimesBean> onCallBack) {
        // Pickup times need only the store, while getTakeOutTimes also takes a start time; both
        // parse into TakeOutTimesBean.
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.PickUpTimes");
        map.put("store_id", store_id);
        Requests.request(true, map, owner, TakeOutTimesBean.class, onCallBack);
    }

    /**
     * 送到该地址最早的时间
     */
    public void getPresetTime(String store_id, String lng, String lat, LifecycleOwner owner, onCallBack<GoodsCartPresetTimeBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.PresetTime");
        map.put("store_id", store_id);
        // lng and lat are put as the caller's strings with no range or format check.
        map.put("lng", lng);
        map.put("lat", lat);
        Requests.request(true, map, owner, GoodsCartPresetTimeBean.class, onCallBack);
    }

    /**
     * 店铺的附加服务
     */
    public void getStoreServeList(String store_id, LifecycleOwner owner, onCallBack<StoreServeListBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.MerchantStore.ServeList");
        map.put("store_id", store_id);
        Requests.request(true, map, owner, StoreServeListBean.class, onCallBack);
    }

    /**
     * 店铺订单的优惠券
     *
     * @param usetype "1" 可用, "2" 不可用
     */
    public void getCouponData(String store_id, String price, String usetype, LifecycleOwner owner, onCallBack<CouponDataBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Coupon.GetList");
        map.put("store_id", store_id);
        map.put("price", price);
        map.put("usetype", usetype);
        Requests.request(true, map, owner, CouponDataBean.class, onCallBack);
    }

    /**
     * 下单
     *
     * @param pay_type 支付方式的 id, "99" 无需第三方支付
     */
    public void createOrder(String order_key, String pay_type, LifecycleOwner owner, onCallBack<PayBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.Create");
        map.put("order_key", order_key);
        // pay_type is sent as the String given with no check against the pay method list.
        map.put("pay_type", pay_type);
        Requests.request(true, map, owner, PayBean.class, onCallBack);
    }

    /**
     * 支付方式
     *
     * @param type 订单种类（3 结算页）
     */
    public void getPaylist(int type, LifecycleOwner owner, onCallBack<PayListBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.PayList");
        map.put("type", type);
        Requests.request(false, map, owner, PayListBean.class, onCallBack);
    }

    /**
     * 商品详情
     */
    public void getGoodsDetail(String id, LifecycleOwner owner, onCallBack<ServerGoodsDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Goods.Detail");
        map.put("id", id);
        Requests.request(true, map, owner, ServerGoodsDetailBean.class, onCallBack);
    }
}
