package com.eb.baselibrary.adapter;

/**
 * One row type of a MultiItemTypeAdapter: which items it shows, its layout and its binding.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
