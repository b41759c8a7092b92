/*
 * Shows one "log in again" dialog when a token is reported invalid, and on confirm broadcasts
 * EventBus messages that other pages act on. The dialog is built once and reused, cannot be closed
 * by back or outside taps, and is not shown again while already visible. A page can switch it off
 * with setDontShowTokenInvalidDialog.
 */
package com.eb.baselibrary.view;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.eb.baselibrary.R;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

public class BaseTokenInvalidActivity extends AppCompatActivity {

    boolean isDontShowTokenInvalidDialog = false;
    Dialog tokenInvalidDialog;

    public void setDontShowTokenInvalidDialog(boolean dontShowTokenInvalidDialog) {
        isDontShowTokenInvalidDialog = dontShowTokenInvalidDialog;
    }

    //token失效时弹窗提示重新登录
    public void showTokenInvalidDialog(String message) {
        if (isDontShowTokenInvalidDialog) return;
        // Nothing is shown while under 5000 ms have passed since UserUtil's token time. With a
        // token time of 10,000 and a current time of 13,000, the gap is 3,000, so the method
        // returns.
        if (System.currentTimeMillis() - UserUtil.getInstanse().getTokenTime() < 5000)//时间小于5s  ms
            return;
        if (tokenInvalidDialog == null) {
            tokenInvalidDialog = DialogUtil.showOKDialog(BaseTokenInvalidActivity.this, getResources().getString(R.string.tip), message, getResources().getString(R.string.confirm), new DialogUtil.DialogClickLisenter() {
                @Override
                public void confirm() {
                    // login_timeout makes every BaseIndexActivity page whose isMainActivity is
                    // false finish; mainActivity_launch_login is posted right after it.
                    EventBus.getDefault().post(new MessageEvent("login_timeout"));
                    EventBus.getDefault().post(new MessageEvent("mainActivity_launch_login"));
                }

                @Override
                public void cancel() {
                }

                @Override
                public void onDismiss() {
                }
            });
            // With both set, neither back nor an outside tap closes the dialog, so the user has to
            // press confirm.
            tokenInvalidDialog.setCancelable(false);
            tokenInvalidDialog.setCanceledOnTouchOutside(false);
        }
        if (!tokenInvalidDialog.isShowing()) {
            tokenInvalidDialog.show();
        }
    }
}
