/*
 * Wraps the trip endpoints: home feed, place detail, review list, photo submission, award list,
 * search and ranking. Most methods follow one route: they build a map keyed by the action name in
 * "s", call NetWorkModel.get with the LifecycleOwner, and parse the body first as BaseBean and
 * then as the target bean. onSuccess fires only when the outer code equals
 * NetWorkLink.SUCCESS_CODE and data.code is 0. getRank is the exception: it uses
 * NetWorkModel.getNoInterceptAddCommonParam and decides success from a single parse. No state is
 * shared between calls; each builds its own map and Gson instance.
 */
package com.qf.mika.http;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.google.gson.Gson;
import com.qf.mika.bean.AwardListBean;
import com.qf.mika.bean.TripHomeDataBean;
import com.qf.mika.bean.TripPlaceDetailBean;
import com.qf.mika.bean.TripPlaceEvaluateBean;
import com.qf.mika.bean.TripRankBean;
import com.qf.mika.bean.TripTypeSearchBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so one instance can serve several screens; every result or error is delivered
 * only through the onCallBack passed to each method.
 */
public class TripController {

    /**
     * 获取首页数据
     *
     * @param p          页数
     */
    public void getHomeData(int p, LifecycleOwner owner, onCallBack<TripHomeDataBean> onCallBack) {
        // The page number p is always sent, with no range check, so 0 or a negative value goes to
        // the server unchanged.
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Trip.Home");
        map.put("p", p);
        // A fresh Gson is captured by the anonymous listener and used only inside its callbacks.
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                // If the outer code matches SUCCESS_CODE but data.code is, say, 3, the caller gets
                // onFail(data.data.msg) and never receives the parsed TripHomeDataBean.
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    TripHomeDataBean data = gson.fromJson(t, TripHomeDataBean.class);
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
                // Network-level failures are reduced to their message; the int code is not passed
                // on to the caller.
                onCallBack.onFail(message);

            }
        });
    }

    /**
     * 位置详情
     *
     * @param id         商品ID
     */
    public void getDetailData(String id, LifecycleOwner
            owner, onCallBack<TripPlaceDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap();
        // The id is put before "s" here, but a HashMap keeps no insertion order, so this has the
        // same effect as the other methods' ordering.
        map.put("id", id);
        map.put("s", "App.Trip.GetTripDetail");
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    TripPlaceDetailBean data = gson.fromJson(t, TripPlaceDetailBean.class);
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
     * 获取评论列表
     *
     * @param productId  商品ID
     * @param keywords   关键词
     * @param p          页数
     */
    public void getEvaluateList(String productId,
                                String keywords,
                                int p,
                                LifecycleOwner owner,
                                onCallBack<TripPlaceEvaluateBean> onCallBack) {
        Map<String, Object> map = new HashMap();
        map.put("product_id", productId);
        // The language is fixed to "zhCN" for every review query. Only keywords is optional;
        // productId and p are always put, even when productId is null.
        map.put("language", "zhCN");
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        map.put("p", p);
        map.put("s", "App.Trip.ReplyList");
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    TripPlaceEvaluateBean data = gson.fromJson(t, TripPlaceEvaluateBean.class);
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
     * 投稿
     *
     * @param banner     图片
     * @param productId  商品id
     * @param title      标题
     * @param comment    评论
     */
    public void sendPhoto(String banner,
                          String productId,
                          String title,
                          String comment,
                          LifecycleOwner owner,
                          onCallBack<TripPlaceEvaluateBean> onCallBack) {
        // banner and productId are always put, while title and comment are dropped when null or
        // empty. The submission goes through NetWorkModel.get, and its reply is parsed as
        // TripPlaceEvaluateBean, the same type the review list uses.
        Map<String, Object> map = new HashMap();
        map.put("product_id", productId);
        map.put("banner", banner);
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        if (!TextUtils.isEmpty(comment)) {
            map.put("comment", comment);
        }
        map.put("s", "App.Trip.SendPhoto");
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    TripPlaceEvaluateBean data = gson.fromJson(t, TripPlaceEvaluateBean.class);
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
     * 获取奖品列表
     */
    public void getAwardList(LifecycleOwner
                                     owner, onCallBack<AwardListBean> onCallBack) {
        // No filters or page are sent; the map holds only the action key.
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Trip.AwardList");
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    AwardListBean data = gson.fromJson(t, AwardListBean.class);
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
     * 玩咖搜索
     *
     * @param award      是否有奖品，0:不限
     * @param score      是否有积分，0:不限
     * @param keywords   关键词
     * @param trip_type  玩法类型
     * @param cityId     城市ID
     * @param p          页数
     */
    public void search(int award,
                       int score,
                       String keywords,
                       int trip_type,
                       String cityId,
                       int p,
                       LifecycleOwner owner,
                       onCallBack<TripTypeSearchBean> onCallBack) {
        // Integer filters use 0 for "no restriction", as the parameter notes state, so 0 omits the
        // key. String filters are omitted when null or empty, and p is always sent. For example,
        // award 1, score 0, keywords "", trip_type 2, cityId null and p 1 give {s=App.Trip.Search,
        // award=1, trip_type=2, p=1}.
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Trip.Search");
        if (award != 0) {
            map.put("award", award);
        }
        if (score != 0) {
            map.put("score", score);
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        if (trip_type != 0) {
            map.put("trip_type", trip_type);
        }
        if (!TextUtils.isEmpty(cityId)) {
            map.put("city_id", cityId);
        }
        map.put("p", p);
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    TripTypeSearchBean data = gson.fromJson(t, TripTypeSearchBean.class);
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
     * 排行榜数据
     *
     * @param trip_type  玩法类型
     * @param cityId     城市ID
     * @param p          页数
     */
    public void getRank(int trip_type,
                        String cityId,
                        int p,
                        LifecycleOwner owner,
                        onCallBack<TripRankBean> onCallBack) {
        // Same omission rules as search: trip_type 0 and an empty cityId are left out, while p
        // always goes in.
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Trip.RankingList");
        if (trip_type != 0) {
            map.put("trip_type", trip_type);
        }
        if (!TextUtils.isEmpty(cityId)) {
            map.put("city_id", cityId);
        }
        map.put("p", p);
        Gson gson = new Gson();
        // Ranking is the only method that uses getNoInterceptAddCommonParam rather than get, and
        // its listener reads the body differently from every other method here.
        NetWorkModel.getNoInterceptAddCommonParam("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                // The body is parsed once, straight into TripRankBean, and success depends only on
                // ret equalling NetWorkLink.SUCCESS_CODE. There is no nested data.code check, and
                // the failure text comes from the bean's own msg field rather than from BaseBean.
                TripRankBean bean = gson.fromJson(t, TripRankBean.class);
                if (bean.ret == NetWorkLink.SUCCESS_CODE) {
                    onCallBack.onSuccess(bean);
                } else {
                    onCallBack.onFail(bean.msg);
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);
            }
        });
    }

}
