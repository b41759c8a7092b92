/*
 * Offers two share actions that share no state. A static method opens a bottom-up dialog with the
 * share download layout on the activity AppManager reports as current. An instance method builds
 * ShareSDK parameters for a mini program page and hands them to the platform registered under
 * Wechat.NAME. Results of that share come back only through a listener that logs them, so callers
 * learn nothing of success or failure.
 */
package com.qf.mika.util;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AppManager;
import com.qf.mika.R;

import java.util.HashMap;

public class ShareUtil {

    /**
     * 下载分享app弹框
     */
    public static  void showDownDialog(){
        // The dialog attaches to whatever activity is current at the moment of the call, not to a
        // caller-supplied one.
        DialogUtil.showBottomToTopDialog(AppManager.getAppManager().currentActivity(), true, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                // All content comes from this layout; initView and onDismiss are empty, so no
                // views are bound and nothing runs when the dialog closes.
                return R.layout.dialog_share_download;
            }

            @Override
            public void initView(Dialog dialog, View rootView) {

            }

            @Override
            public void onDismiss() {

            }

        });
    }

    /**
     * 跳到微信小程序页面
     */
    public void shaerMinProgramPage(String path,String title,String text) {
        Log.e("xing","shaerMinProgramPage path "+path);
        // The platform is looked up on every call, and the listener set below replaces any earlier
        // one on it.
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // 小程序分享类型
        sp.setShareType(11);
        sp.setWxUserName("YOUR_MINI_PROGRAM_ID");
        // The path is passed through unchanged as the page inside the mini program, while title
        // and text fill the shared card.
        sp.setWxPath(path);
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
        sp.setUrl("http://www.baidu.com");
        // The listener is attached before share() so every outcome of this request reaches it.
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Log.e("xing","shaerMinProgramPage onComplete "+action);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // getMessage() may return null, which string concatenation prints as "null".
                Log.e("xing","shaerMinProgramPage onError "+action+"  throwable "+throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.e("xing","shaerMinProgramPage onCancel onError "+action);
            }
        });
        // 执行分享
        weixin.share(sp);
    }
}
