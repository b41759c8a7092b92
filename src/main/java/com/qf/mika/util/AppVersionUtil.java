/*
 * Checks for a newer app build and offers to install it. start runs only the Pgyer check, whose
 * listener dismisses the current activity's progress dialog and opens the confirm dialog when an
 * update exists. Confirming configures XUpdate, downloads the APK behind a progress bar and
 * installs it through PgyUpdateManager. The server-config path compares apk_ver with the local
 * versionName and leads to the same dialog, while the Play Store path opens the store page. Each
 * step reaches the UI through AppManager's current activity, and most callbacks cast that activity
 * to BaseToastActivity.
 */
package com.qf.mika.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.SelectorImageUtil;
import com.eb.baselibrary.view.BaseToastActivity;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.qf.mika.R;
import com.qf.mika.bean.AppConfigBean;
import com.qf.mika.http.PersonalController;
import com.qf.mika.widget.HProgressDialogUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

import org.jsoup.Jsoup;

public class AppVersionUtil {

    public void start() {
        Log.e("xing", "AppVersionUtil start");
        getPgyerupdata();

    }

    private void getGoogleVersion() {
        PersonalController controller = new PersonalController();
        // On success it dismisses the progress dialog and logs the response after parsing it as
        // HTML with Jsoup.
        controller.getGoogleVersion((LifecycleOwner) AppManager.getAppManager().currentActivity(), new onCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ((BaseToastActivity) AppManager.getAppManager().currentActivity()).dismissProgressDialog();
                Log.e("xing", "getGoogleVersion document = " + (Jsoup.parse(data)));

            }

            @Override
            public void onFail(String data) {
                ((BaseToastActivity) AppManager.getAppManager().currentActivity()).dismissProgressDialog();
                ((BaseToastActivity) AppManager.getAppManager().currentActivity()).showToast(data);
            }
        });


    }

    /**
     * Acts only when compare finds the given version strictly newer than the installed one; an
     * equal or older version does nothing.
     */
    private void handlGoogleVersion(String versionName) {
        Log.e("xing", "getGoogleVersion mLatestVersionName = " + versionName);
        String localVersion = getAppVersion(AppManager.getAppManager().currentActivity());
        Log.e("xing", "getGoogleVersion localVersion = " + localVersion);
        if (compare(versionName, localVersion) > 0) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + AppManager.getAppManager().currentActivity().getPackageName()));
            // resolveActivity returns null when no installed app handles the market: scheme, so
            // the same intent is retried with the Play Store web address, which a browser can
            // open.
            if (intent.resolveActivity(AppManager.getAppManager().currentActivity().getPackageManager()) != null) {
                AppManager.getAppManager().currentActivity().startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AppManager.getAppManager().currentActivity().getPackageName()));
                AppManager.getAppManager().currentActivity().startActivity(intent);
            }

        }

    }

    /**
     * Each callback casts the current activity to BaseToastActivity, so that activity must be one
     * or a ClassCastException follows.
     */
    private void getPgyerupdata() {
        new PgyUpdateManager.Builder()
                .setForced(false)                //设置是否强制更新
                .setUserCanRetry(false)         //失败后是否提示重新下载
                .setDeleteHistroyApk(true)     // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        //没有更新是回调此方法
                        ((BaseToastActivity) AppManager.getAppManager().currentActivity()).dismissProgressDialog();
                        Log.e("xing", "onNoUpdateAvailable");
                    }

                    @Override
                    public void onUpdateAvailable(final AppBean appBean) {
                        //有更新时回调此方法
                        ((BaseToastActivity) AppManager.getAppManager().currentActivity()).dismissProgressDialog();
                        Log.e("xing", "onUpdateAvailable appBean = " + appBean.getDownloadURL());
                        // Pgyer supplies no description here, so the dialog shows a fixed
                        // new-version message with the download URL.
                        showUpdataDialog("有新版本",appBean.getDownloadURL());

                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        //更新检测失败回调
                        ((BaseToastActivity) AppManager.getAppManager().currentActivity()).dismissProgressDialog();
                        ((BaseToastActivity) AppManager.getAppManager().currentActivity()).showErrorToast(e.getMessage());
                        Log.e("xing", "checkUpdateFailed e = " + e.getMessage());
                    }
                })
                .setDownloadFileListener(new DownloadFileListener() {
                    @Override
                    public void downloadFailed() {
                        //下载失败
                        Log.e("xing", "downloadFailed ");
                    }

                    @Override
                    public void downloadSuccessful(File file) {
                        Log.e("xing", "downloadSuccessful " + file.getPath());
                    }

                    @Override
                    public void onProgressUpdate(Integer... integers) {
                        Log.e("xing", "onProgressUpdate = " + integers);
                    }
                })
                .register();
    }

    private void getAppConfig() {
        PersonalController controller = new PersonalController();
        controller.getAppConfig((LifecycleOwner) AppManager.getAppManager().currentActivity(), new onCallBack<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean data) {
                ((BaseToastActivity) AppManager.getAppManager().currentActivity()).dismissProgressDialog();
                // Uses only the first info entry. An empty list throws IndexOutOfBoundsException,
                // and a null data or info throws NullPointerException.
                setUpdataData(data.data.info.get(0));
            }

            @Override
            public void onFail(String data) {
                ((BaseToastActivity) AppManager.getAppManager().currentActivity()).dismissProgressDialog();
                ((BaseToastActivity) AppManager.getAppManager().currentActivity()).showToast(data);
            }
        });
    }

    private void setUpdataData(AppConfigBean.DataBean.InfoBean info) {

        String localVersion = getAppVersion(AppManager.getAppManager().currentActivity());
        // An update needs a strictly newer apk_ver and a non-empty apk_url; with no URL the dialog
        // is skipped even when the version is newer.
        if (compare(info.apk_ver, localVersion) > 0) {
            if (TextUtils.isEmpty(info.apk_url)) {
                return;
            }
            showUpdataDialog(info.apk_des, info.apk_url);
        }

    }

    /**
     * Only confirm does any work; cancel and onDismiss are empty, so declining leaves the
     * installed app unchanged.
     */
    private void showUpdataDialog(String des, String url) {
        Log.e("xing", "showUpdataDialog");
        DialogUtil.showDefaultDialog(AppManager.getAppManager().currentActivity(), "提示",
                des, "不更新", "更新", AppManager.getAppManager().currentActivity().getResources().getColor(R.color.color_text), AppManager.getAppManager().currentActivity().getResources().getColor(R.color.color_dialog_btn), new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void confirm() {
                        // des is passed on, but updata uses only the URL.
                        updata(des,url);
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    private void updata(String des, String downloadUrl) {
        // XUpdate is configured again on every confirm, before the download, so the failure
        // listener and the OkHttp service are in place for it.
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)               //不限于wifi下检查版本更新
                .isAutoMode(false)               //设置非自动模式
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {      //设置更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        Log.e("xing", "onFailure error = " + error.toString());
                        // Errors with code 2004 are only logged; every other code also shows an
                        // error toast on the current activity.
                        if (error.getCode() != 2004) {              //对不同错误进行处理
                            ((BaseToastActivity) AppManager.getAppManager().currentActivity()).showErrorToast(error.toString());
                        }
                    }
                })
                .supportSilentInstall(false)
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //实现网络请求功能
                .init(AppManager.getAppManager().currentActivity().getApplication());

        XUpdate.newBuild(AppManager.getAppManager().currentActivity())
                .apkCacheDir(SelectorImageUtil.getApkSavedDir(null).getPath())
                .build()
                .download(downloadUrl, new OnFileDownloadListener() {
                    @Override
                    public void onStart() {
                        Log.e("xing", "onStart  ");
                        HProgressDialogUtils.showHorizontalProgressDialog(AppManager.getAppManager().currentActivity(), "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        Log.e("xing", "onProgress total = " + total + ",progress = " + progress);
                        // Treats progress as a fraction and rounds it to a whole percent, so 0.456
                        // becomes 46.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        Log.e("xing", "onCompleted  file = " + file.getPath());
                        HProgressDialogUtils.cancel();
                        // Pgyer's installer opens the file here, so the false returned below
                        // avoids a second install by XUpdate.
                        PgyUpdateManager.installApk(file);
                        //返回true，用默认的安装，如果自己实现了安装，则返回false
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("xing", "onError ");
                        // On any download error the progress dialog closes and no message is shown
                        // to the user.
                        HProgressDialogUtils.cancel();
                    }
                });
    }

    /**
     * Returns 1, -1 or 0 by comparing up to three dot-separated numbers after every v or V is
     * removed. Parts are compared as integers, so v1.2.10 against 1.2.9 gives 1. The first part is
     * always compared, but a later part only when both strings have it, so 1.2 against 1.2.5 gives
     * 0. Any part that is not a plain integer, including an empty version such as getAppVersion's
     * fallback, makes Integer.valueOf throw NumberFormatException.
     */
    private int compare(String latestVersion, String localVersion) {
        latestVersion = latestVersion.replace("v", "").replace("V", "");
        localVersion = localVersion.replace("v", "").replace("V", "");
        String[] s = latestVersion.split("\\.");
        String[] e = localVersion.split("\\.");

        if (Integer.valueOf(s[0]) > Integer.valueOf(e[0])) {
            return 1;
        } else if (Integer.valueOf(s[0]) < Integer.valueOf(e[0])) {
            return -1;
        }
        // 如果第一个版本相同 就比较第二个
        if (s.length > 1 && e.length > 1) {
            if (Integer.valueOf(s[1]) > Integer.valueOf(e[1])) {
                return 1;
            } else if (Integer.valueOf(s[1]) < Integer.valueOf(e[1])) {
                return -1;
            }
            // 如果第二个版本相同 就比较第三个
            if (s.length > 2 && e.length > 2) {
                if (Integer.valueOf(s[2]) > Integer.valueOf(e[2])) {
                    return 1;
                } else if (Integer.valueOf(s[2]) < Integer.valueOf(e[2])) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    public String getAppVersion(Activity context) {
        String name = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
}
