/*
 * Stand-in for XUpdate (not served): the progress of an APK download, on the main thread.
 * onCompleted returns whether the library should install the file itself.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {

    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
