/*
 * Holds the login helpers. interceptLogin sends the user to the login page when no token is
 * stored, and mobInit records the privacy consent that ShareSDK needs. wxLogin runs the WeChat
 * authorization and funnels every outcome into one LoginCallback, and openWechatService launches
 * WeChat when it is installed.
 */
package com.qf.mika.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.eb.baselibrary.util.UserUtil;
import com.mob.MobSDK;
import com.qf.mika.view.login.LoginActivity;

import java.util.HashMap;

/**
 * 登录相关：登录拦截、ShareSDK 初始化、微信登录
 */
public class LoginUtil {

    public interface LoginCallback {
        /**
         * action 8 (Platform.ACTION_USER_INFOR) with the WeChat profile (openid, nickname,
         * headimgurl); data is null when the login failed or was cancelled. Called off the main
         * thread.
         */
        void onComplete(int action, HashMap<String, Object> data);
    }

    /**
     * 未登录时打开登录页；返回 true 时调用者不再继续
     */
    public static boolean interceptLogin(Context context) {
        // A null or empty token counts as logged out, and the true result tells the caller to stop
        // its own action.
        if (TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
            LoginActivity.launch(context);
            return true;
        }
        return false;
    }

    /**
     * 用户同意隐私政策后 ShareSDK 才可使用
     */
    public static void mobInit() {
        MobSDK.submitPolicyGrantResult(true);
    }

    /**
     * 微信授权并取用户资料
     */
    public static void wxLogin(LoginCallback callback) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // Success, error and cancel all end in onComplete, and only success passes a map,
                // so callers detect failure by a null data.
                callback.onComplete(action, result);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.e("LoginUtil", "wxLogin onError " + throwable.getMessage());
                callback.onComplete(action, null);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.onComplete(action, null);
            }
        });
        // Passing null asks ShareSDK for the authorized user's own profile, and the request ends
        // in one of the three listener methods above.
        wechat.showUser(null);
    }

    /**
     * 打开微信（客服）
     */
    public static void openWechatService(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // A null launch intent means no installed package answers to WeChat's package name, so a
        // toast is shown instead of a launch.
        if (intent == null) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
