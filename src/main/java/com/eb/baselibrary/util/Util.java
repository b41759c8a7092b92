/*
 * Opens the dialer with the number filled in; the new-task flag lets a non-activity context, such
 * as the application, start it.
 */
package com.eb.baselibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Util {

    /** Opens the dialer with the number. */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
