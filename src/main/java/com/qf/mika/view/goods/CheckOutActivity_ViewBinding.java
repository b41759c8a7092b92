/*
 * Connects CheckOutActivity's annotated fields and its onClick handler to views under a given
 * root. Each field is found by id and cast to its declared type, and the back and take-order views
 * forward clicks to target.onClick. The one-argument constructor uses the window's decor view as
 * the root. unbind nulls all fields and detaches the listeners, and a second call throws.
 */
package com.qf.mika.view.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qf.mika.R;
import com.qf.mika.widget.GoodsCarTopViewGroup;

public class CheckOutActivity_ViewBinding implements Unbinder {
  private CheckOutActivity target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View view7f09025a;

  /**
   * Kept so unbind can detach the take-order button's listener.
   */
  private View view7f090672;

  public CheckOutActivity_ViewBinding(CheckOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckOutActivity_ViewBinding(final CheckOutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the message names both the field and the click method
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.ivTopBack, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.ivTopBack, "field 'ivTopBack'", ImageView.class);
    view7f09025a = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    target.goodsCarTopView = Utils.findRequiredViewAsType(source, R.id.goodsCarTopView, "field 'goodsCarTopView'", GoodsCarTopViewGroup.class);
    target.recyclerViewGoods = Utils.findRequiredViewAsType(source, R.id.recyclerViewGoods, "field 'recyclerViewGoods'", RecyclerView.class);
    target.recyclerViewOrderInfo = Utils.findRequiredViewAsType(source, R.id.recyclerViewOrderInfo, "field 'recyclerViewOrderInfo'", RecyclerView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTakeOrder, "field 'tvTakeOrder' and method 'onClick'");
    target.tvTakeOrder = Utils.castView(view, R.id.tvTakeOrder, "field 'tvTakeOrder'", TextView.class);
    view7f090672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerViewPay = Utils.findRequiredViewAsType(source, R.id.recyclerViewPay, "field 'recyclerViewPay'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CheckOutActivity target = this.target;
    // Bindings can be cleared only once; target is nulled next, so a repeat call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvStoreName = null;
    target.goodsCarTopView = null;
    target.recyclerViewGoods = null;
    target.recyclerViewOrderInfo = null;
    target.tvTotalPrice = null;
    target.tvTakeOrder = null;
    target.recyclerViewPay = null;

    // Detaching the listeners drops the views' references to the activity through these anonymous
    // classes.
    view7f09025a.setOnClickListener(null);
    view7f09025a = null;
    view7f090672.setOnClickListener(null);
    view7f090672 = null;
  }
}
