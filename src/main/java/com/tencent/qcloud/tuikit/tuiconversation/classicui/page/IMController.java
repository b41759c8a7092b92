/*
 * Asks the backend what type of user an IM id belongs to and saves the answer locally.
 * getTypeByImId builds a GET query from the request fields plus shared fields added by
 * addCommonParam. It sends the query through RxHttp and parses the JSON reply into nested
 * UserTypeBean classes. It stores data.info.type through UserUtil, then reports success or the
 * error message to the onCallBack.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.util.LangHelper;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class IMController {

    /*
    * 获取对方是否是聊天客服号
    * */
    public void getTypeByImId(String imId, LifecycleOwner lifecycleOwner, onCallBack cb) {
        Map<String, Object> params = new HashMap<>();
        params.put("s", "App.User.GetTypeByImId");
        params.put("id", imId );
        params = addCommonParam(params);
        // Turns the map into "?k=v&k=v&…". Entry order follows HashMap iteration, so it is not
        // fixed.
        String url = "";
        url += "?";
        for (Map.Entry entry : params.entrySet()) {
            url += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // addCommonParam always adds "source", so the map is never empty here and the trailing "&"
        // is always cut.
        if (!params.isEmpty()) {
            url = url.substring(0, url.length() - 1);
        }
        // The query alone lacks a host, so baseUrl is put in front unless the string already
        // contains "http".
        if (!url.contains("http")) {
            url = NetWorkLink.baseUrl + url;
        }

        // RxLife.asOnMain delivers results on the main thread, tied to the lifecycleOwner.
        RxHttp
                .get(url)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(result -> {
                    //解析
                    UserTypeBean userTypeBean = new Gson().fromJson(result, UserTypeBean.class);
                    // The type is saved before cb.onSuccess, so the callback can read it back from
                    // UserUtil.
                    UserUtil.getInstanse().setIMuserType(imId, userTypeBean.data.info.type);
                    cb.onSuccess();

                }, throwable -> {
                    Log.e("NetWorkModel --> post", "http throwable = " + throwable.getMessage());
                    cb.onFail(throwable.getMessage());
                });
    }

    /** 公共参数处理 */
    private static Map<String, Object> addCommonParam(Map<String, Object> params) {
        // "source" is always overwritten. lat/lng are filled only when the caller left them unset.
        // token/uid are added only when non-empty.
        params.put("source", 1);
        if (params.get("lat") == null) {
            params.put("lat", UserUtil.getInstanse().getSelectAddressLat());
        }
        if (params.get("lng") == null) {
            params.put("lng", UserUtil.getInstanse().getSelectAddressLng());
        }
        params.put("lang", LangHelper.getSystemLang());
        if (!TextUtils.isEmpty(UserUtil.getInstanse().getToken()))
            params.put("token", UserUtil.getInstanse().getToken());
        if (!TextUtils.isEmpty(UserUtil.getInstanse().getUserId())) {
            params.put("uid", UserUtil.getInstanse().getUserId());
        }
        return params;
    }

    /*
    * 类型类
    * */
    class UserTypeBean{
        /**
         * The response path read is data.info.type.
         */
        public DataBean data;
        public String msg;
        public Integer ret;

        public class DataBean {

            public Integer code;
            public String msg;
            public InfoBean info;

            public class InfoBean {

            public Integer type;
                public String description;
            }
        }
    }

    public interface onCallBack{
        void onSuccess();
        void onFail(String error);
    }
}
