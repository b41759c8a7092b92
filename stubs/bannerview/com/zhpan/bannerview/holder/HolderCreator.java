/*
 * Stand-in for BannerViewPager's holder factory (the BannerViewPager 2.x library is not served by
 * a registry): makes the holder of each page.
 */
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {

    VH createViewHolder();
}
