/*
 * Lets one RecyclerView show rows of several kinds. getItemViewType asks each registered delegate
 * in turn whether it takes the item, and the index of the first match becomes the view type.
 * onCreateViewHolder inflates that delegate's layout, and onBindViewHolder hands binding to its
 * convert. The list belongs to the caller, so after changing it the caller must notify the
 * adapter. When an empty layout is set and the list is empty, a single placeholder row takes the
 * place of the items.
 */
package com.eb.baselibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the caller's own list, with one ItemViewDelegate per row type and an
 * optional row shown while the list is empty.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Marks the placeholder row; it cannot collide with a delegate index, because those start at
     * 0.
     */
    private static final int EMPTY_VIEW_TYPE = Integer.MIN_VALUE;

    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    private int emptyLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Delegates are asked in the order they were added, so a catch-all added first hides every
     * later one; returns this for chaining.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    /** The layout shown as the only row while the list is empty. */
    public MultiItemTypeAdapter<T> setEmptyLayoutId(int layoutRes) {
        emptyLayoutId = layoutRes;
        return this;
    }

    private boolean showsEmpty() {
        // A zero layout id means there is no placeholder, so an empty list then has no rows at
        // all.
        return emptyLayoutId != 0 && mDatas.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) return EMPTY_VIEW_TYPE;
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) return i;
        }
        // Every item must be accepted by some delegate, or laying out its row fails here.
        throw new IllegalArgumentException("No ItemViewDelegate for the item at " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == EMPTY_VIEW_TYPE ? emptyLayoutId : delegates.get(viewType).getItemViewLayoutId();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder holder = new ViewHolder(mContext, itemView);
        if (viewType != EMPTY_VIEW_TYPE) {
            // The position is read when the click happens rather than captured at creation,
            // because rows move as items change; NO_POSITION (for example during a removal
            // animation) is ignored.
            itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW_TYPE) return;
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : mDatas.size();
    }

    /** Redraws after items were added to or removed from the list. */
    public void notifyDataSetChangedByMultiItemTypeAdapter() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
