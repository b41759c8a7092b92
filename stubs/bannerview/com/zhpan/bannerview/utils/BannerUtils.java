/*
 * Stand-in for BannerViewPager's BannerUtils (the BannerViewPager 2.x library is not served by a
 * registry): dp to pixels on the device's display.
 */
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

public final class BannerUtils {

    private BannerUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
