/*
 * Stand-in for MNProgressHUD's MToast (not served by a registry): a framework Toast, centred when
 * the config says so.
 */
package com.maning.mndialoglibrary;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.maning.mndialoglibrary.config.MToastConfig;

public class MToast {

    public static Toast makeTextShort(Context context, String message, MToastConfig config) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (config != null && config.gravity == MToastConfig.MToastGravity.CENTRE) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
        return toast;
    }
}
