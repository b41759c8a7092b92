package com.qf.mika.http;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.google.gson.Gson;
import com.qf.mika.bean.LikeIdBean;
import com.qf.mika.bean.StoreDetailBean;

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
        if (!TextUtils.isEmpty(productId)) {
            map.put("product_id", productId);
        }
        Gson gson = new Gson();
        NetWorkModel.post("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    LikeIdBean data = gson.fromJson(t, LikeIdBean.class);
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(bean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param service the action, e.g. App.MerchantStoreLike.ListDelete
     * @param ids     JSON array of like ids, e.g. ["57"]
     */
    public void storeLikeDelete(String service, String ids, LifecycleOwner owner, onCallBack<StoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", service);
        map.put("ids", ids);
        Gson gson = new Gson();
        NetWorkModel.post("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    StoreDetailBean data = gson.fromJson(t, StoreDetailBean.class);
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(bean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);
            }
        });
    }
}
