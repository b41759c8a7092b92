/*
 * Stand-in for BannerViewPager's page holder (the BannerViewPager 2.x library is not served by a
 * registry): the layout of a page and how one item is shown in it.
 */
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {

    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
