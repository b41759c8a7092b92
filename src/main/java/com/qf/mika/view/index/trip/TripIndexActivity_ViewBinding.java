/*
 * Binds the activity's eight view fields by looking each id up under a root view and casting it to
 * the field's type, then clears them all again on unbind. A binding object holds its target until
 * unbind, which may run only once.
 */
package com.qf.mika.view.index.trip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.qf.mika.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TripIndexActivity_ViewBinding implements Unbinder {
  private TripIndexActivity target;

  public TripIndexActivity_ViewBinding(TripIndexActivity target) {
    // With no root given, the window's decor view is used, so every id in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public TripIndexActivity_ViewBinding(TripIndexActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the field if the id is missing
    // or the view has another type, so a layout change surfaces at bind time.
    target.recyclerViewPlace = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlace, "field 'recyclerViewPlace'", RecyclerView.class);
    target.recyclerViewType = Utils.findRequiredViewAsType(source, R.id.recyclerViewType, "field 'recyclerViewType'", RecyclerView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.clTop, "field 'clTop'", ConstraintLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    TripIndexActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewPlace = null;
    target.recyclerViewType = null;
    target.tvAddress = null;
    target.appbar = null;
    target.clTop = null;
    target.smartRefreshLayout = null;
    target.ivBack = null;
    target.ivSearch = null;
  }
}
