package com.qf.mika.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.util.DisplayUtil;
import com.qf.mika.R;

/**
 * The gap of 3 dp under each goods row of a store's menu (the rows holding a goods name), which
 * the menu counts in when it scrolls to a category.
 */
public class GoodsTitleDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GoodsTitleDecoration(Context context) {
        space = DisplayUtil.dip2px(context, 3);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, view.findViewById(R.id.tvGoodsName) != null ? space : 0);
    }
}
