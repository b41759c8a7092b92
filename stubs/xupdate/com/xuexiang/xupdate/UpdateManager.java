/*
 * Stand-in for XUpdate (not served): one update run; here only its APK download.
 */
package com.xuexiang.xupdate;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class UpdateManager {

    private final String apkCacheDir;

    private UpdateManager(String apkCacheDir) {
        this.apkCacheDir = apkCacheDir;
    }

    /** Downloads the APK at url into the cache folder under the URL's last path segment. */
    public void download(String url, OnFileDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        XUpdate.get().httpService.download(url, apkCacheDir, fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                main.post(listener::onStart);
            }

            @Override
            public void onProgress(float progress, long total) {
                main.post(() -> listener.onProgress(progress, total));
            }

            @Override
            public void onSuccess(File file) {
                // This stub drops the boolean from onCompleted, whereas in XUpdate a true result
                // makes the library install the downloaded file itself.
                main.post(() -> listener.onCompleted(file));
            }

            @Override
            public void onError(Throwable throwable) {
                main.post(() -> {
                    listener.onError(throwable);
                    if (XUpdate.get().failureListener != null) {
                        XUpdate.get().failureListener.onFailure(new UpdateError(UpdateError.DOWNLOAD_FAILED, throwable.getMessage()));
                    }
                });
            }
        });
    }

    public static class Builder {

        private String apkCacheDir;

        public Builder apkCacheDir(String dir) {
            apkCacheDir = dir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(apkCacheDir);
        }
    }
}
