/*
 * Lets touches that land within interceptTopPadding px of the content top pass to the views
 * beneath instead of scrolling; the default of 0 turns this off.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that leaves touches in its top band (e.g. over a map below it) alone.
 */
public class XNestedScrollView extends NestedScrollView {

    private int interceptTopPadding;

    public XNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTopPadding(int px) {
        interceptTopPadding = px;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Adding getScrollY converts to content coordinates, so the band scrolls with the content.
        // With padding 300 and scroll 100, a touch at y=150 maps to 250 and is passed on.
        if (ev.getY() + getScrollY() < interceptTopPadding) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() + getScrollY() < interceptTopPadding) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
