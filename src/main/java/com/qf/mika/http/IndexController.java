package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.bean.BaseTokenInvalidBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.google.gson.Gson;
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
        request(map, owner, HomeHotStoreBean.class, onCallBack);
    }

    /**
     * 首页头部推荐商家
     */
    public void getHomeRecommendStore(LifecycleOwner owner, onCallBack<IndexRecommendStoreBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Home.RecommendStore");
        request(map, owner, IndexRecommendStoreBean.class, onCallBack);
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
        request(map, owner, SearchHomeStoreBean.class, onCallBack);
    }

    private <T> void request(Map<String, Object> map, LifecycleOwner owner, Class<T> type, onCallBack<T> onCallBack) {
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    BaseTokenInvalidBean status = gson.fromJson(t, BaseTokenInvalidBean.class);
                    if (status.data.code == 0) {
                        onCallBack.onSuccess(gson.fromJson(t, type));
                    } else {
                        onCallBack.onFail(status.data.msg);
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
