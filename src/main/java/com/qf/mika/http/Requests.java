/*
 * Holds the shared send-and-decode step for the http controllers. request picks POST or GET, sends
 * the map on an empty path, and reads the raw JSON reply into the caller's bean class, or passes a
 * failure message on.
 */
package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.bean.BaseTokenInvalidBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.google.gson.Gson;

import java.util.Map;

/**
 * A controller's call, as TripController makes them: the outer code from BaseBean first, then
 * data.code; the typed bean on success, else the failure's message.
 */
final class Requests {

    private Requests() {
    }

    static <T> void request(boolean post, Map<String, Object> map, LifecycleOwner owner, Class<T> type, onCallBack<T> onCallBack) {
        Gson gson = new Gson();
        onNetWorkListener<String> listener = new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                // The same reply string is parsed up to three times: outer status, inner data
                // status, then the target type. An outer code equal to SUCCESS_CODE with data.code
                // 0 yields the bean; data.code 3 yields data.msg; any other outer code yields the
                // outer message.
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
        if (post) {
            NetWorkModel.post("", map, owner, listener);
        } else {
            NetWorkModel.get("", map, owner, listener);
        }
    }
}
