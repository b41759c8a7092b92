/*
 * Starts Bugly crash reporting for the given Application and passes true as the SDK's debug flag.
 */
package com.qf.mika.util;

import android.app.Application;

import com.tencent.bugly.Bugly;

public class BuglyUtil {
    public static void init(Application application){
        Bugly.init(application, "YOUR_BUGLY_APP_ID", true);
    }
}
