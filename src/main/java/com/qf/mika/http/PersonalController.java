/*
 * Backs the personal area: the token check, the profile and its edit, the address list with add
 * and edit, liked stores, coupons, help questions and the app's version. Most methods build a map
 * keyed by the action name "s" and go through Requests.request, using GET for reads and POST for
 * changes. Address add and edit share one field builder, addressParams, and then set their own
 * action. getGoogleVersion alone bypasses Requests and fetches a web page as raw text.
 */
package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.BaseApplication;
import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.bean.AddAddressBean;
import com.qf.mika.bean.AddressListBean;
import com.qf.mika.bean.AppConfigBean;
import com.qf.mika.bean.CouponListBean;
import com.qf.mika.bean.HelpQuestionBean;
import com.qf.mika.bean.MerchantStoreLikeBean;
import com.qf.mika.bean.PersonalBean;
import com.qf.mika.bean.UpUserInfoBean;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

/**
 * The personal area: the user's profile, addresses, liked stores, coupons, help questions and the
 * app's latest version. Each call names its action by "s" and checks the reply as TripController
 * does.
 */
public class PersonalController {

    /**
     * 校验登录状态
     */
    public void getToken(LifecycleOwner owner, onCallBack<PersonalBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.User.GetToken");
        Requests.request(false, map, owner, PersonalBean.class, onCallBack);
    }

    /**
     * 个人中心基本信息
     */
    public void getBaseInfo(LifecycleOwner owner, onCallBack<PersonalBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.User.GetBaseInfo");
        Requests.request(false, map, owner, PersonalBean.class, onCallBack);
    }

    /**
     * 修改个人信息
     *
     * @param fields 要改的字段 json，如 {"sex":2}、{"avatar":"..."}、{"user_nickname":"..."}
     */
    public void upUserInfo(String fields, LifecycleOwner owner, onCallBack<UpUserInfoBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.User.UpUserInfo");
        // fields travels as one pre-serialized string under a single key rather than being merged
        // into the map, so the caller must build the JSON, e.g. {"sex":2}.
        map.put("fields", fields);
        Requests.request(true, map, owner, UpUserInfoBean.class, onCallBack);
    }

    /**
     * 地址列表
     */
    public void getAddressList(double lat, double lng, LifecycleOwner owner, onCallBack<AddressListBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Address.List");
        // The caller's current coordinates go along with the list request, unconverted.
        map.put("lat", lat);
        map.put("lng", lng);
        Requests.request(false, map, owner, AddressListBean.class, onCallBack);
    }

    /**
     * 添加地址
     */
    public void addAddress(String place, String addr, String name, String mobile, double lng, double lat, String tag, int isDefault,
                           LifecycleOwner owner, onCallBack<AddAddressBean> onCallBack) {
        // addressParams returns a fresh map without "s", so each caller must add its own action
        // before sending.
        Map<String, Object> map = addressParams(place, addr, name, mobile, lng, lat, tag, isDefault);
        map.put("s", "App.Address.Add");
        Requests.request(true, map, owner, AddAddressBean.class, onCallBack);
    }

    /**
     * 修改地址
     */
    public void upAddAddress(String id, String place, String addr, String name, String mobile, double lng, double lat, String tag, int isDefault,
                              LifecycleOwner owner, onCallBack<UpUserInfoBean> onCallBack) {
        Map<String, Object> map = addressParams(place, addr, name, mobile, lng, lat, tag, isDefault);
        map.put("s", "App.Address.Edit");
        // Edit differs from add only in its action name and the extra address id, and its reply is
        // read as UpUserInfoBean instead of AddAddressBean.
        map.put("id", id);
        Requests.request(true, map, owner, UpUserInfoBean.class, onCallBack);
    }

    /**
     * Collects the eight address fields shared by add and edit, with isDefault sent as the raw int
     * under is_default. Null strings are stored as they are, since HashMap keeps null values.
     */
    private Map<String, Object> addressParams(String place, String addr, String name, String mobile, double lng, double lat, String tag, int isDefault) {
        Map<String, Object> map = new HashMap<>();
        map.put("place", place);
        map.put("addr", addr);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("tag", tag);
        map.put("is_default", isDefault);
        return map;
    }

    /**
     * 收藏的店铺
     *
     * @param s 接口名
     * @param p 页数
     */
    public void getMerchantStoreLike(String s, int p, LifecycleOwner owner, onCallBack<MerchantStoreLikeBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        // The action name comes from the caller instead of being fixed, so this one method serves
        // whichever like-list action s names; p is the page.
        map.put("s", s);
        map.put("p", p);
        Requests.request(false, map, owner, MerchantStoreLikeBean.class, onCallBack);
    }

    /**
     * 我的优惠券
     */
    public void getCouponList(LifecycleOwner owner, onCallBack<CouponListBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Coupon.List");
        Requests.request(false, map, owner, CouponListBean.class, onCallBack);
    }

    /**
     * 常见问题
     */
    public void getHelpQuestionList(LifecycleOwner owner, onCallBack<HelpQuestionBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Question.List");
        Requests.request(false, map, owner, HelpQuestionBean.class, onCallBack);
    }

    /**
     * 应用配置：最新版本 apk_ver、安装包 apk_url、更新说明 apk_des
     */
    public void getAppConfig(LifecycleOwner owner, onCallBack<AppConfigBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Config.GetAppConfig");
        Requests.request(false, map, owner, AppConfigBean.class, onCallBack);
    }

    /**
     * 应用在 Google Play 的页面（HTML），版本号从中读取
     */
    public void getGoogleVersion(LifecycleOwner owner, onCallBack<String> onCallBack) {
        // Fetches the app's store page by its package name, with English forced, as plain text,
        // skipping Requests and its status checks. RxLife ties the subscription to owner and
        // delivers on the main thread. Any error reaches the caller as the fixed message 系统繁忙.
        RxHttp.get("https://play.google.com/store/apps/details?id=" + BaseApplication.baseApplication.getPackageName() + "&hl=en")
                .asString()
                .as(RxLife.asOnMain(owner))
                .subscribe(onCallBack::onSuccess, throwable -> onCallBack.onFail("系统繁忙"));
    }
}
