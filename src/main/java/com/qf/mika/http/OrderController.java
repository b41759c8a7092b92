package com.qf.mika.http;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.bean.OrderListNewBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.google.gson.Gson;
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
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    OrderListNewBean data = gson.fromJson(t, OrderListNewBean.class);
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(baseBean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);
            }
        });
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
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    OrderListNewBean data = gson.fromJson(t, OrderListNewBean.class);
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(baseBean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);
            }
        });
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
        map.put("pick_name", buyAddress.name == null ? "" : buyAddress.name);
        map.put("pick_phone", buyAddress.mobile == null ? "" : buyAddress.mobile);
        map.put("pick_addr", TextUtils.isEmpty(buyAddress.place) ? buyAddress.addr : buyAddress.place + " " + buyAddress.addr);
        map.put("pick_lat", buyAddress.lat);
        map.put("pick_lng", buyAddress.lng);
        map.put("address_id", address_id);
        Requests.request(true, map, owner, OrderListNewBean.class, onCallBack);
    }

    /**
     * 实时订单：用户配送中的订单与骑手的距离、时间
     */
    public void realtimeOrder(LifecycleOwner owner, onCallBack<RealtimeOrderBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.RealtimeOrder");
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    RealtimeOrderBean data = gson.fromJson(t, RealtimeOrderBean.class);
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(baseBean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);
            }
        });
    }
}
