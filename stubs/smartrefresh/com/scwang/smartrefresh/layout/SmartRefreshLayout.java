/*
 * Stand-in for SmartRefreshLayout 1.x (not served by a registry): a plain layout around the list
 * that asks for more when the list, its first child, cannot scroll further down and the user
 * drags up or the list scrolls to its end. It asks once until finishLoadMore. Pull to refresh is
 * not there (the app always turns it off).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableRefresh(boolean enable) {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getChildCount() == 1) {
            child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (v.canScrollVertically(-1)) loadMoreAtEnd();
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
            loadMoreAtEnd();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMoreAtEnd() {
        if (loading || onLoadMoreListener == null || getChildCount() == 0) return;
        if (getChildAt(0).canScrollVertically(1)) return;
        loading = true;
        onLoadMoreListener.onLoadMore(this);
    }
}
