/*
 * Connects SupermarketStoreDetailActivity's fields to views in its layout and routes clicks on
 * eight of them to the activity's single onClick, then undoes all of it in unbind. The
 * two-argument constructor looks up each of the 18 fields by id under source and casts it to the
 * field's type. A view that also takes clicks is looked up once, cast, kept in a private
 * ...ClickView field and given a DebouncingOnClickListener. unbind nulls every bound field on the
 * activity, detaches those eight listeners and drops the kept references, and it can run only
 * once.
 */
package com.qf.mika.view.index.supermarket;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qf.mika.R;
import com.zhpan.bannerview.BannerViewPager;

public class SupermarketStoreDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, where null marks the bindings as cleared.
     */
    private SupermarketStoreDetailActivity target;

    /**
     * The click views are kept here so unbind can still reach them and remove their listeners
     * after the activity's fields are nulled.
     */
    private View rlCenterSearchClickView;
    private View tvLookStoreInfoClickView;
    private View tvLookAllHotClickView;
    private View tvLookAllGoodsClickView;
    private View tvLookCarClickView;
    private View ivHeaderBackClickView;
    private View ivGoodsCarClickView;
    private View rlHeaderSearchClickView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content must already be
     * set; a required id missing from that tree makes the lookup throw.
     */
    public SupermarketStoreDetailActivity_ViewBinding(SupermarketStoreDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SupermarketStoreDetailActivity_ViewBinding(final SupermarketStoreDetailActivity target, View source) {
        this.target = target;

        // A scratch variable reused for each clickable view between its lookup, cast and listener
        // setup.
        View view;
        // The quoted text only names the field in the error raised when the id is not found or the
        // view has another type.
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerViewPager.class);
        // A clickable view is fetched as a plain View first, because it is needed both for the
        // cast into the field and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.rlCenterSearch, "field 'rlCenterSearch' and method 'onClick'");
        target.rlCenterSearch = Utils.castView(view, R.id.rlCenterSearch, "field 'rlCenterSearch'", RelativeLayout.class);
        rlCenterSearchClickView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that comes right after another one
        // before clicks are enabled again, which filters out rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight listeners call the same method, so the activity has to tell buttons
                // apart by the view it receives.
                target.onClick(p0);
            }
        });
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvLookStoreInfo, "field 'tvLookStoreInfo' and method 'onClick'");
        target.tvLookStoreInfo = Utils.castView(view, R.id.tvLookStoreInfo, "field 'tvLookStoreInfo'", TextView.class);
        tvLookStoreInfoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView0 = Utils.findRequiredViewAsType(source, R.id.recyclerView0, "field 'recyclerView0'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvLookAllHot, "field 'tvLookAllHot' and method 'onClick'");
        target.tvLookAllHot = Utils.castView(view, R.id.tvLookAllHot, "field 'tvLookAllHot'", TextView.class);
        tvLookAllHotClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvLookAllGoods, "field 'tvLookAllGoods' and method 'onClick'");
        target.tvLookAllGoods = Utils.castView(view, R.id.tvLookAllGoods, "field 'tvLookAllGoods'", TextView.class);
        tvLookAllGoodsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
        // tvCarNum, tvTotalPrice, tvGoodsTitle and tvTopCarNum are bound for display only and get
        // no listener.
        target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tvCarNum, "field 'tvCarNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvLookCar, "field 'tvLookCar' and method 'onClick'");
        target.tvLookCar = Utils.castView(view, R.id.tvLookCar, "field 'tvLookCar'", TextView.class);
        tvLookCarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
        target.tvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tvGoodsTitle, "field 'tvGoodsTitle'", TextView.class);
        target.tvTopCarNum = Utils.findRequiredViewAsType(source, R.id.tvTopCarNum, "field 'tvTopCarNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivHeaderBack, "field 'ivHeaderBack' and method 'onClick'");
        target.ivHeaderBack = Utils.castView(view, R.id.ivHeaderBack, "field 'ivHeaderBack'", ImageView.class);
        ivHeaderBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivGoodsCar, "field 'ivGoodsCar' and method 'onClick'");
        target.ivGoodsCar = Utils.castView(view, R.id.ivGoodsCar, "field 'ivGoodsCar'", ImageView.class);
        ivGoodsCarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlHeaderSearch, "field 'rlHeaderSearch' and method 'onClick'");
        target.rlHeaderSearch = Utils.castView(view, R.id.rlHeaderSearch, "field 'rlHeaderSearch'", RelativeLayout.class);
        rlHeaderSearchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.clHeader = Utils.findRequiredViewAsType(source, R.id.clHeader, "field 'clHeader'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        SupermarketStoreDetailActivity target = this.target;
        // A second unbind throws instead of running again, since the click view fields would
        // already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so the binding no longer holds the activity.
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree; using any of them
        // after this throws a NullPointerException.
        target.bannerView = null;
        target.rlCenterSearch = null;
        target.tvStoreName = null;
        target.tvLookStoreInfo = null;
        target.recyclerView0 = null;
        target.tvLookAllHot = null;
        target.recyclerView1 = null;
        target.tvLookAllGoods = null;
        target.recyclerView2 = null;
        target.tvCarNum = null;
        target.tvLookCar = null;
        target.tvTotalPrice = null;
        target.tvGoodsTitle = null;
        target.tvTopCarNum = null;
        target.ivHeaderBack = null;
        target.ivGoodsCar = null;
        target.rlHeaderSearch = null;
        target.clHeader = null;

        // Each anonymous listener captured target, so removing it stops the view from keeping the
        // activity reachable.
        rlCenterSearchClickView.setOnClickListener(null);
        rlCenterSearchClickView = null;
        tvLookStoreInfoClickView.setOnClickListener(null);
        tvLookStoreInfoClickView = null;
        tvLookAllHotClickView.setOnClickListener(null);
        tvLookAllHotClickView = null;
        tvLookAllGoodsClickView.setOnClickListener(null);
        tvLookAllGoodsClickView = null;
        tvLookCarClickView.setOnClickListener(null);
        tvLookCarClickView = null;
        ivHeaderBackClickView.setOnClickListener(null);
        ivHeaderBackClickView = null;
        ivGoodsCarClickView.setOnClickListener(null);
        ivGoodsCarClickView = null;
        rlHeaderSearchClickView.setOnClickListener(null);
        rlHeaderSearchClickView = null;
    }
}
