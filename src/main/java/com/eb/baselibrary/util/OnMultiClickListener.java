package com.eb.baselibrary.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a second tap on the same view within 500 ms.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClick = -MIN_INTERVAL;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onMultiClick(v);
        }
    }
}
