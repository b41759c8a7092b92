package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.bean.HomeHotStoreBean;
import com.qf.mika.bean.IndexRecommendStoreBean;
import com.qf.mika.bean.SearchHomeStoreBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The home tab's own calls, as TripController. The position goes with every request as its common
 * parameters.
 */
public class IndexController {

    /**
     * 首页热门商家
     */
    public void getHomeHotStore(LifecycleOwner owner, onCallBack<HomeHotStoreBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Home.HotStore");
        Requests.request(false, map, owner, HomeHotStoreBean.class, onCallBack);
    }

    /**
     * 首页头部推荐商家
     */
    public void getHomeRecommendStore(LifecycleOwner owner, onCallBack<IndexRecommendStoreBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Home.RecommendStore");
        Requests.request(false, map, owner, IndexRecommendStoreBean.class, onCallBack);
    }

    /**
     * 首页美食、超市、服务的附近商家
     *
     * @param type_id 一级分类 1 美食 5 超市 3 服务
     * @param p       页数
     */
    public void getStoreList(int type_id, int p, LifecycleOwner owner, onCallBack<SearchHomeStoreBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Home.StoreList");
        map.put("type_id", type_id);
        map.put("p", p);
        Requests.request(false, map, owner, SearchHomeStoreBean.class, onCallBack);
    }
}
