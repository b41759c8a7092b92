/*
 * Sets an 8dp corner radius, converted to pixels at construction, for the parent's clipping; at
 * density 3 that is 24px.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView with fixed rounded corners of 8dp.
 */
public class CustomRoundAngleImageView extends RoundImageView {

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCurrRound((int) (8 * context.getResources().getDisplayMetrics().density));
    }
}
