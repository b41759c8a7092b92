/*
 * Stand-in for the Pgyer update SDK (not served; an app-distribution service). register() asks the
 * distribution service whether a build newer than the installed version is published: it sends
 * the installed versionName to the check endpoint (its host is pointed at the backend stand-in by
 * the start and the tests) and answers the listener on the main thread. installApk hands a
 * downloaded APK to the system's package installer through the provider the manifest declares.
 */
package com.pgyersdk.update;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import rxhttp.wrapper.param.RxHttp;

public class PgyUpdateManager {

    static final String CHECK_URL = "https://www.pgyer.com/apiv2/app/check";

    public static void installApk(File file) {
        Application app = ActivityThread.currentApplication();
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".pgyer.fileProvider", file);
        app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public static class Builder {

        private UpdateManagerListener listener;

        /** The SDK's own update dialog is forced or not; with a listener set it shows none. */
        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean canRetry) {
            return this;
        }

        /** The SDK's own downloads are deleted first; this stand-in makes none. */
        public Builder setDeleteHistroyApk(boolean delete) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            return this;
        }

        public void register() {
            Application app = ActivityThread.currentApplication();
            Map<String, Object> form = new HashMap<>();
            try {
                form.put("buildVersion", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            RxHttp.postForm(CHECK_URL).add(form).asString()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {
                        if (listener == null) return;
                        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
                        if (reply.get("code").getAsInt() != 0) {
                            listener.checkUpdateFailed(new Exception(reply.get("message").getAsString()));
                            return;
                        }
                        JsonObject data = reply.getAsJsonObject("data");
                        if (data.get("buildHaveNewVersion").getAsBoolean()) {
                            listener.onUpdateAvailable(new AppBean(data.get("downloadURL").getAsString()));
                        } else {
                            listener.onNoUpdateAvailable();
                        }
                    }, e -> {
                        if (listener != null) listener.checkUpdateFailed(e instanceof Exception ? (Exception) e : new Exception(e));
                    });
        }
    }
}
