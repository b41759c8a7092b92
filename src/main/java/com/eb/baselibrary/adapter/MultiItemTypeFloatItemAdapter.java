/*
 * Passes RecyclerView's attach callbacks on to abstract hooks, so a subclass can react when a row
 * appears on screen or when the adapter joins its RecyclerView. Each hook runs after the base
 * behaviour.
 */
package com.eb.baselibrary.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A MultiItemTypeAdapter that hands its attach callbacks to the subclass (for floating headers).
 */
public abstract class MultiItemTypeFloatItemAdapter<T> extends MultiItemTypeAdapter<T> {

    public MultiItemTypeFloatItemAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    /**
     * Called for every holder as it is attached to the window, the placeholder row included.
     */
    public abstract void setOnViewAttachedToWindow(ViewHolder holder);

    public abstract void setOnAttachedToRecyclerView(RecyclerView recyclerView);

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        setOnViewAttachedToWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setOnAttachedToRecyclerView(recyclerView);
    }
}
