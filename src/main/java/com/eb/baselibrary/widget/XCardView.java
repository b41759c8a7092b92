package com.eb.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card with rounded corners and a light shadow.
 */
public class XCardView extends CardView {

    public XCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
