package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.UserUtil;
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
        Requests.request(false, map, owner, SupermarketIndexBean.class, onCallBack);
    }

    /**
     * 门店详情
     */
    public void getStoreDetail(String id, LifecycleOwner owner, onCallBack<SupermarketStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Supermarket.StoreDetail");
        map.put("id", id);
        Requests.request(false, map, owner, SupermarketStoreDetailBean.class, onCallBack);
    }
}
