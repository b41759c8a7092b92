package com.eb.baselibrary.util;

import android.app.Activity;
import android.content.Intent;

import com.eb.baselibrary.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Picking images from the device, and the folder for downloaded APKs.
 */
public class SelectorImageUtil {

    public static final int REQUEST_CODE = 188;
    public static final String SELECT_RESULT = "select_result";

    /** Opens the picker; the paths come back to onActivityResult(188) as "select_result". */
    public static void openGallery(Activity activity, int maxCount, ArrayList<String> selected) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putStringArrayListExtra("selected", selected);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The app's own "apk" folder (or the named one) in external storage, created when missing. */
    public static File getApkSavedDir(String dirName) {
        File folder = new File(AppManager.getAppManager().currentActivity().getApplicationContext().getExternalFilesDir(null),
                dirName == null ? "apk" : dirName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
