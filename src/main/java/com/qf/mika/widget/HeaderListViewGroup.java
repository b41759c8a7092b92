/*
 * Rebuilds a horizontal row of round 24 dp images from a list of image addresses, clearing the
 * earlier row first. Each image after the first is pulled left by a third of its width so it
 * overlaps its neighbour.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.widget.RoundImageView;
import com.qf.mika.R;

import java.util.List;

/**
 * A row of round avatars, each overlapping the one before it.
 */
public class HeaderListViewGroup extends LinearLayout {

    public HeaderListViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setHeader(List<String> avatars) {
        removeAllViews();
        int size = DisplayUtil.dip2px(getContext(), 24);
        for (int i = 0; i < avatars.size(); i++) {
            RoundImageView iv = new RoundImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // The negative margin makes the overlap: at 3x density, size is 72 px, so each later
            // avatar starts 24 px inside the one before it.
            params.leftMargin = i == 0 ? 0 : -size / 3;
            ImageUtil.setImage(getContext(), avatars.get(i), iv, R.drawable.icon_mika);
            addView(iv, params);
        }
    }
}
