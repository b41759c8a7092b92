/*
 * Shows an inflated background layout that fills this view, and lets callers switch its image to
 * one fixed drawable.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qf.mika.R;

public class RankFindStoreBgViewGroup extends ConstraintLayout {
    ImageView tvTitle;

    public RankFindStoreBgViewGroup(Context context) {
        this(context, null);
    }

    public RankFindStoreBgViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankFindStoreBgViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A null root means the inflated layout's own root size is dropped, so the MATCH_PARENT
        // params passed to addView are what make the content fill this view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_rank_find_store_bg, null);
        addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tvTitle = inflate.findViewById(R.id.tvTitle);
    }

    /**
     * Does nothing if the layout has no view with id tvTitle, which here is an ImageView.
     */
    public void setFindStore() {
        if (tvTitle != null) {
            tvTitle.setImageDrawable(getResources().getDrawable(R.drawable.icon_rank_find_store_bg01));
        }
    }
}
