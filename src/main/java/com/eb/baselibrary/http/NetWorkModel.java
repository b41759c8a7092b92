/*
 * Static helpers that send GET, form POST, JSON POST and multipart upload requests through RxHttp,
 * bind each to a LifecycleOwner with results delivered on the main thread, and report back through
 * onNetWorkListener. Some variants first merge common parameters (source, lat, lng, lang, and
 * token and uid when set) via addCommonParam; others send the token as an Authorization header
 * instead. Most successful bodies pass through onDataBack, which diverts ret 200 with data.code
 * 700 to the foreground activity's token-invalid dialog. The NoIntercept GETs and
 * getDataAddTokenNotInterceptCode602 hand bodies straight to onSuccess. Each error handler calls
 * onFail with type -1 and one fixed message.
 */
package com.eb.baselibrary.http;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseTokenInvalidBean;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.LangHelper;
import com.eb.baselibrary.util.NetWorkUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseTokenInvalidActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class NetWorkModel {

    private static int errorCount = 0;// 请求错误数量


    /**
     * If ret is 200 and data.code is 700, the token-invalid dialog is shown and onSuccess is never
     * called. Every other body, including non-200 ret values, bodies without ret or data and
     * bodies that are not JSON, reaches onSuccess as the raw string.
     */
    private static void onDataBack(String subscribe, onNetWorkListener onCallB) {
        // Logs the whole response body before any parsing.
        Log.e("NetWorkModel --> post", " subscribe = " + subscribe);
        BaseTokenInvalidBean baseBean = null;
        try {
            // Gson returns null for an empty body, and that null falls through to onSuccess like
            // any other unmatched body.
            baseBean = new Gson().fromJson(subscribe, BaseTokenInvalidBean.class);
        } catch (JsonParseException e) {
            // not JSON: handed on unchanged below
        }
        // Comparing through Integer.valueOf(...).equals avoids unboxing the nullable fields. For
        // example, {"ret":200,"data":{"code":700,"msg":"expired"}} goes to the dialog with
        // "expired", while {"ret":200,"data":{"code":0}} goes to onSuccess.
        if (baseBean != null && baseBean.data != null && Integer.valueOf(200).equals(baseBean.ret) && Integer.valueOf(700).equals(baseBean.data.code)) {
            interceptCode700( baseBean.data.msg);
        } else {
            onCallB.onSuccess( subscribe);
        }
    }

    /**
     * Passes data.msg to the foreground activity's showTokenInvalidDialog; the request's own
     * listener gets neither onSuccess nor onFail.
     */
    private static void interceptCode700(String subscribe) {
        // Precondition: the foreground activity must extend BaseTokenInvalidActivity, otherwise
        // this cast throws ClassCastException.
        BaseTokenInvalidActivity activity = (BaseTokenInvalidActivity) AppManager.getAppManager().currentActivity();
        activity.showTokenInvalidDialog(subscribe);


    }

    /**
     * describe get请求 自动加公共参数
     * param url 接口
     * param lifecycleOwner 生命周期绑定
     * param onCallB 回调
     */
    @SuppressLint({"CheckResult", "LongLogTag"})
    public static void get(String url, Map<String, Object> params, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {


        // addCommonParam writes into the caller's map (a new one when none is given), so that map
        // holds the common keys afterwards and the query is never empty.
        if (params == null) params = new HashMap<>();
        Map<String, Object> commonMap = addCommonParam(params);
        // This check always passes, because addCommonParam always puts at least source.
        if (!commonMap.isEmpty()) {

            // Pairs are appended as URI-encoded toString() text in the map's iteration order. For
            // example, {a=1, b=2} gives "path?a=1&b=2&", and the last "&" is cut.
            url += "?";

            for (Map.Entry<String, Object> entry : commonMap.entrySet()) {
                url += entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())) + "&";
            }

            // params and commonMap are the same map and never empty here, so the trailing "&" is
            // always removed.
            if (!params.isEmpty())
                url = url.substring(0, url.length() - 1);

        }


        // 只记录路径，查询参数中含有 token
        Log.e("xing", "get " + url.split("\\?")[0]);


        // Any url that contains "http", query included, is sent as given; otherwise
        // NetWorkLink.baseUrl is put in front. For example, "user/info?..." becomes baseUrl +
        // "user/info?...".
        RxHttp.get(url.contains("http") ? url : NetWorkLink.baseUrl + url)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> onDataBack(s, onCallB), throwable -> {
                    Log.e("NetWorkModel --> post", "http throwable = " + throwable.getMessage());
                    // The throwable's detail only goes to the log; the listener always sees -1 and
                    // the fixed text.
                    onCallB.onFail(-1, getErrorMsg());
                });
    }


    /**
     * describe get请求 没有拦截器情况  自动加公共参数
     * param url 接口
     * param lifecycleOwner 生命周期绑定
     * param onCallB 回调
     */
    public static void getNoInterceptAddCommonParam(String url, Map<String, Object> params, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {


        // Builds the same query as get, including the common parameters, which are written into
        // the caller's map.
        if (params == null) params = new HashMap<>();
        Map<String, Object> commonMap = addCommonParam(params);
        if (!commonMap.isEmpty()) {

            url += "?";

            for (Map.Entry<String, Object> entry : commonMap.entrySet()) {
                url += entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())) + "&";
            }

            if (!params.isEmpty())
                url = url.substring(0, url.length() - 1);

        }


        // 只记录路径，查询参数中含有 token
        Log.e("xing", "get " + url.split("\\?")[0]);


        // Identical request to get, except that bodies skip onDataBack, so a code 700 response
        // reaches onSuccess unchanged.
        RxHttp.get(url.contains("http") ? url : NetWorkLink.baseUrl + url)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> onCallB.onSuccess( s), throwable -> {
                    Log.e("NetWorkModel --> post", "http throwable = " + throwable.getMessage());
                    onCallB.onFail(-1, getErrorMsg());
                });
    }

    /**
     * describe get请求 没有拦截器情况  没自动加公共参数
     * param url 接口
     * param lifecycleOwner 生命周期绑定
     * param onCallB 回调
     */
    public static void getNoInterceptNoCommonParam(String url, Map<String, Object> params, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {


        // Null or empty params leave url untouched, and no common parameters are added here; only
        // the caller's pairs form the query.
        if (params != null && !params.isEmpty()) {

            url += "?";

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url += entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())) + "&";
            }

            if (!params.isEmpty())
                url = url.substring(0, url.length() - 1);

        }


        // Unlike get, the whole url is logged, query included.
        Log.e("xing", "get " + url);


        // Bodies go straight to onSuccess with no code 700 check.
        RxHttp.get(url.contains("http") ? url : NetWorkLink.baseUrl + url)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> onCallB.onSuccess( s), throwable -> {
                    Log.e("NetWorkModel --> post", "http throwable = " + throwable.getMessage());
                    onCallB.onFail(-1, getErrorMsg());
                });
    }


    /**
     * describe add公共参数 source/loc/lang/token/uid
     */
    @SuppressLint("LongLogTag")
    private static Map<String, Object> addCommonParam(Map<String, Object> map) {

        // Mutates and returns the given map. source is always overwritten with 1, while lat and
        // lng keep any non-null value the caller already put.
        map.put("source", 1);
        if (map.get("lat") == null) {
            // A selected-address latitude of exactly 0 counts as unset. For example, selected 0
            // and last location 22.5 puts 22.5, while selected 22.3 puts 22.3.
            if (UserUtil.getInstanse().getSelectAddressLat() == 0) {//  先取选择的地址经纬度  如果选择的地址经纬度为0  再取 上一次定位的经纬度
                map.put("lat", UserUtil.getInstanse().getLastLocationLat() );

            }else {
                map.put("lat", UserUtil.getInstanse().getSelectAddressLat() );
            }
        }

        // Same rule for longitude; it is checked independently, so lat may come from the selected
        // address and lng from the last location.
        if (map.get("lng") == null) {

            if (UserUtil.getInstanse().getSelectAddressLng() == 0) {//  先取选择的地址经纬度  如果选择的地址经纬度为0  再取 上一次定位的经纬度
                map.put("lng", UserUtil.getInstanse().getLastLocationLng() );

            }else {
                map.put("lng", UserUtil.getInstanse().getSelectAddressLng() );
            }
        }
        // lang is always overwritten. token and uid are added only when non-empty, so a caller's
        // own token or uid entry survives when the user has none.
        map.put("lang", LangHelper.getSystemLang());
        if (!TextUtils.isEmpty( UserUtil.getInstanse().getToken())) {
            map.put("token", UserUtil.getInstanse().getToken());
        }

        if (!TextUtils.isEmpty( UserUtil.getInstanse().getUserId())) {
            map.put("uid", UserUtil.getInstanse().getUserId());
        }

        return map;
    }


    /**
     * describe 网络请求 get Token
     **/
    public static void getDataAddTokenNotInterceptCode602(String url, Map<String, Object> params, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {
        // The query holds only the caller's params; no common parameters are added, and url gets
        // no baseUrl prefix in this method.
        if (params != null && !params.isEmpty()) {
            url += "?";

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url += entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())) + "&";
            }

            if (!params.isEmpty())
                url = url.substring(0, url.length() - 1);

        }


        // The token travels as the Authorization header. Bodies skip onDataBack, so code 700
        // responses reach onSuccess.
        RxHttp.get(url)
                .addHeader("Authorization", UserUtil.getInstanse().getToken())
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> onCallB.onSuccess( s), throwable -> {
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                    onCallB.onFail(-1, getErrorMsg());

                });
    }

    /**
     * describe 网络请求 get Token
     **/
    public static void getDataAddToken(String url, Map<String, Object> params, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {
        // Builds the same request as getDataAddTokenNotInterceptCode602; the only difference is
        // that bodies go through onDataBack below.
        if (params != null && !params.isEmpty()) {
            url += "?";

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url += entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())) + "&";
            }

            if (!params.isEmpty())
                url = url.substring(0, url.length() - 1);

        }


        RxHttp.get(url)
                .addHeader("Authorization", UserUtil.getInstanse().getToken())
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> onDataBack(s, onCallB), throwable -> {
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                     onCallB.onFail(-1, getErrorMsg());

                });
    }

    /**
     * describe 网络请求 POST
     **/
    public static void post(String url, Map map, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {
        // Offline: a toast is shown and the method returns without calling either listener method,
        // so the caller never gets onFail.
        if (!NetWorkUtil.isOnline(AppManager.getAppManager().currentActivity())){
            Toast.makeText(AppManager.getAppManager().currentActivity(),"请连接网络",Toast.LENGTH_LONG).show();
            return;
        }

        // map must not be null, because addCommonParam writes into it directly; the caller's map
        // keeps the common keys afterwards.
        Map<String, Object> commonMap = addCommonParam(map);
        Log.e("xing", "NetWorkModel postForm " + url);
        // The common parameters are sent as form fields, so here the token and uid travel in the
        // body rather than the query.
        RxHttp.postForm(url.contains("http") ? url : NetWorkLink.baseUrl + url)
                .add(commonMap)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe( s -> {
                            Log.e("NetWorkModel --> post", "onDataBack " +  s);
                            onDataBack(s, onCallB);
                        },
                        throwable -> {
                            Log.e("NetWorkModel --> post", "throwable");
                            Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                             onCallB.onFail(-1, getErrorMsg());
                        });
    }


    /**
     * describe 网络请求 POST
     **/
    public static void postHeaderToken(String url, Map map, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {

        // There is no online check and there are no common parameters: the map becomes the form
        // fields and the token goes in the Authorization header.
        RxHttp.postForm(url.contains("http") ? url : NetWorkLink.baseUrl + url)
                .add(map)
                .addHeader("Authorization", UserUtil.getInstanse().getToken())
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> onDataBack(s, onCallB), throwable -> {
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                    onCallB.onFail(-1, getErrorMsg());
                });
    }


    /**
     * describe 网络请求 POST
     **/
    public static void postHeaderToken(String url, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {
        // Form POST with no fields, only the Authorization header.
        RxHttp.postForm(url.contains("http") ? url : NetWorkLink.baseUrl + url)
                .addHeader("Authorization", UserUtil.getInstanse().getToken())
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe( s -> onDataBack(s, onCallB), throwable -> {
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                    onCallB.onFail(-1, getErrorMsg());
                });
    }


    /**
     * describe 文件上传
     **/
    public static void uploadFile(String url, String path, File file, Map map, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {


        // url is used exactly as given, with no baseUrl prefix, and path is the form field name
        // the file is sent under.
        RxHttp.postForm(url)
                .add(map)//提交键值对参数
                .addFile(path, file)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))//感知生命周期，页面销毁时自动关闭请求
                .subscribe(s -> onDataBack(s, onCallB), throwable -> {

                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                    onCallB.onFail(-1, getErrorMsg());

                });

    }


    /**
     * describe 文件上传
     **/
    public static void uploadFileList(String url, String path, List<File> fileList, Map map, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {


        // Every file in fileList is sent under the same field name, path.
        RxHttp.postForm(url)
                .add(map)//提交键值对参数
                .addFile(path, fileList)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))//感知生命周期，页面销毁时自动关闭请求
                .subscribe(s -> onDataBack(s, onCallB), throwable -> {

                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                     onCallB.onFail(-1, getErrorMsg());

                });

    }

    /**
     * Returns an Observable that has not been subscribed or lifecycle-bound. Nothing is sent until
     * the caller subscribes, and the body is parsed into type with no code 700 check.
     */
    public static Observable<?> getObservable(String url, Map params, Class<?> type) {
        return RxHttp.get(url)
                .add(params)
                .asObject(type);
    }


    public static void postJson(String url, String json, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB){
        // Same offline rule as post: a toast is shown and the method returns with no callback.
        if (!NetWorkUtil.isOnline(AppManager.getAppManager().currentActivity())){
            Toast.makeText(AppManager.getAppManager().currentActivity(),"请连接网络",Toast.LENGTH_LONG).show();
            return;
        }
        // json becomes the request body; no common parameters, token or baseUrl prefix are added.
        RxHttp.postJson(url)
                .setJsonParams(json)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> onDataBack(s, onCallB), throwable -> {
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                    onCallB.onFail(-1, getErrorMsg());
                });
    }

    /**
     * describe 网络请求 post json
     **/
    public static void postJsonAddMap(String url, String json, Map<String, Object> map, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {
        // Unlike postJson, there is no online check; the map entries are added to the request
        // before the json string is set.
        RxHttp.postJson(url)
                .add(map)
                .setJsonParams(json)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe( s -> onDataBack(s, onCallB), throwable -> {
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                     onCallB.onFail(-1, getErrorMsg());

                });
    }

    /**
     * describe 网络请求 post json
     **/
    @SuppressLint("LongLogTag")
    public static void postJsonAddToken(String url, String json, LifecycleOwner lifecycleOwner, onNetWorkListener onCallB) {
        // The token goes in the Authorization header, and the full body is logged before
        // onDataBack sees it.
        RxHttp.postJson(url)
                .addHeader("Authorization", UserUtil.getInstanse().getToken())
                .setJsonParams(json)
                .asString()
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(s -> {
                    Log.e("xing--> post", " subscribe = " + s);
                    onDataBack(s, onCallB);
                }, throwable -> {
                    Log.e("xing--> post", " throwable = " + throwable.getMessage());
                     onCallB.onFail(-1, getErrorMsg());

                });
    }


    /**
     * Every failing request shows this same text, whatever the underlying error.
     */
    private static String getErrorMsg() {

        return "系统繁忙";

    }


}
