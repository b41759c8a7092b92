package com.qf.mika.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The supermarket's cart bar: the food cart bar's count, price and cart button, without group
 * buying.
 */
public class BottomGoodsCarView extends FoodBottomGoodsCarView {

    public BottomGoodsCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideGroup();
    }

    public void setToCartClickListener(ToCartClickListener toCartClickListener) {
        setToCartClickListener(new FoodBottomGoodsCarView.ToCartClickListener() {
            @Override
            public void onClickToCart() {
                toCartClickListener.onClick();
            }

            @Override
            public void onClickGroupBuy() {
            }
        });
    }

    public interface ToCartClickListener {
        void onClick();
    }
}
