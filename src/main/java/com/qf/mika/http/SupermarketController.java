package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.bean.BaseTokenInvalidBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.qf.mika.bean.SupermarketIndexBean;
import com.qf.mika.bean.SupermarketStoreDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Supermarkets: a tile's stores and a store's detail. Each call names its action by "s" and checks
 * the reply as TripController does.
 */
public class SupermarketController {

    /**
     * 超市首页: the stores of a tile, nearest to the last location first
     *
     * @param typeId 首页分类ID
     */
    public void getIndexData(String typeId, LifecycleOwner owner, onCallBack<SupermarketIndexBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Supermarket.Index");
        map.put("type_id", typeId);
        map.put("lat", UserUtil.getInstanse().getLastLocationLat());
        map.put("lng", UserUtil.getInstanse().getLastLocationLng());
        request(map, owner, SupermarketIndexBean.class, onCallBack);
    }

    /**
     * 门店详情
     */
    public void getStoreDetail(String id, LifecycleOwner owner, onCallBack<SupermarketStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Supermarket.StoreDetail");
        map.put("id", id);
        request(map, owner, SupermarketStoreDetailBean.class, onCallBack);
    }

    /**
     * The outer code from BaseBean first, then data.code; a failure hands on data.msg.
     */
    private <T> void request(Map<String, Object> map, LifecycleOwner owner, Class<T> type, onCallBack<T> onCallBack) {
        Gson gson = new Gson();
        onNetWorkListener<String> listener = new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    BaseTokenInvalidBean status = gson.fromJson(t, BaseTokenInvalidBean.class);
                    if (status.data.code == 0) {
                        onCallBack.onSuccess(gson.fromJson(t, type));
                    } else {
                        onCallBack.onFail(status.data.msg);
                    }
                } else {
                    onCallBack.onFail(baseBean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);
            }
        };
        NetWorkModel.get("", map, owner, listener);
    }
}
