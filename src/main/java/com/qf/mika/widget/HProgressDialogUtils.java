/*
 * Keeps at most one horizontal ProgressDialog in a static field. Showing a new one first dismisses
 * the old one, progress goes to whichever dialog is current, and cancel clears the field so later
 * progress calls do nothing.
 */
package com.qf.mika.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog (0-100) at a time, e.g. for a download.
 */
public class HProgressDialogUtils {

    private static ProgressDialog dialog;

    public static void showHorizontalProgressDialog(Context context, String title, boolean cancelable) {
        // Dismisses any dialog left open by an earlier call before the field is replaced.
        cancel();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setMax(100);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
