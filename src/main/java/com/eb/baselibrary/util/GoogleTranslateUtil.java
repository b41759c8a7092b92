/*
 * Sends lists of strings to the public translation v2 endpoint and hands the parsed reply to a
 * callback. Each of the three methods URI-encodes every string as its own q parameter and posts
 * the form with a target language: the system language, Thai or Chinese. It delivers the response
 * on the main thread, bound to the current activity's lifecycle. On success it parses the body
 * with Gson into GoogleTranslateBean, whose nested classes mirror the data.translations JSON
 * shape.
 */
package com.eb.baselibrary.util;

import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import java.util.List;

import rxhttp.wrapper.param.RxHttp;

public class GoogleTranslateUtil {

    public static void autoTranslate(List<String> strings, GoogleTranslateCallBack callBack){
        // Each string is URI-encoded and appended as a separate q parameter, so two strings give
        // &q=first&q=second. An empty list sends no q parameter at all.
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<strings.size();i++){
            stringBuffer.append("&q="+Uri.encode(strings.get(i)));
        }
        // The target is the language code of the app's current configuration, as returned by
        // LangHelper.getSystemLang.
        RxHttp.postForm("https://www.googleapis.com/language/translate/v2?key=YOUR_API_KEY&target="+ LangHelper.getSystemLang()+stringBuffer.toString())
                .asString()
                .as(RxLife.asOnMain((LifecycleOwner) AppManager.getAppManager().currentActivity()))
                .subscribe(s -> {
                    // The callback may be null; in that case the request still runs but its reply
                    // is dropped.
                    if (callBack!=null){
                        callBack.onSuccess(new Gson().fromJson(s,GoogleTranslateBean.class));
                    }
                }, throwable -> {
                    // Failures are logged and reported with only the throwable's message, which
                    // can itself be null.
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                    if (callBack!=null){
                        callBack.onFail(throwable.getMessage());
                    }
                });
    }

    //泰语
    public static void translate2Th(List<String> strings, GoogleTranslateCallBack callBack){
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<strings.size();i++){
            stringBuffer.append("&q="+Uri.encode(strings.get(i)));
        }
        RxHttp.postForm("https://www.googleapis.com/language/translate/v2?key=YOUR_API_KEY&target=th"+stringBuffer.toString())
                .asString()
                .as(RxLife.asOnMain((LifecycleOwner) AppManager.getAppManager().currentActivity()))
                .subscribe(s -> {
                    if (callBack!=null){
                        callBack.onSuccess(new Gson().fromJson(s,GoogleTranslateBean.class));

                    }
                }, throwable -> {
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                    if (callBack!=null){
                        callBack.onFail(throwable.getMessage());
                    }
                });
    }
//中文
    public static void translate2Zh(List<String> strings, GoogleTranslateCallBack callBack){
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<strings.size();i++){
            stringBuffer.append("&q="+Uri.encode(strings.get(i)));
        }
        RxHttp.postForm("https://www.googleapis.com/language/translate/v2?key=YOUR_API_KEY&target=zh"+stringBuffer.toString())
                .asString()
                .as(RxLife.asOnMain((LifecycleOwner) AppManager.getAppManager().currentActivity()))
                .subscribe(s -> {
                    if (callBack!=null){
                        callBack.onSuccess(new Gson().fromJson(s,GoogleTranslateBean.class));

                    }
                }, throwable -> {
                    Log.e("NetWorkModel --> post", " throwable = " + throwable.getMessage());
                    if (callBack!=null){
                        callBack.onFail(throwable.getMessage());
                    }
                });
    }

    public interface GoogleTranslateCallBack{
        void onSuccess(GoogleTranslateBean googleTranslateBean);
        void onFail(String s);

    }

    /**
     * Field names match the JSON keys, so Gson fills them by name. translations holds one entry
     * per result, each with its translated text and the detected source language.
     */
    public static class GoogleTranslateBean {

        public DataBean data;

        public static class DataBean {

            public List<TranslationsBean> translations;

            public static class TranslationsBean {

                public String translatedText;
                public String detectedSourceLanguage;
            }
        }
    }
}
