/*
 * Finds the activity's views in a root view and stores each one in the matching field of the
 * activity. It also gives four of them (ivBack, ivShare, ivLike, llSearch) click listeners that
 * pass the tapped view to the activity's single onClick. unbind reverses all of this. The
 * one-argument constructor searches the window's decor view, so it must run after the activity's
 * content view is set. The four click views are also kept in this object's own fields so unbind
 * can still detach their listeners after the activity's fields are nulled. A null target marks the
 * bindings as already cleared.
 */
package com.qf.mika.view.index.food;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eb.baselibrary.widget.RoundImageView;
import com.eb.baselibrary.widget.XViewPager;
import com.eb.baselibrary.widget.tablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.qf.mika.R;
import com.zhpan.bannerview.BannerViewPager;

public class FoodIndexActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private FoodIndexActivity target;

  /**
   * Same View as target.ivBack, held here so unbind can remove its listener after the activity
   * field has been cleared.
   */
  private View backClickView;

  private View shareClickView;

  private View likeClickView;

  private View searchClickView;

  /**
   * Uses the window's decor view as the root, so every ID is searched across the whole window.
   */
  public FoodIndexActivity_ViewBinding(FoodIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing ID or a view of the wrong type throws an exception
   * instead of leaving a field null, so the layout must contain all of these IDs.
   */
  public FoodIndexActivity_ViewBinding(final FoodIndexActivity target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerViewPager.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerViewRecommend, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", XViewPager.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    View view;
    // For clickable views the raw View is fetched once, cast for the field, then reused for the
    // listener and the saved reference, so all three point to the same object.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, then calls
    // doClick. doClick passes the view on so the activity's onClick can branch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    shareClickView = view;
    // Same forwarding as the back button; share, like and search all end up in the one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'onClick'");
    target.ivLike = Utils.castView(view, R.id.ivLike, "field 'ivLike'", ImageView.class);
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch' and method 'onClick'");
    target.llSearch = Utils.castView(view, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fmSkeleton = Utils.findRequiredViewAsType(source, R.id.fmSkeleton, "field 'fmSkeleton'", FrameLayout.class);
    target.ivStoreImg = Utils.findRequiredViewAsType(source, R.id.ivStoreImg, "field 'ivStoreImg'", RoundImageView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tvOrderDesc, "field 'tvOrderDesc'", TextView.class);
    target.clOrderFloat = Utils.findRequiredViewAsType(source, R.id.clOrderFloat, "field 'clOrderFloat'", ConstraintLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local, checked and cleared before any field is touched, so a
    // second call throws IllegalStateException rather than running again.
    FoodIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.recyclerViewRecommend = null;
    target.recyclerView2 = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvAddress = null;
    target.coordinatorLayout = null;
    target.ivBack = null;
    target.tvPageTitle = null;
    target.ivShare = null;
    target.ivLike = null;
    target.appbar = null;
    target.llSearch = null;
    target.fmSkeleton = null;
    target.ivStoreImg = null;
    target.tvOrderStatus = null;
    target.tvOrderDesc = null;
    target.clOrderFloat = null;
    target.tvCity = null;
    target.tvTop = null;

    // The listeners capture the activity, so they are removed before the saved view references are
    // dropped; otherwise the views would keep pointing at the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
