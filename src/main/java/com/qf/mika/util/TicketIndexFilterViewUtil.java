/*
 * Animates the width of a filter bar between its laid-out width and the full screen width,
 * switching its background colour as it goes. setView must run first: it keeps the activity and
 * view, then reads the width from the layout params in a posted task. filterViewToBig and
 * filterViewToSmall toggle through isSmall and both drive the same 200 ms linear animator,
 * differing only in direction and colour. The view's layout params must be
 * RelativeLayout.LayoutParams, since both setView and the toggle methods cast them.
 */
package com.qf.mika.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eb.baselibrary.util.DisplayUtil;
import com.qf.mika.R;

/**
 * 门票首页 筛选 -  视图的缩放放大动画
 */

public class TicketIndexFilterViewUtil {
    Activity activity;
    LinearLayout llFilter;
    /**
     * This is the shrink target, taken from the layout params width. It stays 0 until the posted
     * task runs, and it would be -1 or -2 for match_parent or wrap_content, hence the demand for
     * exact sizes.
     */
    int smallW;
    int smallH;
    /**
     * 是否小的
     */
    boolean isSmall = true;

    /**
     * 记得设置宽度和高度  不能设置为wrap_content
     * 必须设置精确的数字
     * @param activity
     * @param llFilter
     */
    public void setView(Activity activity, LinearLayout llFilter){
        this.llFilter=llFilter;
        this.activity=activity;
        // The read is deferred through the view's message queue rather than done inline.
        llFilter.post(new Runnable() {
            @Override
            public void run() {
                // If the view's parent is not a RelativeLayout, this cast throws
                // ClassCastException inside the posted task.
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) llFilter.getLayoutParams();
                smallW=layoutParams.width;
                smallH=layoutParams.height;
                Log.e("xing","smallW "+smallW+"  smallH "+smallH);
            }
        });
    }


    public void filterViewToBig(){
        // isSmall flips as soon as the call is made, not when the animation ends.
        if(!isSmall){
            return;
        }
        isSmall=false;
        llFilter.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // This animates from smallW up to the screen width, e.g. from 300 px to 1080 px on a 1080
        // px screen.
        viewWidthToBig(llFilter, (RelativeLayout.LayoutParams) llFilter.getLayoutParams(),smallW, DisplayUtil.getScreenWidth(activity));
    }


    public void filterViewToSmall(){
        if(isSmall){
            return;
        }
        isSmall=true;
        // The page background colour is restored before shrinking starts.
        llFilter.setBackgroundColor(activity.getResources().getColor(R.color.page_background));
        // Animates the width back from the full screen width to the stored small width.
        viewWidthToBig(llFilter, (RelativeLayout.LayoutParams) llFilter.getLayoutParams(), DisplayUtil.getScreenWidth(activity), smallW);
    }

    /**
     * 缩放动画
     */
    private void viewWidthToBig(final View targetView, final ViewGroup.LayoutParams lp, int viewSizeSmall, int viewSizeBig) {
        // Direction comes only from the argument order: ofInt(1080, 300) shrinks, despite the
        // parameter names. At the 100 ms midpoint the linear interpolator gives 690.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(viewSizeSmall, viewSizeBig);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value= (int) animation.getAnimatedValue();
                // Width is clamped to at least 1, so a smallW of 0, or the negative match_parent
                // and wrap_content constants, ends at 1 px instead.
                if(value<1){
                    value=1;
                }
                lp.width = value;
                // Setting the params again on every frame is what makes the new width take effect.
                targetView.setLayoutParams(lp);
            }
        });
        // Both overrides only call super, so nothing runs when the animation starts or ends.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

}
