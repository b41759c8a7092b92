/*
 * Stand-in for XUpdate (not served): the network access the app hands to the library; the library
 * downloads through it. Only the download is used.
 */
package com.xuexiang.xupdate.proxy;

import java.io.File;

public interface IUpdateHttpService {

    /** Downloads url into path/fileName, reporting on any thread. */
    void download(String url, String path, String fileName, DownloadCallback callback);

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
