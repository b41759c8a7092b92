/*
 * Builds the order requests. Each method fills a fresh map with the action name under "s" plus its
 * own fields, then hands it to Requests.request. Requests.request sends the map and turns the
 * reply into the typed bean or a failure message for onCallBack. Listing, detail and the realtime
 * query go as GET; placing an errand order goes as POST. No state is kept between calls.
 */
package com.qf.mika.http;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.OrderListNewBean;
import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.RealtimeOrderBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders, in the pattern of TripController.
 */
public class OrderController {

    /**
     * 订单列表
     *
     * @param p 页数
     */
    public void getOrderList(int p, LifecycleOwner owner, onCallBack<OrderListNewBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.List");
        map.put("p", p);
        // p is passed through unchanged as the page number, and the reply is read as
        // OrderListNewBean, the same type the detail call uses.
        Requests.request(false, map, owner, OrderListNewBean.class, onCallBack);
    }

    /**
     * 订单详情
     *
     * @param order_id 订单id
     */
    public void getOrderDetail(String order_id, LifecycleOwner owner, onCallBack<OrderListNewBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.Detail");
        map.put("order_id", order_id);
        Requests.request(false, map, owner, OrderListNewBean.class, onCallBack);
    }

    /**
     * 跑腿下单: what the rider buys at the buy address and brings to one of the user's addresses
     *
     * @param help_type  跑腿类型, CityBuyActivity.HELP_TYPE_BUY
     * @param address_id 收货地址id
     */
    public void legWorkOrder(int help_type, String goods, AddressBean buyAddress, String address_id, LifecycleOwner owner,
                             onCallBack<OrderListNewBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.LegWork.Order");
        map.put("help_type", help_type);
        map.put("goods", goods);
        // A null name or mobile on the buy address becomes an empty string, so both keys are
        // always present. buyAddress itself must not be null, since its fields are read directly.
        map.put("pick_name", buyAddress.name == null ? "" : buyAddress.name);
        map.put("pick_phone", buyAddress.mobile == null ? "" : buyAddress.mobile);
        // The pick address joins place and addr with one space, so place "Mall" and addr "3F" give
        // "Mall 3F". An empty or null place leaves addr alone.
        map.put("pick_addr", TextUtils.isEmpty(buyAddress.place) ? buyAddress.addr : buyAddress.place + " " + buyAddress.addr);
        map.put("pick_lat", buyAddress.lat);
        map.put("pick_lng", buyAddress.lng);
        map.put("address_id", address_id);
        // Placing the order is sent as POST, unlike the three reads in this class.
        Requests.request(true, map, owner, OrderListNewBean.class, onCallBack);
    }

    /**
     * 实时订单：用户配送中的订单与骑手的距离、时间
     */
    public void realtimeOrder(LifecycleOwner owner, onCallBack<RealtimeOrderBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.RealtimeOrder");
        Requests.request(false, map, owner, RealtimeOrderBean.class, onCallBack);
    }
}
