/*
 * Stand-in for XPopup's BasePopupView (the XPopup library is not served by a registry): a view
 * shown in a framework PopupWindow, below the anchor view across the rest of the screen, or at the
 * bottom of the screen without one. Its content is the subclass's layout, inflated on first show.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class BasePopupView extends FrameLayout {

    private View atView;
    private SimpleCallback callback;
    private boolean dismissOnTouchOutside = true;
    private boolean focusable = true;
    private boolean created;
    private PopupWindow window;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Called by XPopup.Builder.asCustom. */
    public void setup(View atView, SimpleCallback callback, boolean dismissOnTouchOutside, boolean focusable) {
        this.atView = atView;
        this.callback = callback;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.focusable = focusable;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /**
     * Empty in this stub, unlike XPopup, where this runs the popup's dismiss animation, so dismiss
     * below closes the window at once.
     */
    protected void doDismissAnimation() {
    }

    public BasePopupView show() {
        if (isShow()) return this;
        if (!created) {
            created = true;
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (callback != null) callback.beforeShow();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationInWindow(location);
            int height = atView.getRootView().getHeight() - location[1] - atView.getHeight();
            window = newWindow(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            window.showAsDropDown(atView);
        } else {
            window = newWindow(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        return this;
    }

    private PopupWindow newWindow(int height) {
        PopupWindow popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, height, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(dismissOnTouchOutside);
        popupWindow.setOnDismissListener(() -> {
            if (callback != null) callback.onDismiss();
        });
        return popupWindow;
    }

    private boolean isShow() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (!isShow()) return;
        doDismissAnimation();
        window.dismiss();
    }
}
