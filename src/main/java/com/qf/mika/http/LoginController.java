/*
 * Sends the login requests and, for the calls that yield a user, saves that user in UserUtil
 * before the caller hears of success. The login type and SMS code calls go through
 * Requests.request; phone login, third-party login and phone binding post directly with
 * NetWorkModel.post and an empty first argument, and share userListener, which parses the raw
 * reply string itself. A caller should therefore read the new token from UserUtil only after
 * onSuccess arrives.
 */
package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.qf.mika.bean.LoginBean;
import com.qf.mika.bean.LoginTypeBean;
import com.qf.mika.bean.SmsCodeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：登录方式、短信验证码、手机号登录、第三方登录、绑定手机号。登录成功后用户与 token 存入 UserUtil。
 */
public class LoginController {

    /**
     * 可用的登录方式
     */
    public void getLoginType(LifecycleOwner owner, onCallBack<LoginTypeBean> onCallBack) {
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Login.GetLoginType");
        Requests.request(false, map, owner, LoginTypeBean.class, onCallBack);
    }

    /**
     * 发送短信验证码
     *
     * @param type     1 登录, 2 绑定手机号
     * @param areaCode 区号，如 66
     */
    public void getSms(int type, String phone, String areaCode, LifecycleOwner owner, onCallBack<SmsCodeBean> onCallBack) {
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Login.GetCode");
        map.put("type", type);
        map.put("mobile", phone);
        map.put("area_code", areaCode);
        Requests.request(false, map, owner, SmsCodeBean.class, onCallBack);
    }

    /**
     * 手机号 + 验证码登录
     */
    public void login(String phone, String code, LifecycleOwner owner, onCallBack<LoginBean> onCallBack) {
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Login.UserLogin");
        map.put("mobile", phone);
        map.put("code", code);
        NetWorkModel.post("", map, owner, userListener(onCallBack));
    }

    /**
     * 第三方登录
     *
     * @param type   2 微信, 8 Google
     * @param avatar 可为 null
     * @param sign   MD5("openid=…&type=…&key")
     */
    public void loginByThird(String openid, int type, String nickname, String avatar, String sign, LifecycleOwner owner, onCallBack<LoginBean> onCallBack) {
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Login.UserLoginByThird");
        map.put("openid", openid);
        map.put("type", type);
        map.put("nickname", nickname);
        // avatar is left out when null rather than sent as null; the other fields are put even if
        // null.
        if (avatar != null) {
            map.put("avatar", avatar);
        }
        // sign is computed by the caller; this method neither builds nor checks it.
        map.put("sign", sign);
        NetWorkModel.post("", map, owner, userListener(onCallBack));
    }

    /**
     * 已登录用户绑定（更换）手机号
     */
    public void bindPhone(String phone, String code, LifecycleOwner owner, onCallBack<LoginBean> onCallBack) {
        Map<String, Object> map = new HashMap();
        map.put("s", "App.Login.BindPhone");
        map.put("mobile", phone);
        map.put("code", code);
        // Rebinding uses the same listener, so the stored token and profile are overwritten with
        // whatever user the reply returns.
        NetWorkModel.post("", map, owner, userListener(onCallBack));
    }

    /**
     * The reply carries the user: it is stored (token and its time, id, name, portrait, gender,
     * phone, IM id) before the caller hears of it.
     */
    private onNetWorkListener<String> userListener(onCallBack<LoginBean> onCallBack) {
        // One Gson instance per listener, reused for both parses of the same reply.
        Gson gson = new Gson();
        return new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    LoginBean data = gson.fromJson(t, LoginBean.class);
                    if (data.data.code == 0) {
                        // Only the first user in info is read; any further entries are ignored.
                        LoginBean.DataBean.InfoBean user = data.data.info.get(0);
                        UserUtil userUtil = UserUtil.getInstanse();
                        userUtil.setToken(user.token);
                        userUtil.setUserId(user.id);
                        userUtil.setUserName(user.user_nickname);
                        userUtil.setUserPortrait(user.avatar);
                        userUtil.setUserGender(user.sex);
                        userUtil.setUserPhone(user.mobile);
                        userUtil.setIMuserId(user.im_id);
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    // An outer code other than SUCCESS_CODE gives the outer message, while an
                    // outer success with an inner code other than 0 gives data.msg, so the text
                    // shown depends on which layer failed.
                    onCallBack.onFail(baseBean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Transport failures drop the numeric code and pass only the message on.
                onCallBack.onFail(message);
            }
        };
    }
}
