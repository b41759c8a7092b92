/*
 * Stand-in for the Pgyer update SDK (not served): the newer build the check found.
 */
package com.pgyersdk.update.javabean;

public class AppBean {

    private final String downloadURL;

    public AppBean(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
