/*
 * Builds request maps for the find-store screens and sends each through Requests.request, parsing
 * the reply into the bean given. The store list, search, ranking, detail and all the write calls
 * parse into FindStoreDetailBean, so they share one reply shape. Calls that change something
 * (check-in or recommend, photo post, review) pass true as the first argument, the reads pass
 * false. Photo posts and reviews take image addresses from an earlier upload, so that upload has
 * to finish before they are sent.
 */
package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.bean.EvaluateOptionsBean;
import com.qf.mika.bean.FindStoreArticleBean;
import com.qf.mika.bean.FindStoreDetailBean;
import com.qf.mika.bean.FindStoreIndexBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Find store (探店): the home, strategy articles, a category's places, a place's detail, its
 * check-in, recommendation and reviews. Each call names its action by "s" and checks the reply as
 * TripController does.
 */
public class FindStoreController {

    /**
     * 探店首页
     */
    public void getFindStoreIndex(LifecycleOwner owner, onCallBack<FindStoreIndexBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.Home");
        Requests.request(false, map, owner, FindStoreIndexBean.class, onCallBack);
    }

    /**
     * 攻略文章
     *
     * @param id 攻略ID
     * @param p  页数
     */
    public void getArticleList(String id, int p, LifecycleOwner owner, onCallBack<FindStoreArticleBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.ArticleList");
        map.put("id", id);
        map.put("p", p);
        Requests.request(false, map, owner, FindStoreArticleBean.class, onCallBack);
    }

    /**
     * 分类下的店铺
     *
     * @param typeId 分类ID
     * @param p      页数
     */
    public void getStoreList(String typeId, int p, LifecycleOwner owner, onCallBack<FindStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.StoreList");
        // type_id is a String here, while IndexController.getStoreList takes an int; the value is
        // put as given.
        map.put("type_id", typeId);
        map.put("p", p);
        Requests.request(false, map, owner, FindStoreDetailBean.class, onCallBack);
    }

    /**
     * 搜索店铺
     */
    public void search(String keyword, LifecycleOwner owner, onCallBack<FindStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.Search");
        // keyword goes as given, with no trimming or empty check, and unlike the list calls no
        // page is sent.
        map.put("keyword", keyword);
        Requests.request(false, map, owner, FindStoreDetailBean.class, onCallBack);
    }

    /**
     * 探店排行榜
     */
    public void getRanking(LifecycleOwner owner, onCallBack<FindStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.Ranking");
        Requests.request(false, map, owner, FindStoreDetailBean.class, onCallBack);
    }

    /**
     * 店铺详情
     */
    public void getStoreDetail(String id, LifecycleOwner owner, onCallBack<FindStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.Detail");
        map.put("id", id);
        Requests.request(false, map, owner, FindStoreDetailBean.class, onCallBack);
    }

    /**
     * 打卡 (App.FindStore.Daka) or 推荐 (App.FindStore.Recommend) a place
     *
     * @param s 接口名
     */
    public void markStore(String s, String id, LifecycleOwner owner, onCallBack<FindStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        // The caller's string becomes the action unchecked, which lets one method serve both
        // marks; a misspelled name shows up only in the reply.
        map.put("s", s);
        map.put("id", id);
        Requests.request(true, map, owner, FindStoreDetailBean.class, onCallBack);
    }

    /**
     * 投稿: a photo for the place
     *
     * @param banner 上传后的图片地址
     */
    public void sendPhoto(String banner, String id, String title, String comment, LifecycleOwner owner, onCallBack<FindStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.SendPhoto");
        map.put("id", id);
        // banner must already be an uploaded image address; a local path is not converted here.
        map.put("banner", banner);
        map.put("title", title);
        map.put("comment", comment);
        Requests.request(true, map, owner, FindStoreDetailBean.class, onCallBack);
    }

    /**
     * 评价选项
     */
    public void getEvaluateOptions(String id, LifecycleOwner owner, onCallBack<EvaluateOptionsBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.EvaluateOptions");
        map.put("id", id);
        Requests.request(false, map, owner, EvaluateOptionsBean.class, onCallBack);
    }

    /**
     * 发表评价
     *
     * @param relatedEvaluatePic 上传后的图片地址, JSON 数组
     * @param score0             第一项评分 1-5, and so on
     */
    public void replySave(String id, String content, String relatedEvaluatePic, int score0, int score1, int score2, LifecycleOwner owner,
                          onCallBack<FindStoreDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.FindStore.ReplySave");
        map.put("id", id);
        map.put("content", content);
        // related_evaluate_pic is JSON array text built by the caller; the three scores are sent
        // as plain ints with no range check, so values outside 1 to 5 are not stopped here.
        map.put("related_evaluate_pic", relatedEvaluatePic);
        map.put("score0", score0);
        map.put("score1", score1);
        map.put("score2", score2);
        Requests.request(true, map, owner, FindStoreDetailBean.class, onCallBack);
    }
}
