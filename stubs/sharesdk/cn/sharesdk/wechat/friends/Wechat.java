/*
 * Stand-in for ShareSDK's WeChat platform (not served; WeChat sign-in is not rebuilt). No WeChat
 * app is on this device, so it has no signed-in user; only a test's own call sets one
 * (keys openid, nickname, headimgurl, as WeChat's profile has them).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    private static volatile HashMap<String, Object> signedInUser;

    public static void setSignedInUserForTest(HashMap<String, Object> user) {
        signedInUser = user;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> account() {
        return signedInUser;
    }
}
