package com.qf.mika.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture across the top of a find-store place's page.
 */
public class FindStoreTopImage extends AppCompatImageView {

    public FindStoreTopImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
