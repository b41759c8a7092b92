/*
 * Caches the child views of one row by id, so findViewById normally runs once per view per holder.
 * Its setters look a view up and bind text, colour, images, backgrounds or visibility. Image
 * loading by URL goes to ImageUtil with the context the adapter passed in.
 */
package com.eb.baselibrary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.util.ImageUtil;

/**
 * A row's views, looked up once, with setters for the common bindings.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. An id that is not found is stored as null, which reads back like a miss,
     * so findViewById runs again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setTextBold(int viewId, boolean bold) {
        TextView tv = getView(viewId);
        tv.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
    }

    /**
     * Uses the context given to the constructor (the adapter's), not the view's own.
     */
    public void setImageViewByGlide(int viewId, String url) {
        ImageUtil.setImage(context, url, getView(viewId));
    }

    public void setImageViewByGlide(int viewId, String url, int placeholderRes) {
        ImageUtil.setImage(context, url, getView(viewId), placeholderRes);
    }

    public void setImageViewByGlideVideo(int viewId, String videoUrl, int placeholderRes) {
        ImageUtil.setImageVideo(context, videoUrl, getView(viewId), placeholderRes);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setBackgroundRes(int viewId, int drawableRes) {
        getView(viewId).setBackgroundResource(drawableRes);
    }

    public void setBackgroundDrawable(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
    }

    public void setVisible(int viewId, boolean visible) {
        // INVISIBLE keeps the view's space in the layout; setGone releases it.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The flag is inverted here: true hides with GONE, false shows.
     */
    public void setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
