/*
 * Builds the store's info page from its arguments alone, with no request. Each text line is a
 * label string followed by the argument, and a missing string reads as empty. The business and
 * licence pictures are added as 80dp squares in one row.
 */
package com.qf.mika.view.index.store;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.view.BaseFragment;
import com.qf.mika.R;
import com.qf.mika.util.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息: address, phone, opening hours, the store's words about itself and its licence
 * pictures, all from the arguments ("about" only where the store page gives it).
 */
public class StoreInfoFragment extends BaseFragment {

    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvAbout)
    TextView tvAbout;
    @BindView(R.id.llImages)
    LinearLayout llImages;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_store_info;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Without arguments the layout stays as inflated.
        if (args == null) return;
        XUtil.setText(tvAddress, getString(R.string.store_address) + args.getString("address", ""));
        XUtil.setText(tvPhone, getString(R.string.store_phone) + args.getString("phone", ""));
        // The date and the time are joined by a space.
        XUtil.setText(tvTime, getString(R.string.store_open_time) + args.getString("open_date", "") + " " + args.getString("open_time", ""));
        XUtil.setText(tvAbout, args.getString("about", ""));
        List<String> images = new ArrayList<>();
        // Business pictures come first, then licence pictures; either list may be absent.
        if (args.getSerializable("business_image") != null) images.addAll((List<String>) args.getSerializable("business_image"));
        if (args.getSerializable("license_image") != null) images.addAll((List<String>) args.getSerializable("license_image"));
        for (String url : images) {
            ImageView imageView = new ImageView(getActivity());
            // Each picture is 80dp square with an 8dp gap on its right.
            int size = DisplayUtil.dip2px(getActivity(), 80);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DisplayUtil.dip2px(getActivity(), 8);
            llImages.addView(imageView, params);
            // Each image is loaded after its view is added, with icon_mika as the placeholder.
            ImageUtil.setImage(getActivity(), url, imageView, R.drawable.icon_mika);
        }
    }
}
