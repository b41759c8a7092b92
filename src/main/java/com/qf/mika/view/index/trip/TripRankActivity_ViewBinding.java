/*
 * Finds TripRankActivity's view fields by id under a root view and assigns them, then clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup through findRequiredViewAsType throws if the id is absent or the view has a
 * different type. So the activity's layout must already contain every one of these twelve ids.
 */
package com.qf.mika.view.index.trip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eb.baselibrary.widget.CustomRoundAngleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.qf.mika.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TripRankActivity_ViewBinding implements Unbinder {
  private TripRankActivity target;

  /**
   * The decor view only holds these views once the content view is set, so this constructor must
   * run after setContentView, or the first required lookup throws.
   */
  public TripRankActivity_ViewBinding(TripRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted field name in each lookup is only used in the exception message when that view is
   * missing or has the wrong type.
   */
  public TripRankActivity_ViewBinding(TripRankActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.recyclerViewType = Utils.findRequiredViewAsType(source, R.id.recyclerViewType, "field 'recyclerViewType'", RecyclerView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.clTop, "field 'clTop'", ConstraintLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.llCountry = Utils.findRequiredViewAsType(source, R.id.llCountry, "field 'llCountry'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tvHotTitle, "field 'tvHotTitle'", TextView.class);
    target.recyclerViewHot = Utils.findRequiredViewAsType(source, R.id.recyclerViewHot, "field 'recyclerViewHot'", RecyclerView.class);
    target.ivHotCovert = Utils.findRequiredViewAsType(source, R.id.ivHotCovert, "field 'ivHotCovert'", CustomRoundAngleImageView.class);
    target.recyclerViewPlace = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlace, "field 'recyclerViewPlace'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind finds null
    // and throws instead of clearing twice.
    TripRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, so none of them may
    // be used after unbind.
    target.coordinatorLayout = null;
    target.appbar = null;
    target.tvYear = null;
    target.recyclerViewType = null;
    target.clTop = null;
    target.ivBack = null;
    target.llCountry = null;
    target.smartRefreshLayout = null;
    target.tvHotTitle = null;
    target.recyclerViewHot = null;
    target.ivHotCovert = null;
    target.recyclerViewPlace = null;
  }
}
