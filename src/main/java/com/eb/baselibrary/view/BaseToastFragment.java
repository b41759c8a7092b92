/*
 * Gives fragments the same toast and loading-dialog helpers as BaseToastActivity, using
 * getActivity as the host. The loading dialog is created once per fragment, shown again on later
 * calls and dismissed when the fragment's view is destroyed. isActivityFinish blocks showing it
 * while the fragment is detached or its activity is finishing or destroyed.
 */
package com.eb.baselibrary.view;

import android.graphics.Color;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.eb.baselibrary.dialog.DialogUtil;
import com.maning.mndialoglibrary.MToast;
import com.maning.mndialoglibrary.config.MDialogConfig;
import com.maning.mndialoglibrary.config.MToastConfig;
import com.maning.mndialoglibrary.listeners.OnDialogDismissListener;

public class BaseToastFragment extends Fragment {
    FullTopScreenDialog loadingDialog;
    MDialogConfig mDialogConfig = new MDialogConfig.Builder()
            //配置全局最小宽高（dp）
            .setMinWidthAndHeight(50, 50)
            //配置加载框是否全屏显示
            .isWindowFullscreen(false)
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
        MToast.makeTextShort(getActivity(), msg, config);
    }

    public void showProgressDialog() {
        if (isActivityFinish()) {
            return;
        }
        showProgressDialog("");
    }

    public void showProgressDialog(String msg) {
        if (isActivityFinish()) {
            return;
        }
        // Reuses the dialog made on the first call instead of creating another each time.
        if (loadingDialog != null) {
            loadingDialog.show();
            return;
        }
        loadingDialog = DialogUtil.showLoadingViewDialog(getActivity());
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Tied to onDestroyView rather than onDestroy, so the dialog closes as soon as the
        // fragment's view goes, even while the fragment itself lives on.
        super.onDestroyView();
        dismissProgressDialog();
    }

    public boolean isActivityFinish() {
        // A detached fragment has no activity; treating that as finished keeps showProgressDialog
        // from building a dialog without a host.
        if (getActivity() == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getActivity().isFinishing() || getActivity().isDestroyed();
        } else {
            return getActivity().isFinishing();
        }
    }
}
