/*
 * Acts as both the factory and the holder: createViewHolder returns this same instance, so every
 * page shares it. onBind loads each item's string form as an image URL into banner_image, passing
 * icon_mika to ImageUtil.setImage.
 */
package com.qf.mika.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eb.baselibrary.util.ImageUtil;
import com.qf.mika.R;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * A banner page showing one image URL, in the given layout (item_banner_food by default), whose
 * image view is banner_image.
 */
public class BannerViewHolder<T> implements HolderCreator<BannerViewHolder<T>>, ViewHolder<T> {

    private final Context context;
    private final int layoutId;

    public BannerViewHolder(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public BannerViewHolder(Context context) {
        this(context, R.layout.item_banner_food);
    }

    @Override
    public BannerViewHolder<T> createViewHolder() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onBind(View itemView, T data, int position, int size) {
        ImageView imageView = itemView.findViewById(R.id.banner_image);
        // String.valueOf turns a null item into the text "null" instead of throwing.
        ImageUtil.setImage(context, String.valueOf(data), imageView, R.drawable.icon_mika);
    }
}
