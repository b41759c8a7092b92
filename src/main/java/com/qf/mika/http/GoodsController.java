package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.google.gson.Gson;
import com.qf.mika.bean.CouponNumDataBean;
import com.qf.mika.bean.PayListBean;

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
        if (storeId != null) {
            map.put("store_id", storeId);
        }
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    CouponNumDataBean data = gson.fromJson(t, CouponNumDataBean.class);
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
     * 支付方式
     *
     * @param type 订单种类（3 结算页）
     */
    public void getPaylist(int type, LifecycleOwner owner, onCallBack<PayListBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Order.PayList");
        map.put("type", type);
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    PayListBean data = gson.fromJson(t, PayListBean.class);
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
