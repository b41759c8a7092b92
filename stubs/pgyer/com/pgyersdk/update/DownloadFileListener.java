/*
 * Stand-in for the Pgyer update SDK (not served): the listener of the SDK's own APK download.
 * This stand-in leaves downloading to the app, so it never calls it.
 */
package com.pgyersdk.update;

import java.io.File;

public interface DownloadFileListener {

    void downloadFailed();

    void downloadSuccessful(File file);

    void onProgressUpdate(Integer... integers);
}
