/*
 * Adds toast and loading-dialog helpers on top of BaseTokenInvalidActivity, and hides the soft
 * keyboard when the user taps outside the focused text field. Every toast goes through showToast
 * with one centred MToast config. The loading dialog is built once by DialogUtil, kept in
 * loadingDialog, shown again on later calls and dismissed in onDestroy. isActivityFinish stops the
 * loading dialog from being shown on a page that is finishing or destroyed.
 */
package com.eb.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eb.baselibrary.dialog.DialogUtil;
import com.maning.mndialoglibrary.MToast;
import com.maning.mndialoglibrary.config.MDialogConfig;
import com.maning.mndialoglibrary.config.MToastConfig;
import com.maning.mndialoglibrary.listeners.OnDialogDismissListener;

public class BaseToastActivity extends BaseTokenInvalidActivity {
    FullTopScreenDialog loadingDialog;
    MDialogConfig mDialogConfig = new MDialogConfig.Builder()
            //配置全局最小宽高（dp）
            .setMinWidthAndHeight(50, 50)
            //配置加载框是否全屏显示
            .isWindowFullscreen(true)
            //配置点击空白区域Dialog是否消失,默认不消失
            .isCanceledOnTouchOutside(false)
            //配置点击返回按钮Dialog是否消失,默认消失
            .isCancelable(true)
            //配置窗口背景遮罩层颜色
            .setBackgroundWindowColor(Color.parseColor("#99000000"))
            //配置Dialog圆角背景
            .setCornerRadius(5f)
            // 配置背景的画笔宽度
            .setStrokeWidth(2f)
            //配置进度条的尺寸（除去边距）
            .setProgressWidth(2f)
            //配置进度条圆环的宽度
            .setProgressRimWidth(4)
            //配置字号
            .setTextSize(15)
            .setPadding(40, 20, 40, 20)
            .setOnDialogDismissListener(new OnDialogDismissListener() {
                @Override
                public void onDismiss() {
                }
            }).build();
    MToastConfig config = new MToastConfig.Builder()
            .setGravity(MToastConfig.MToastGravity.CENTRE).build();


    /**
     * 内容信息 Toast    在UI线程显示
     *
     * @param content 信息内容
     */
    public void showLooperToast(final String content) {
        // runOnUiThread lets code on any thread request a toast; when already on the main thread
        // the toast is shown at once.
        runOnUiThread(new Runnable() {
            public void run() {
                showToast(content);
            }

        });
    }

    /**
     * Error, success and tip toasts look the same; each only forwards to showToast.
     */
    public void showErrorToast(String msg) {
        showToast(msg);
    }

    public void showSuccessToast(String msg) {
        showToast(msg);
    }

    public void showTipToast(String msg) {
        showToast(msg);
    }

    public void showToast(String msg) {
        MToast.makeTextShort(BaseToastActivity.this, msg, config);
    }

    //显示loading框
    public void showProgressDialog() {
        if (isActivityFinish()) {
            return;
        }
        showProgressDialog("");
    }

    /**
     * The first call creates the dialog through DialogUtil and keeps it; later calls show that
     * same instance again rather than stacking new dialogs.
     */
    public void showProgressDialog(String msg) {
        if (isActivityFinish()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
            return;
        }
        loadingDialog = DialogUtil.showLoadingViewDialog(this);
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the loading dialog from outliving its window; this runs after super.onDestroy.
        dismissProgressDialog();
    }

    public boolean isActivityFinish() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older systems rely on isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isFinishing() || isDestroyed();
        } else {
            return isFinishing();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is closed at most once per gesture; the
        // event is always passed on, so the touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // A null token, from a view not attached to a window, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断是否需要隐藏键盘
     *
     * @param v     获得当前得到焦点的View
     * @param event 触摸事件触发
     * @return true 隐藏键盘，反之，不隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Builds the field's box from its window position and size and returns true when the touch
        // falls outside it; the strict comparisons mean a touch exactly on an edge counts as
        // outside. Example: an EditText at (100, 200) sized 300x50 covers 100<x<400 and 200<y<250,
        // so a touch at (150, 300) lies below it and the keyboard is hidden. Returns false when
        // nothing is focused or the focused view is not an EditText.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
