/*
 * Adjusts the status bar of an activity's window. transparencyBar lets content draw under a
 * transparent bar, and setStatusBarColor paints the bar from a colour resource. The light and dark
 * mode methods switch the light-status-bar flag, which chooses dark or light icons.
 * transparencyBarLight combines the transparent bar with dark icons.
 */
package com.eb.baselibrary.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon tone.
 */
public class StatusBarUtil {

    /** The only ROM type this build knows: plain Android (M and later). */
    public static final int ANDROID = 3;

    public static int androidSystem(Activity activity) {
        return ANDROID;
    }

    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag has to be cleared, or the status bar colour set below has no
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This replaces all UI visibility flags, so it must run before the light/dark methods,
        // which add to the current flags; transparencyBarLight keeps that order.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark (黑色) status bar icons. */
    public static void statusBarLightMode(Activity activity, int type) {
        View decor = activity.getWindow().getDecorView();
        // ORs the flag in, so the other UI visibility flags are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light (白色) status bar icons. */
    public static void statusBarDarkMode(Activity activity, int type) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }

    /** Transparent bar with dark icons. */
    public static void transparencyBarLight(Activity activity) {
        transparencyBar(activity);
        statusBarLightMode(activity, androidSystem(activity));
    }
}
