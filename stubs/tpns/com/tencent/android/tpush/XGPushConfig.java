/*
 * Stand-in for Tencent push (TPNS, not served): its settings. Only automatic start is set.
 */
package com.tencent.android.tpush;

public class XGPushConfig {

    static boolean autoInit;

    public static void setAutoInit(boolean autoInit) {
        XGPushConfig.autoInit = autoInit;
    }
}
