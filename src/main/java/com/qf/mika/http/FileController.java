/*
 * Sends one file under the field name file to the base URL and turns the raw reply string into an
 * UploadFileBean. The reply is checked in two layers: the outer code must equal
 * NetWorkLink.SUCCESS_CODE, then the inner data.code must be 0, and only then does onSuccess run;
 * every other outcome, including a transport failure, ends in onFail with a message.
 */
package com.qf.mika.http;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.eb.baselibrary.util.UserUtil;
import com.google.gson.Gson;
import com.qf.mika.bean.UploadFileBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads. NetWorkModel.uploadFile takes the whole URL and adds no common parameters, so the
 * action and the token are put here.
 */
public class FileController {

    /**
     * 上传文件，表单字段 file
     */
    public void uploadFile(File file, LifecycleOwner owner, onCallBack<UploadFileBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.File.Upload");
        // An empty or null token is skipped, so an upload without a login still goes out, just
        // without the token key.
        if (!TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
            map.put("token", UserUtil.getInstanse().getToken());
        }
        Gson gson = new Gson();
        NetWorkModel.uploadFile(NetWorkLink.baseUrl, "file", file, map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean baseBean = gson.fromJson(t, BaseBean.class);
                if (baseBean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    UploadFileBean data = gson.fromJson(t, UploadFileBean.class);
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
                onCallBack.onFail(message);
            }
        });
    }
}
