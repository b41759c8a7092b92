/*
 * Builds the food tab requests, each naming its action under "s" and parsed into the bean given;
 * none adds a user-specific parameter, and all four pass false to Requests.request.
 */
package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.bean.FoodHomeDataBean;
import com.qf.mika.bean.IndexDataBean;
import com.qf.mika.bean.SearchFoodBean;
import com.qf.mika.bean.WeatherBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Food home and home tab calls, as TripController. The position goes with every request as its common
 * parameters.
 */
public class FoodController {

    /**
     * 天气
     */
    public void getWeatherInfo(LifecycleOwner owner, onCallBack<WeatherBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Food.Weather");
        Requests.request(false, map, owner, WeatherBean.class, onCallBack);
    }

    /**
     * 美食首页
     */
    public void getHomeData(LifecycleOwner owner, onCallBack<FoodHomeDataBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Food.Home");
        Requests.request(false, map, owner, FoodHomeDataBean.class, onCallBack);
    }

    /**
     * 首页菜单、美食分类和轮播
     *
     * @param s 接口名
     */
    public void getIndexData(String s, LifecycleOwner owner, onCallBack<IndexDataBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        // The caller picks the action, so one method serves the menu, category and carousel calls
        // that all parse into IndexDataBean.
        map.put("s", s);
        Requests.request(false, map, owner, IndexDataBean.class, onCallBack);
    }

    /**
     * 本地推荐
     *
     * @param type 1 特色 2 本地 3 必点
     */
    public void getLocalRecommend(int type, LifecycleOwner owner, onCallBack<SearchFoodBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Food.LocalRecommend");
        // type is sent as the int given; a value outside 1 to 3 is not rejected here.
        map.put("type", type);
        Requests.request(false, map, owner, SearchFoodBean.class, onCallBack);
    }
}
