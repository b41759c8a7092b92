/*
 * Wires FindStoreIndexFragment's fields to views found in source and links two of those views to
 * its onClick. The constructor finds each required view by id, casts it to the field's type and
 * stores it on the target. ivBack and llSearch also get debounced click listeners that forward to
 * target.onClick, and both are kept here so unbind can detach them. unbind nulls the target's view
 * fields and removes those listeners; a second call throws IllegalStateException.
 */
package com.qf.mika.view.index.findstore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eb.baselibrary.widget.XViewPager;
import com.eb.baselibrary.widget.tablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.qf.mika.R;

public class FindStoreIndexFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which is how a repeated unbind is
   * detected.
   */
  private FindStoreIndexFragment target;

  /**
   * ivBack, kept so unbind can remove its click listener after the target's field is cleared.
   */
  private View view7f090211;

  /**
   * llSearch, kept for the same reason as view7f090211.
   */
  private View view7f0902da;

  public FindStoreIndexFragment_ViewBinding(final FindStoreIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f090211 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // then forwards to the fragment's onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.recyclerView0 = Utils.findRequiredViewAsType(source, R.id.recyclerView0, "field 'recyclerView0'", RecyclerView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.recyclerViewBeer = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerViewBeer'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", XViewPager.class);
    view = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch' and method 'onClick'");
    target.llSearch = Utils.castView(view, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    view7f0902da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llHot = Utils.findRequiredViewAsType(source, R.id.llHot, "field 'llHot'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.fmSkeleton = Utils.findRequiredViewAsType(source, R.id.fmSkeleton, "field 'fmSkeleton'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FindStoreIndexFragment target = this.target;
    // Fails fast on a second unbind instead of touching a target that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.ivBack = null;
    target.tvPageTitle = null;
    target.recyclerView0 = null;
    target.recyclerViewRecommend = null;
    target.recyclerViewBeer = null;
    target.tabLayout = null;
    target.appbar = null;
    target.nestedScrollView = null;
    target.viewPager = null;
    target.llSearch = null;
    target.llHot = null;
    target.coordinatorLayout = null;
    target.fmSkeleton = null;

    // Listeners are removed from the stored views because the target's own fields are already null
    // at this point.
    view7f090211.setOnClickListener(null);
    view7f090211 = null;
    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
  }
}
