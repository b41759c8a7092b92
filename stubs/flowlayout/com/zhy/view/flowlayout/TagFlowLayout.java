/*
 * Stand-in for the FlowLayout library's TagFlowLayout (not served by a registry): the adapter's
 * tags in a FlowLayout. Tapping a tag toggles it; with app:max_select="1" tapping another tag moves
 * the selection there, with a larger max_select no more than that many are selected.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private final int maxSelect;
    private TagAdapter adapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        maxSelect = a.getInt(0, -1);
        a.recycle();
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        showTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /** A copy of the selected positions. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(adapter.selected);
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            int position = i;
            tag.setOnClickListener(v -> toggle(position));
            addView(tag);
            if (adapter.selected.contains(i)) adapter.onSelected(i, tag);
        }
    }

    private void toggle(int position) {
        Set<Integer> selected = adapter.selected;
        if (selected.remove(position)) {
            adapter.unSelected(position, getChildAt(position));
            return;
        }
        if (maxSelect == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            selected.clear();
            adapter.unSelected(old, getChildAt(old));
        } else if (maxSelect > 0 && selected.size() >= maxSelect) {
            return;
        }
        selected.add(position);
        adapter.onSelected(position, getChildAt(position));
    }
}
