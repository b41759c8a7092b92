package com.qf.mika.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qf.mika.R;

/**
 * The steps of an order above the cart and checkout: choose goods, confirm, pay. The steps up to
 * the current one are drawn in the main colour, the current one bold.
 */
public class GoodsCarTopViewGroup extends LinearLayout {

    public GoodsCarTopViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        for (String step : getResources().getStringArray(R.array.goods_car_steps)) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(13);
            tv.setText(step);
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentProgress(1);
    }

    public void setCurrentProgress(int progress) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(getResources().getColor(i < progress ? R.color.main_color : R.color.color_99));
            tv.setTypeface(Typeface.defaultFromStyle(i == progress - 1 ? Typeface.BOLD : Typeface.NORMAL));
        }
    }
}
