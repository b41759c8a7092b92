/*
 * Stand-in for ShareSDK (not served; a sign-in and sharing service): hands out the platforms.
 * Only WeChat is used.
 */
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }
}
