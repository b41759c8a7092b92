/*
 * Connects fields of FindStoreDetailActivity to views looked up by resource id under a source
 * view, and sends clicks on nine of those views to the activity's onClick. The constructor fills
 * every field. It also keeps each clickable view in a field of this class, so that unbind can
 * detach that view's listener later. unbind sets the activity's fields to null and removes the
 * listeners. It must follow the constructor exactly once, since a second call throws
 * IllegalStateException.
 */
package com.qf.mika.view.index.findstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eb.baselibrary.widget.XCardView;
import com.google.android.material.appbar.AppBarLayout;
import com.here.sdk.mapview.MapView;
import com.qf.mika.R;
import com.qf.mika.widget.FindStoreTopImage;

public class FindStoreDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which marks the binding as cleared and makes
   * any later unbind call fail.
   */
  private FindStoreDetailActivity target;

  /**
   * These nine fields each hold one clickable view found in the constructor. They exist only so
   * unbind can still reach the views after the activity's own fields have been set to null.
   */
  private View view7f0900b8;

  private View view7f090091;

  private View view7f090098;

  private View view7f0900ab;

  private View view7f0900be;

  private View view7f0900ca;

  private View view7f0900cb;

  private View view7f0900d1;

  private View view7f0900d5;

  public FindStoreDetailActivity_ViewBinding(FindStoreDetailActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    // Otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public FindStoreDetailActivity_ViewBinding(final FindStoreDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type. The quoted
    // text names the field in that error. A failure stops the constructor, so any fields after the
    // failing one stay unset.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    // Reused for every clickable view. Each one is found once, cast into the activity field,
    // stored in this class, and then given a listener.
    View view;
    // The description names both the field and the onClick method because this view serves both. A
    // lookup error then reports both uses.
    view = Utils.findRequiredView(source, R.id.ivHelpBuy, "field 'ivHelpBuy' and method 'onClick'");
    target.ivHelpBuy = Utils.castView(view, R.id.ivHelpBuy, "field 'ivHelpBuy'", ImageView.class);
    view7f0900b8 = view;
    // ButterKnife's debouncing listener drops a click that comes before the re-enable posted after
    // the previous click. A quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine listeners call the same target.onClick with the clicked view. The activity has
        // to branch on that view, for example on its id.
        target.onClick(clicked);
      }
    });
    // Views bound without a listener are only looked up and cast. unbind sets them to null and has
    // nothing to detach.
    target.llStart = Utils.findRequiredViewAsType(source, R.id.llStart, "field 'llStart'", LinearLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvAve = Utils.findRequiredViewAsType(source, R.id.tvAve, "field 'tvAve'", TextView.class);
    target.tvKouWei = Utils.findRequiredViewAsType(source, R.id.tvKouWei, "field 'tvKouWei'", TextView.class);
    target.tvHuanJing = Utils.findRequiredViewAsType(source, R.id.tvHuanJing, "field 'tvHuanJing'", TextView.class);
    target.tvFuWu = Utils.findRequiredViewAsType(source, R.id.tvFuWu, "field 'tvFuWu'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAskWay, "field 'ivAskWay' and method 'onClick'");
    // castView checks the type separately from findRequiredView. A wrong widget type in the layout
    // throws here, naming ivAskWay.
    target.ivAskWay = Utils.castView(view, R.id.ivAskWay, "field 'ivAskWay'", ImageView.class);
    view7f090091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvRecommendNum = Utils.findRequiredViewAsType(source, R.id.tvRecommendNum, "field 'tvRecommendNum'", TextView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerViewRecommend, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerViewComment, "field 'recyclerViewComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f090098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCollect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = Utils.castView(view, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
    view7f0900be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.clTop = Utils.findRequiredViewAsType(source, R.id.clTop, "field 'clTop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.llDaKa, "field 'llDaKa' and method 'onClick'");
    target.llDaKa = Utils.castView(view, R.id.llDaKa, "field 'llDaKa'", LinearLayout.class);
    view7f0900ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRecommend, "field 'llRecommend' and method 'onClick'");
    target.llRecommend = Utils.castView(view, R.id.llRecommend, "field 'llRecommend'", LinearLayout.class);
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPostPic, "field 'llPostPic' and method 'onClick'");
    target.llPostPic = Utils.castView(view, R.id.llPostPic, "field 'llPostPic'", LinearLayout.class);
    // llPostPic goes into view7f0900cb, and llWriteComment below goes into view7f0900d5. unbind
    // pairs each stored field with its own view, so the order of the assignments does not matter.
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWriteComment, "field 'llWriteComment' and method 'onClick'");
    target.llWriteComment = Utils.castView(view, R.id.llWriteComment, "field 'llWriteComment'", LinearLayout.class);
    view7f0900d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvDaKa = Utils.findRequiredViewAsType(source, R.id.tvDaKa, "field 'tvDaKa'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
    target.ivDaka = Utils.findRequiredViewAsType(source, R.id.ivDaka, "field 'ivDaka'", ImageView.class);
    target.cardMap = Utils.findRequiredViewAsType(source, R.id.cardMap, "field 'cardMap'", XCardView.class);
    target.topImage = Utils.findRequiredViewAsType(source, R.id.topImage, "field 'topImage'", FindStoreTopImage.class);
    target.llTran = Utils.findRequiredViewAsType(source, R.id.llTran, "field 'llTran'", LinearLayout.class);
    target.llReserve = Utils.findRequiredViewAsType(source, R.id.llReserve, "field 'llReserve'", LinearLayout.class);
    target.recyclerViewReserve = Utils.findRequiredViewAsType(source, R.id.recyclerViewReserve, "field 'recyclerViewReserve'", RecyclerView.class);
    // ivShare2 gets no listener, unlike ivShare. A tap on it does not reach onClick through this
    // binding.
    target.ivShare2 = Utils.findRequiredViewAsType(source, R.id.ivShare2, "field 'ivShare2'", ImageView.class);
    // The lookup uses the id map_view while the field is named mapView. Only the id has to match
    // the layout.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.tvTopStoreName = Utils.findRequiredViewAsType(source, R.id.tvTopStoreName, "field 'tvTopStoreName'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared. The clearing below still has
    // the activity, and any repeat call finds null.
    FindStoreDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null. Code in the activity that runs after
    // unbind must not use them.
    target.tvStoreName = null;
    target.ivHelpBuy = null;
    target.llStart = null;
    target.tvScore = null;
    target.tvAve = null;
    target.tvKouWei = null;
    target.tvHuanJing = null;
    target.tvFuWu = null;
    target.tvArea = null;
    target.ivLocation = null;
    target.tvAddress = null;
    target.ivAskWay = null;
    target.tvRecommendNum = null;
    target.recyclerViewRecommend = null;
    target.tvCommentNum = null;
    target.appbar = null;
    target.recyclerViewComment = null;
    target.ivBack = null;
    target.ivShare = null;
    target.ivCollect = null;
    target.clTop = null;
    target.llDaKa = null;
    target.llRecommend = null;
    target.llPostPic = null;
    target.llWriteComment = null;
    target.tvDaKa = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.tvAbout = null;
    target.ivDaka = null;
    target.cardMap = null;
    target.topImage = null;
    target.llTran = null;
    target.llReserve = null;
    target.recyclerViewReserve = null;
    target.ivShare2 = null;
    target.mapView = null;
    target.llContent = null;
    target.tvTopStoreName = null;

    // Listeners are detached through the fields stored in this class, because the activity's own
    // references were set to null above. Each field is then set to null so the binding keeps no
    // views.
    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    view7f090098.setOnClickListener(null);
    view7f090098 = null;
    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
  }
}
